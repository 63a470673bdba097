package com.quatetix.adapter.local;

import android.content.Context;
import android.widget.ArrayAdapter;

/**
 * 商品信息列表，每行一项“名称:值”
 */
public class GoodsShowAdapter extends ArrayAdapter<String> {
	public GoodsShowAdapter(Context context, String[] values) {
		super(context, android.R.layout.simple_list_item_1, values);
	}
}
