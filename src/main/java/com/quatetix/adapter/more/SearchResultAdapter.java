/*
 * Shows search results as rows with a name, a description and an optional verified badge. Rows are
 * recycled through a ViewHolder kept in the view's tag. Every bind sets all three views, so no
 * value from an earlier item stays in a recycled row.
 */
package com.quatetix.adapter.more;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.rdweiba.main.R;
import com.quatetix.info.SearchInfo;

import java.util.ArrayList;

/**
 * 搜索结果显示adapter
 */

public class SearchResultAdapter extends BaseAdapter {

	/**
	 * The constructor replaces this empty list with the caller's list, so the caller's later
	 * changes are seen after a refresh.
	 */
	private ArrayList<SearchInfo> cInfos = new ArrayList<SearchInfo>();
	private LayoutInflater mInflater;

	public SearchResultAdapter(Context c,ArrayList<SearchInfo> list){
		mInflater = LayoutInflater.from(c);
		this.cInfos = list;
	}

	@Override
	public int getCount() {
		return cInfos.size();
	}

	@Override
	public Object getItem(int position) {
		return cInfos.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		SearchInfo cInfo = cInfos.get(position);

		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = mInflater.inflate(
					R.layout.search_result_listview, null);
			holder.tagImage = (ImageView) convertView
					.findViewById(R.id.search_result_listview_tag);
			holder.text1 = (TextView) convertView
					.findViewById(R.id.search_result_listview_text1);
			holder.text2 = (TextView) convertView
					.findViewById(R.id.search_result_listview_text2);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		holder.text1.setText(cInfo.getName());
		// Only whether getUserTypeIco is null matters: any non-null value shows the same badge
		// drawable, and null hides the badge and frees its space.
		if(cInfo.getUserTypeIco()!= null){
			holder.tagImage.setImageResource(R.drawable.wb_renzheng);
			holder.tagImage.setVisibility(View.VISIBLE);
		}else{
			holder.tagImage.setVisibility(View.GONE);
		}
		
		holder.text2.setText(cInfo.getDesc());
		return convertView;
	}

	private class ViewHolder {

		TextView text1;
		TextView text2;
		ImageView tagImage;
	}

}
