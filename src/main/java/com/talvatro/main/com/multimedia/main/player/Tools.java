/*
 * Appends a song map to the shared static song list unless an entry with the same Name is already
 * there.
 */
package com.talvatro.main.com.multimedia.main.player;

import java.util.HashMap;

public class Tools {

	public SongsSdListActivity songsSdListActivity;

	//对播放的文件地址保存添加到集合

	public boolean addSong(HashMap<String, String> h){
		boolean i=true;
		int k=0;
		String currentName= h.get("Name");
		for (int j = 0; j < SongsSdListActivity.sdlist.size(); j++) {
			String str= SongsSdListActivity.sdlist.get(j).get("Name");
			if (currentName.equals(str)) {
				k=1;
				break;
			}
			else
			{
				k=0;
			}
		}
		// k is 1 only when a match was found, so the method returns false then, and true after
		// adding.
		if(k==0){
			SongsSdListActivity.sdlist.add(h);
		i=true;
	}
		else
		{
			i=false;
		}
		return i;

	}
}
