/*
 * Shows present goods as rows with a radio icon that reflects each item's check flag, the item's
 * name and its description. getView inflates a new row on every call and ignores convertView, so
 * nothing carries over between rows. Selection lives only in the items' isCheck flags, which the
 * caller must change before refreshing the adapter to redraw the icons.
 */
package com.quatetix.adapter.login;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.rdweiba.main.R;
import com.quatetix.info.WB_PresentGoods_Info;

import java.util.ArrayList;

public class WB_Register_PresentAdapter extends BaseAdapter {
	private ArrayList<WB_PresentGoods_Info> cInfos = new ArrayList<WB_PresentGoods_Info>();
	private LayoutInflater mInflater;
	private Context context;
	
	public WB_Register_PresentAdapter(Context c,ArrayList<WB_PresentGoods_Info> list){
		this.context = c;
		mInflater = LayoutInflater.from(c);
		// The caller's list replaces the empty initial list, so later changes to it are seen by
		// getCount and getView.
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
		WB_PresentGoods_Info gInfo = cInfos.get(position);
        
		View vs = mInflater.inflate(R.layout.wb_register_present_listitem,null);
		ImageView button_imageView = (ImageView) vs.findViewById(R.id.button_imageview);
		if(gInfo.getIsCheck()){
			button_imageView.setImageResource(R.drawable.btn_radio_on);
		}else{
			button_imageView.setImageResource(R.drawable.btn_radio_off);
		}
		
		ImageView image = (ImageView) vs.findViewById(R.id.image);
		// The image gets a default picture but is then hidden, so rows show only text and the
		// radio icon.
		image.setImageResource(R.drawable.defaultmap);
		image.setVisibility(View.GONE);
		
        TextView name = (TextView) vs.findViewById(R.id.name);
        name.setText(gInfo.getProductName());
        
        TextView content_summ = (TextView) vs.findViewById(R.id.contsumm);
        content_summ.setText(gInfo.getProductDesc());
        // Long descriptions are cut with an ellipsis at their end.
        content_summ.setEllipsize(TextUtils.TruncateAt.END);
       
        return vs;
	}
	
}
