/*
 * Lists a fixed array of titles for the More page, one row per title. Each getView call inflates a
 * fresh row, and the show flag from the constructor decides for every row whether the "next" view
 * is visible.
 */
package com.quatetix.adapter.more;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.rdweiba.main.R;

/**
 * More页列表的adapter
 */

public class MoreListAdapter extends BaseAdapter {

	private Activity activity;
	private String[] titles;
	/**
	 * One value applies to all rows, and no method here changes it after construction.
	 */
	private boolean show = true;
	
	public MoreListAdapter (Activity activity,String[] titles,boolean show){
		this.activity = activity;
		this.titles = titles;
		this.show = show;
	}
	
	@Override
	public int getCount() {
		return titles.length;
	}

	@Override
	public Object getItem(int position) {
		return titles[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = LayoutInflater.from(activity).inflate(R.layout.morelistitem, null);
		TextView name = (TextView) view.findViewById(R.id.name);
		name.setText(titles[position]);
		
		TextView next = (TextView) view.findViewById(R.id.next);
		if(show){
			next.setVisibility(View.VISIBLE);
		}else{
			next.setVisibility(View.GONE);
		}
		
		return view;
	}

}
