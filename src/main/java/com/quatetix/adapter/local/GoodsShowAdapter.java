/*
 * Feeds a list from a fixed string array with one row per element, reusing recycled rows and
 * showing a null element as an empty line.
 */
package com.quatetix.adapter.local;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

/**
 * 商品信息列表，每行一项“名称:值”，空项显示为空行
 */
public class GoodsShowAdapter extends BaseAdapter {
	private Context context;
	private String[] values;

	public GoodsShowAdapter(Context context, String[] values) {
		this.context = context;
		this.values = values;
	}

	@Override
	public int getCount() {
		return values.length;
	}

	@Override
	public Object getItem(int position) {
		return values[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled row is reused as it is, so this cast holds only while every row comes from
		// simple_list_item_1, whose root is a TextView.
		TextView row = (TextView) (convertView != null ? convertView
				: LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_1, parent, false));
		row.setText(values[position] == null ? "" : values[position]);
		return row;
	}
}
