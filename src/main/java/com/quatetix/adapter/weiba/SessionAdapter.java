/*
 * Renders chat messages as list rows. It picks one of two layouts by whether the message's sender
 * is "i", hides the time when there is no send date, and shows the message text with smiley spans
 * added.
 */
package com.quatetix.adapter.weiba;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.rdweiba.main.R;
import com.quatetix.FileUtils.TimeUtils;
import com.quatetix.info.chat.DH_MessageInfo;
import com.quatetix.utils.WB_Face_Parse;

import java.util.ArrayList;

/**
 * 聊天记录适配器
 */
public class SessionAdapter extends BaseAdapter {

	public SessionAdapter(Context context, ArrayList<DH_MessageInfo> list) {
		this.context = context;
		infos = list;
	}

	private ArrayList<DH_MessageInfo> infos;

	private Context context;

	@Override
	public int getCount() {
		return infos.size();
	}

	@Override
	public Object getItem(int arg0) {
		return infos.get(arg0);
	}

	@Override
	public long getItemId(int arg0) {
		return arg0;
	}

	@Override
	public View getView(int position, View arg1, ViewGroup arg2) {
		DH_MessageInfo info = infos.get(position);
		// convertView is never reused. Every call inflates a new row, so each message always gets
		// the layout for its own sender, at the cost of one inflation per bind.
		View v = null;
		if (info.getWho().equals("i")) {
			v = LayoutInflater.from(context).inflate(
					R.layout.sessionilistitem, null);
		} else {
			v = LayoutInflater.from(context).inflate(
					R.layout.sessionulistitem, null);
		}
		TextView time = (TextView) v.findViewById(R.id.time);
		if (info.getM_tSendDate() != null) {
			time.setText(TimeUtils.getCurrentString2(info
					.getM_tSendDate()));
		} else {
			time.setVisibility(View.GONE);
		}
		TextView message = (TextView) v.findViewById(R.id.message);
		//表情解析器
		WB_Face_Parse face_Parse = new WB_Face_Parse(context);
		// A new face parser is created for each row; it turns the stored content into text with
		// smiley spans.
		message.setText(face_Parse.addSmileySpans(infos.get(position).getM_sContent()));
		return v;
	}
}
