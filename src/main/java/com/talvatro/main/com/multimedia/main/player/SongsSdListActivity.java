/*
 * Lists the songs held in the static sdlist, showing Name and Singer on two lines. A tap starts
 * AudioPlayerActivity for that entry, and this screen then finishes.
 */
package com.talvatro.main.com.multimedia.main.player;

import android.app.ListActivity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 播放列表：播放过的歌曲(Name、Singer、CoUrl)，点击再次播放
 */
public class SongsSdListActivity extends ListActivity {
	/**
	 * Static, so entries last for the whole process and are shared by every instance.
	 */
	public static List<HashMap<String, String>> sdlist = new ArrayList<HashMap<String, String>>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setListAdapter(new SimpleAdapter(this, sdlist, android.R.layout.simple_list_item_2,
				new String[] { "Name", "Singer" }, new int[] { android.R.id.text1, android.R.id.text2 }));
	}

	@Override
	protected void onListItemClick(ListView l, View v, int position, long id) {
		HashMap<String, String> song = sdlist.get(position);
		Intent intent = new Intent(this, AudioPlayerActivity.class);
		intent.putExtra("Name", song.get("Name"));
		intent.putExtra("Singer", song.get("Singer"));
		intent.putExtra("CoUrl", song.get("CoUrl"));
		// An empty RoUrl makes checkContent skip the rights-object check on replay.
		intent.putExtra("RoUrl", "");
		startActivity(intent);
		finish();
	}
}
