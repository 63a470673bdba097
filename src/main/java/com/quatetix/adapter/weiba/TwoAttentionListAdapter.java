/*
 * Backs a member-selection list. Each row shows an optional letter header, an avatar, a name and a
 * check button whose state is kept on the list entry. A header appears on the first row and
 * wherever a row's first letter differs from the row above; getAlpha computes that letter from the
 * pinyin name. Avatars come from a soft-reference cache keyed by head icon URL, falling back to
 * the default drawable.
 */
package com.quatetix.adapter.weiba;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.rdweiba.main.R;
import com.quatetix.config.ConfigInfo;
import com.quatetix.info.weiba.WB_liebiao_Info;
import com.quatetix.utils.GetBitMap;

import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.regex.Pattern;

/**
 * 群组成员选择列表
 *
 */
public class TwoAttentionListAdapter extends BaseAdapter {

	/**
	 * The empty list created here is replaced by the constructor's argument, which the adapter
	 * then reads directly.
	 */
	private ArrayList<WB_liebiao_Info> cInfos = new ArrayList<WB_liebiao_Info>();

	private LayoutInflater inflater;

	private HashMap<String, SoftReference<Bitmap>> mapCache;

	public TwoAttentionListAdapter(Context context,
			ArrayList<WB_liebiao_Info> cInfoss) {
		cInfos = cInfoss;
		inflater = LayoutInflater.from(context);
		mapCache = new HashMap<String, SoftReference<Bitmap>>();
	}

	public int getCount() {
		return cInfos.size();
	}

	@Override
	public Object getItem(int arg0) {
		return cInfos.get(arg0);
	}

	@Override
	public long getItemId(int arg0) {
		return arg0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		final WB_liebiao_Info info = cInfos.get(position);

		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater
					.inflate(R.layout.startsessionlistitem, null);
			holder.alpha =(TextView) convertView.findViewById(R.id.alpha);
			holder.image = (ImageView) convertView
					.findViewById(R.id.image);
			holder.nameTextView = (TextView) convertView
					.findViewById(R.id.v8name);
			holder.nickNameTextView = (TextView) convertView
					.findViewById(R.id.nickName);
			holder.button = (ImageButton) convertView
					.findViewById(R.id.checkbutton);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		//添加首字母
		String pyName = info.getPyName();
		if (pyName != null) {
			if (position == 0) {
				if (getAlpha(pyName).equals("#")) {
					holder.alpha.setText("#");
				}
				else {
					holder.alpha.setText(getAlpha(pyName));
				}
				holder.alpha.setVisibility(View.VISIBLE);
			}
			else {
				String cAlapha = getAlpha(pyName);
				// Only the row directly above is compared, so letters group correctly only when
				// the list is ordered by first letter. Example: adam, alex, bob shows the headers
				// A, none, B.
				String pAlapha = getAlpha(cInfos.get(position-1).getPyName());
				if (cAlapha.equals(pAlapha)) {
					holder.alpha.setVisibility(View.GONE);
				}
				else {
					holder.alpha.setText(cAlapha);
					holder.alpha.setVisibility(View.VISIBLE);
				}
			}
		}
		else {
			// A row without a pinyin name shows no header, but it still counts as "#" when the
			// next row compares against it.
			holder.alpha.setVisibility(View.GONE);
		}

		Bitmap bmp = null;
		if (mapCache.containsKey(info.getV8HeadIco())) {
			SoftReference<Bitmap> soft = mapCache.get(info.getV8HeadIco());
			bmp = (Bitmap) soft.get();
			// The bitmap was cleared by the collector, so it is reloaded and re-cached. Failed
			// loads are not cached and are retried on each bind.
			if (bmp == null) {
				bmp = GetBitMap.getBitmap(ConfigInfo.getIconPath(),
						info.getV8HeadIco());
				if(bmp != null){
					mapCache.put(info.getV8HeadIco(), new SoftReference<Bitmap>(bmp));
				}
			}
		} else {
			bmp = GetBitMap.getBitmap(ConfigInfo.getIconPath(), info.getV8HeadIco());
			if(bmp != null){
				mapCache.put(info.getV8HeadIco(), new SoftReference<Bitmap>(bmp));
			}
		}

		if (bmp != null) {
			holder.image.setImageBitmap(bmp);
		} else {
			holder.image
					.setImageResource(R.drawable.wb_touxiang_default_big);
		}
		
		holder.nameTextView.setText(info.getV8Name());
		// The nickname line is always hidden in this list.
		holder.nickNameTextView.setVisibility(View.GONE);
		if (info.getIsCheck()) {
			holder.button
			.setBackgroundResource(R.drawable.btn_check_on);
		} else {
			holder.button
			.setBackgroundResource(R.drawable.btn_check_off);
		}

		// A final copy of the holder, so the anonymous listener can refer to it.
		final ViewHolder temholder = holder;
		holder.button.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The flag is toggled on the entry rather than on the view, so the selection
				// survives row recycling and the next bind redraws it.
				info.setIsCheck(!info.getIsCheck());
				if (info.getIsCheck()) {
					temholder.button
							.setBackgroundResource(R.drawable.btn_check_on);
				} else {
					temholder.button
							.setBackgroundResource(R.drawable.btn_check_off);
				}
			}
		});
		return convertView;
	}

	private class ViewHolder {
		TextView alpha;
		ImageView image;
		TextView nameTextView;
		TextView nickNameTextView;
		ImageButton button;
	}
	
	/**
	 * Returns the upper-cased first non-blank character when it is an ASCII letter, otherwise "#".
	 * Examples: " zhang" gives "Z", "3d" gives "#", and null or blank gives "#".
	 */
	private String getAlpha (String str) {
		if (str == null) {
			return "#";
		}
		if (str.trim().length() == 0) {
			return "#";
		}
		char c = str.trim().substring(0, 1).charAt(0);
		Pattern pattern = Pattern.compile("^[A-Za-z]+$");
		if (pattern.matcher(c+"").matches()) {
			return (c+"").toUpperCase();
		}
		else {
			return "#";
		}
	}

}
