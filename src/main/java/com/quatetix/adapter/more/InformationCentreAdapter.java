/*
 * Turns notification entries into single text rows, where each entry is a map with a "Type" key
 * and a "Value" key. getView looks up a fixed label for the type, puts it in front of the value
 * and colours only the value part with a resource colour. Rows are reused through a ViewHolder
 * kept in the view's tag.
 */
package com.quatetix.adapter.more;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.rdweiba.main.R;

import java.util.ArrayList;
import java.util.HashMap;

public class InformationCentreAdapter extends BaseAdapter{

	private ArrayList<HashMap<String, String>> list;
	private LayoutInflater inflater;
	private Context context;
	
	public InformationCentreAdapter(Context context,ArrayList<HashMap<String, String>> list){
		this.inflater = LayoutInflater.from(context);
		this.list = list;
		this.context = context;
	}
	
	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		ViewHolder holder;
		HashMap<String, String> map = list.get(position);
		
		if (convertView == null) {

			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.tixing_listitem, null);

			holder.text = (TextView) convertView.findViewById(R.id.text);
			convertView.setTag(holder);

		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		// Every map needs a "Type" entry, because equals is called on it directly. A type not
		// matched below leaves the label empty, so only the value is shown.
		String cate = map.get("Type");//分类
		String content = map.get("Value");//内容
		String showCont = "";
		
		if(cate.equals("friendsApp")){
			showCont = "有人请你关注TA ";
		}else if(cate.equals("msg")){
			showCont = "有人给你留言  ";
		}else if(cate.equals("sms")){
			showCont = "你有未查阅的私信  ";
		}else if(cate.equals("feedRe")){
			showCont = "你有新的回复  ";
		}else if(cate.equals("feedAt")){
			showCont = "@我的  ";
		}else if (cate.equals("RDGJ")) {
			showCont = "瑞德小管家发布信息  ";
		}
		
		// The span runs from the end of the label to the end of the text. For type "msg" the label
		// is 8 characters, so with the value "hi" characters 8 to 10 are coloured. With an empty
		// label the whole text is coloured, and a null value is appended as the text "null".
		SpannableString string = new SpannableString(showCont+content);
		string.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.shencheng)), showCont.length(), string.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
		
		holder.text.setText(string);
	
		return convertView;
	}
	
	private class ViewHolder{
		TextView text;
	}

}
