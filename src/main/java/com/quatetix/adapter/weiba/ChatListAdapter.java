/*
 * Builds the rows of a chat list from a caller-owned list of DH_ChatInfo. Each row shows a rounded
 * avatar loaded by icon name, a nickname, an indicator image that changes when the new-message
 * count is positive, and the last message passed through WB_Face_Parse. Avatars are decoded with
 * GetBitMap, rounded with radius 10, and kept in a soft-reference map keyed by icon name, so
 * getView reloads any that the collector has cleared. Rows are recycled through a ViewHolder
 * stored as the view's tag.
 */
package com.quatetix.adapter.weiba;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.rdweiba.main.R;
import com.quatetix.config.ConfigInfo;
import com.quatetix.info.chat.DH_ChatInfo;
import com.quatetix.utils.GetBitMap;
import com.quatetix.utils.RoundCorner;
import com.quatetix.utils.WB_Face_Parse;

import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.HashMap;

public class ChatListAdapter extends BaseAdapter {

	private ArrayList<DH_ChatInfo> infos;
	/**
	 * Keys are icon names. Because the values are soft references, a key can still be present
	 * while its bitmap has already been cleared.
	 */
	private HashMap<String, SoftReference<Bitmap>> bmCache;// 缓存
	private Context context;
	private Bitmap defaultMap;
	private RoundCorner roundCorner;
	private WB_Face_Parse faceParse;

	public ChatListAdapter(Context context, ArrayList<DH_ChatInfo> infos) {
		this.infos = infos;
		this.context = context;
		bmCache = new HashMap<String, SoftReference<Bitmap>>();
		roundCorner = new RoundCorner();
		// Fallback avatar, rounded once with the same radius 10 as loaded icons. It is used
		// whenever an icon cannot be loaded.
		defaultMap = roundCorner.toRoundCorner(BitmapFactory.decodeResource(
				context.getResources(), R.drawable.wb_touxiang_default_big),
				10);
		faceParse = new WB_Face_Parse(context);
	}

	@Override
	public int getCount() {
		// Reads the shared list directly, so the caller must call notifyDataSetChanged after it
		// changes the list.
		return infos.size();
	}

	@Override
	public Object getItem(int position) {
		return infos.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		DH_ChatInfo info = infos.get(position);
		ViewHolder viewHolder = null;
		// A null convertView means there is no recycled row, so the row is inflated and its child
		// views are cached in a ViewHolder tag. Recycled rows then skip findViewById.
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.chatlistitem, null);
			viewHolder.image = (ImageView) convertView.findViewById(R.id.image);
			viewHolder.v8Name = (TextView) convertView.findViewById(R.id.v8name);
			viewHolder.xinxi = (ImageView) convertView.findViewById(R.id.xinxi);
			viewHolder.message = (TextView) convertView.findViewById(R.id.message);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		
		Bitmap bmV8Ico;
		// Covers two cases: a cleared reference or a missing key. Both reload the icon and cache
		// it. A null load is never cached, so the next bind tries again.
		if (bmCache.containsKey(info.getM_sIco())) {
			SoftReference<Bitmap> soft = bmCache.get(info.getM_sIco());
			bmV8Ico = soft.get();
			if (bmV8Ico == null) {
				bmV8Ico = GetBitMap.getBitmap(
						ConfigInfo.getIconPath(), info.getM_sIco());
				if(bmV8Ico!=null){
					bmV8Ico = roundCorner.toRoundCorner(bmV8Ico, 10);
					bmCache.put(info.getM_sIco(),
							new SoftReference<Bitmap>(bmV8Ico));
				}
			}
		} else {
			bmV8Ico = GetBitMap.getBitmap(ConfigInfo.getIconPath(),
					info.getM_sIco());
			if(bmV8Ico!=null){
				bmV8Ico = roundCorner.toRoundCorner(bmV8Ico, 10);
				bmCache.put(info.getM_sIco(),
						new SoftReference<Bitmap>(bmV8Ico));
			}
		}
		if (bmV8Ico != null) {
			viewHolder.image.setImageBitmap(bmV8Ico);
		} else {
			viewHolder.image.setImageBitmap(defaultMap);
		}
		// Every branch sets an image, so a recycled row never keeps the previous row's indicator.
		if(info.getM_nNewMessageNum()>0){
			viewHolder.xinxi.setImageResource(R.drawable.image_xinxi_xz);
		}else{
			viewHolder.xinxi.setImageResource(R.drawable.image_xinxi);
		}
		viewHolder.v8Name.setText(info.getM_sNickName());
		String messageContent=info.getM_sLastMessageContent();
		// A null last message becomes two spaces, so addSmileySpans always gets text.
		if(messageContent==null){
			messageContent="  ";
		}
		viewHolder.message.setText(faceParse.addSmileySpans(messageContent));
		return convertView;
	}

	private class ViewHolder {
		ImageView image;
		ImageView xinxi;
		TextView v8Name;
		TextView message;
	}

}
