/*
 * Plays the audio file named by CoUrl once IbookActivity.checkContent accepts it and its rights
 * object. It records the song for the play list through Tools, and one button toggles pause and
 * play. Opening the list finishes this player, and onDestroy releases the MediaPlayer.
 */
package com.talvatro.main.com.multimedia.main.player;

import android.app.Activity;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.rdweiba.main.R;
import com.talvatro.main.IbookActivity;

import java.util.HashMap;

/**
 * 音频播放：检查内容文件和版权对象后播放，可暂停、继续，加入播放列表
 */
public class AudioPlayerActivity extends Activity {
	private MediaPlayer player;
	private ImageButton playButton;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent intent = getIntent();
		String coUrl = intent.getStringExtra("CoUrl");
		String message = IbookActivity.checkContent(coUrl, intent.getStringExtra("RoUrl"));
		// Returning straight after finish skips the layout and the player for rejected content.
		if (message != null) {
			Toast.makeText(this, message, Toast.LENGTH_LONG).show();
			finish();
			return;
		}
		setContentView(R.layout.audio_player);
		((TextView) findViewById(R.id.name)).setText(intent.getStringExtra("Name"));
		((TextView) findViewById(R.id.singer)).setText(intent.getStringExtra("Singer"));
		String imageSource = intent.getStringExtra("ImageSource");
		if (imageSource != null) {
			((ImageView) findViewById(R.id.image)).setImageBitmap(BitmapFactory.decodeFile(imageSource));
		}
		HashMap<String, String> song = new HashMap<String, String>();
		song.put("Name", intent.getStringExtra("Name"));
		song.put("Singer", intent.getStringExtra("Singer"));
		song.put("CoUrl", coUrl);
		// The song is recorded before playback is tried, so a file that fails to play is still
		// listed.
		new Tools().addSong(song);

		player = new MediaPlayer();
		try {
			player.setDataSource(coUrl);
			// prepare is synchronous, so the file is prepared on the main thread before playback,
			// and any failure closes the screen.
			player.prepare();
			player.start();
		} catch (Exception e) {
			Toast.makeText(this, "无法播放该文件", Toast.LENGTH_LONG).show();
			finish();
			return;
		}
		playButton = (ImageButton) findViewById(R.id.play);
		playButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if (player.isPlaying()) {
					player.pause();
				} else {
					player.start();
				}
				// Keeps the button's selected state equal to isPlaying after every toggle.
				playButton.setSelected(player.isPlaying());
			}
		});
		playButton.setSelected(player.isPlaying());
		findViewById(R.id.list).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				startActivity(new Intent(AudioPlayerActivity.this, SongsSdListActivity.class));
				// 从列表选中的歌曲由新的播放器播放，本播放器结束
				finish();
			}
		});
	}

	@Override
	protected void onDestroy() {
		// player is null when onCreate returned before creating it.
		if (player != null) {
			player.release();
		}
		super.onDestroy();
	}
}
