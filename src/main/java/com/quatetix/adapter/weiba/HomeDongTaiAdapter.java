/*
 * Binds a list of user feed entries to ListView rows. Each row shows a shortened nickname, the
 * feed text with its mention list handed to a link helper, a rounded avatar, a time and a reply
 * count. Avatars are looked up in a soft-reference cache keyed by icon URL before being loaded and
 * rounded, and a rounded default image is used when loading fails. Tapping an avatar opens
 * BrowserActivity on a URL built from the poster's id, in a different format when the poster is
 * the current user.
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
import com.quatetix.info.weiba.FeedContentInfoNew;
import com.quatetix.info.weiba.UserFeedInfo;
import com.quatetix.utils.DealFeedNoLink;
import com.quatetix.utils.GetBitMap;
import com.quatetix.utils.RoundCorner;
import com.quatetix.utils.URLUtil;
import com.quatetix.utils.WB_Face_Parse;
import com.quatetix.view.weiba.bs.BrowserActivity;

import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.HashMap;

public class HomeDongTaiAdapter extends BaseAdapter {

	private ArrayList<UserFeedInfo> mWbInfos;

	private LayoutInflater mInflater;

	private Context mContext;

	/**
	 * Avatar cache keyed by icon URL. Soft references let the collector reclaim bitmaps under
	 * memory pressure, so a key can be present while its bitmap is gone and must be loaded again.
	 */
	private HashMap<String, SoftReference<Bitmap>> bmCache;

	private RoundCorner roundCorner;

	/**
	 * Rounded once in the constructor and shared by every row whose avatar cannot be loaded.
	 */
	private Bitmap defaultMap;

	private WB_Face_Parse myWbFaceParse;

	// listView控件显示数据

	public HomeDongTaiAdapter(Context context, ArrayList<UserFeedInfo> result) {

		mContext = context;

		mWbInfos = result;

		mInflater = LayoutInflater.from(context);

		myWbFaceParse = new WB_Face_Parse(mContext);

		bmCache = new HashMap<String, SoftReference<Bitmap>>();

		// 圆角
		roundCorner = new RoundCorner();

		defaultMap = roundCorner
				.toRoundCorner(
						BitmapFactory
								.decodeResource(context.getResources(),
										R.drawable.wb_touxiang_default_big), 10);// 默认图片
	}

	public int getCount() {

		return mWbInfos.size();

	}

	public Object getItem(int i) {

		return mWbInfos.get(i);
	}

	public long getItemId(int i) {

		// Row ids are just positions, so an id changes whenever the list changes.
		return i;
	}

	public View getView(int position, View convertView, ViewGroup parent) {

		ViewHolder holder;

		// Only freshly inflated rows look up their child views; recycled rows reuse the holder
		// stored in the view's tag.
		if (convertView == null) {

			holder = new ViewHolder();

			convertView = mInflater.inflate(R.layout.homelistitem, null);

			holder.TextV8Name = (TextView) convertView
					.findViewById(R.id.wb_home_v8name);

			holder.TextV8Sign = (TextView) convertView
					.findViewById(R.id.wb_home_v8sign);

			holder.TextCount = (TextView) convertView
					.findViewById(R.id.wb_home_count);

			holder.ImgV8Ico = (ImageView) convertView
					.findViewById(R.id.wb_home_v8ico);

			holder.v8Time = (TextView) convertView
					.findViewById(R.id.wb_home_time);

			convertView.setTag(holder);

		} else {

			holder = (ViewHolder) convertView.getTag();

		}

		// Set on every bind, recycled or not, so each row carries the selector background.
		convertView.setBackgroundResource(R.drawable.bg_listitem_selector);

		final UserFeedInfo info = mWbInfos.get(position);

		String tmpName = info.getV8NickName();

		// 如果名称大于4位，则取前3位加省略号
		if (tmpName.length() > 4) {

			// Example: a 9-character nickname keeps its first 3 characters and becomes "Abc...";
			// names of 4 or fewer characters are shown whole.
			tmpName = tmpName.substring(0, 3) + "...";

		}

		holder.TextV8Name.setText(tmpName);

		FeedContentInfoNew feedContentInfoNew = info.getFeedContentInfoNew();

		String userFeedTypeId = info.getUserFeedTypeId();

		String showString;
		// Feed type "21" is shown as a reply: "回复 @", the upstream nickname, the upstream message,
		// " 说：" and then the content. Every other type shows the content alone.
		if ("21".equals(userFeedTypeId)) {
			showString = "回复 @" + feedContentInfoNew.getUpNickName() + " "
					+ feedContentInfoNew.getUpMessage() + " 说："
					+ feedContentInfoNew.getContent();
		} else {
			showString = feedContentInfoNew.getContent();
		}

		holder.TextV8Sign.setText(showString);

		// Receives the TextView after its text is set, together with this entry's mention list.
		DealFeedNoLink.extractMention2Link(holder.TextV8Sign,
				feedContentInfoNew.getAtV8Infos(), mContext, -1, -1);

		Bitmap bmV8Ico;

		// 先从缓存中读取用户头像
		if (bmCache.containsKey(info.getV8IcoUrl())) {

			SoftReference<Bitmap> soft = bmCache.get(info.getV8IcoUrl());

			bmV8Ico = soft.get();

			// The soft reference was cleared, so the avatar is loaded again and re-cached under
			// the same URL.
			if (bmV8Ico == null) {

				bmV8Ico = GetBitMap.getBitmap(ConfigInfo.getIconPath(),
						info.getV8IcoUrl());

				if (bmV8Ico != null) {

					bmV8Ico = roundCorner.toRoundCorner(bmV8Ico, 10);

					bmCache.put(info.getV8IcoUrl(), new SoftReference<Bitmap>(
							bmV8Ico));
				}
			}

		} else {

			bmV8Ico = GetBitMap.getBitmap(ConfigInfo.getIconPath(),
					info.getV8IcoUrl());

			// Only successful loads are rounded and cached. A null result is not stored, so the
			// load is tried again the next time a row with that URL is bound.
			if (bmV8Ico != null) {

				bmV8Ico = roundCorner.toRoundCorner(bmV8Ico, 10);

				bmCache.put(info.getV8IcoUrl(), new SoftReference<Bitmap>(
						bmV8Ico));
			}
		}

		// 如果获取不到头像，就用默认头像

		if (bmV8Ico != null) {

			holder.ImgV8Ico.setImageBitmap(bmV8Ico);

		} else {

			holder.ImgV8Ico.setImageBitmap(defaultMap);

		}

		// 头像属性

		holder.ImgV8Ico.setOnClickListener(new View.OnClickListener() {

			public void onClick(View arg0) {

				// The listener is replaced on each bind and captures this row's final info, so a
				// recycled row opens the profile of the entry it now shows.
				String v8Id = info.getPartyObjectId();

				Intent intent = new Intent();
				intent.setClass(mContext, BrowserActivity.class);
				// Starting an activity from a Context that may not be an Activity requires the
				// new-task flag.
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				String url = null;
				HashMap<String, String> params = new HashMap<String, String>();
				params.put("v8Id", v8Id);

				try {

					// The signed-in user's own id gets format code 1 with the id alone; anyone
					// else gets code 12 plus their user type, name and icon URL.
					if (v8Id.equals(MyWbInfo.getV8Id())) {

						url = URLUtil.getFomartURL(1, params);

					} else {

						HashMap<String, String> temMap = new HashMap<String, String>();
						temMap.put("v8Id", v8Id);
						temMap.put("v8UserType", info.getV8UserType());
						temMap.put("v8Name", info.getV8NickName());
						temMap.put("v8Ico", info.getV8IcoUrl());
						url = URLUtil.getFomartURL(12, params,
								temMap);

					}

				} catch (Exception e) {

					// A formatting failure is only printed; the activity still starts, with url
					// left null.
					e.printStackTrace();
				}

				intent.putExtra("url", url);
				mContext.startActivity(intent);
			}
		});

		// 时间属性

		try {

			// Prefers the description computed from the creation time in milliseconds. When that
			// returns null, the creation date string is converted instead. Any exception is
			// printed and the time text keeps its previous value.
			String dateStr = TimeUtils
					.getTimeDesc(info.getCreateLongMill());

			if (dateStr != null) {

				holder.v8Time.setText(dateStr);

			} else {

				holder.v8Time
						.setText(TimeUtils.strToDate(info.getCreateDate()));

			}

		} catch (Exception e) {

			e.printStackTrace();

		}

		holder.TextCount.setText(info.getReplyCount());

		return convertView;

	}

	private class ViewHolder {

		TextView TextV8Name, TextV8Sign, TextCount, v8Time;

		ImageView ImgV8Ico;

	}

}
