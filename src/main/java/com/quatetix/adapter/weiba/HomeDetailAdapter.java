/*
 * Shows a user's feed entries, one row per UserFeedInfo. Each row has a cached avatar with rounded
 * corners, the nickname, the creation date formatted by TimeUtils, and the feed text with mentions
 * made into links by DealFeed. Rows are recycled through a ViewHolder stored in the view's tag.
 * Tapping an avatar opens BrowserActivity in a new task with a URL built from the poster's id and
 * profile fields.
 */
package com.quatetix.adapter.weiba;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.rdweiba.main.R;
import com.quatetix.FileUtils.TimeUtils;
import com.quatetix.config.ConfigInfo;
import com.quatetix.config.MyWbInfo;
import com.quatetix.info.weiba.UserFeedInfo;
import com.quatetix.utils.DealFeed;
import com.quatetix.utils.GetBitMap;
import com.quatetix.utils.RoundCorner;
import com.quatetix.utils.URLUtil;
import com.quatetix.utils.WB_Face_Parse;
import com.quatetix.view.weiba.bs.BrowserActivity;

import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.HashMap;

public class HomeDetailAdapter extends BaseAdapter {
	private Context context;
	private LayoutInflater inflater;
	private ArrayList<UserFeedInfo> infos;
	/**
	 * Avatars are keyed by icon URL and held through soft references. A cleared reference or a
	 * missing key both lead to a reload in getView.
	 */
	private HashMap<String, SoftReference<Bitmap>> bmCache;
	Bitmap defaultMap;
	RoundCorner roundCorner;
	WB_Face_Parse myWbFaceParse;

	public HomeDetailAdapter(Context context, ArrayList<UserFeedInfo> infos) {
		this.infos = infos;
		this.context = context;
		inflater = LayoutInflater.from(context);
		
		bmCache = new HashMap<String, SoftReference<Bitmap>>();
		roundCorner = new RoundCorner();
		defaultMap = BitmapFactory.decodeResource(context.getResources(),
				R.drawable.wb_touxiang_default_big);
		// Rounded once and reused for every row whose avatar can't be loaded.
		defaultMap = roundCorner.toRoundCorner(defaultMap, 10);
		
		myWbFaceParse = new WB_Face_Parse(context);
	}

	public int getCount() {

		return infos.size();
	}

	public Object getItem(int item) {
		return infos.get(item);
	}

	// 根据位置得到对应 Id
	public long getItemId(int random) {
		// The position itself is returned as the id.
		return random;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		final UserFeedInfo info = infos.get(position);
		ViewHolder viewHolder;
		
		// New rows inflate the layout and store their views in a ViewHolder tag. Recycled rows
		// reuse it, and all fields and the click listener are set again below.
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = inflater.inflate(R.layout.homedetailitem, null);

			viewHolder.image = (ImageView) convertView
					.findViewById(R.id.image);
			viewHolder.name = (TextView) convertView
					.findViewById(R.id.v8name);
			viewHolder.time = (TextView) convertView
					.findViewById(R.id.time);
			viewHolder.message = (TextView) convertView
					.findViewById(R.id.upmessage);
			
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder)convertView.getTag();
		}
		
		
		/**
		 * 加载V8头像
		 */
		Bitmap bmV8Ico;
		// The bitmap is loaded and rounded when the key is missing or its soft reference was
		// cleared. Only non-null bitmaps are cached, so a missing icon file is looked up again
		// each time the row is drawn.
		if (bmCache.containsKey(info.getV8IcoUrl())) {
			SoftReference<Bitmap> soft = bmCache.get(info.getV8IcoUrl());
			bmV8Ico = soft.get();
			if (bmV8Ico == null) {
				bmV8Ico = GetBitMap.getBitmap(ConfigInfo.getIconPath(), info.getV8IcoUrl());
				if (bmV8Ico != null) {
					bmV8Ico = roundCorner.toRoundCorner(bmV8Ico, 10);
					bmCache.put(info.getV8IcoUrl(), new SoftReference<Bitmap>(bmV8Ico));
				}
			}
		} else {
			bmV8Ico = GetBitMap.getBitmap(ConfigInfo.getIconPath(), info.getV8IcoUrl());
			if (bmV8Ico != null) {
				bmV8Ico = roundCorner.toRoundCorner(bmV8Ico, 10);
				bmCache.put(info.getV8IcoUrl(), new SoftReference<Bitmap>(bmV8Ico));
			}
		}
		if(bmV8Ico != null){
			viewHolder.image.setImageBitmap(bmV8Ico);
		} else {
			viewHolder.image.setImageBitmap(defaultMap);
		}
		
		viewHolder.image.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				String v8Id = info.getPartyObjectId();
	    		Intent intent = new Intent();
	        	intent.setClass(context,BrowserActivity.class);
	        	// The context may not be an Activity, and starting an activity from a non-Activity
	        	// context needs FLAG_ACTIVITY_NEW_TASK.
	        	intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
	        	String url = null;
	        	HashMap<String,String> data = new HashMap<String,String>();
				data.put("v8Id", v8Id);
				HashMap<String,String> extraData = new HashMap<String,String>();
    			extraData.put("v8Id", v8Id);
    			extraData.put("v8Name", info.getV8NickName());
    			extraData.put("v8UserType", info.getV8UserType());
    			extraData.put("v8Ico", info.getV8IcoUrl());
    			
	        	try{
	        		// Both branches pass the extra profile fields. Type 1 is used when the poster
	        		// is the current user, and type 12 otherwise. If formatting throws, url stays
	        		// null and the activity is still started.
	        		if(v8Id.equals(MyWbInfo.getV8Id())){
	        			url = URLUtil.getFomartURL(1,data,extraData);
	        		} else {
	        			url = URLUtil.getFomartURL(12,data,extraData);
	        		}
	        	}catch(Exception e){
	        		e.printStackTrace();
		        }
		        intent.putExtra("url", url);
	        	context.startActivity(intent);	
			}
		});
		
		viewHolder.name.setText(info.getV8NickName());
		viewHolder.time.setText(TimeUtils.strToDate(info.getCreateDate()));
		// The plain content is set first, then the same TextView and feed content are passed to
		// DealFeed.extractMention2Link for the mention links.
		viewHolder.message.setText(info.getFeedContentInfoNew().getContent());
		DealFeed.extractMention2Link(viewHolder.message, info.getFeedContentInfoNew(), context);
		
		return convertView;
	}
	
	/**
	 * Holds the views looked up once per inflated row.
	 */
	private class ViewHolder{
		ImageView image;
		TextView name;
		TextView time;
		TextView message;
	}

}
