/*
 * Feeds an advertisement Gallery with a strip of images that seems endless. getCount reports
 * Integer.MAX_VALUE and getItem wraps the position modulo the ad list's size, so the ad list must
 * not be empty. getView loads each ad's picture by URL through a SoftReference cache shared across
 * calls and falls back to a default drawable when no bitmap loads. getScale gives a size factor
 * that halves with each step away from the focused item.
 */
package com.quatetix.adapter.weiba;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;

import com.rdweiba.main.R;
import com.quatetix.config.ConfigInfo;
import com.quatetix.info.weiba.AdInfo;
import com.quatetix.utils.GetBitMap;

import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.HashMap;

public class ADSGalleryAdapter extends BaseAdapter {

	private Context myContext;
	private static final String LOGTAG = "Ads_GalleryAdapter";
	private ArrayList<AdInfo> adInfos;
	/** Gallery 中View的背景 **/
	int mGalleryItemBackground;
	/**
	 * Keys are ad picture URLs. The garbage collector may clear the values when memory runs low,
	 * and getView then reloads the bitmap.
	 */
	private HashMap<String, SoftReference<Bitmap>> bmCache;

	public ADSGalleryAdapter(Context c, ArrayList<AdInfo> adInfos) {
		this.myContext = c;
		this.adInfos = adInfos;

		bmCache = new HashMap<String, SoftReference<Bitmap>>();
		TypedArray a = myContext.obtainStyledAttributes(R.styleable.Gallery);
		// Reads the first attribute of the Gallery styleable as a resource id, or 0 if it is not
		// set.
		mGalleryItemBackground = a.getResourceId(0, 0);
		a.recycle();
	}

	@Override
	public int getCount() {
		return Integer.MAX_VALUE;// 最大值
	}

	@Override
	public AdInfo getItem(int position) {
		// 根据 position 返回 Info；
		return adInfos.get(position % adInfos.size());
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ImageView mImageView;

		if (convertView == null) {// 常规写法
			mImageView = new ImageView(myContext);
			mImageView.setAlpha(80);
			if (position < 0)// 负数位置转为正数
				position = position + adInfos.size();

			mImageView.setBackgroundResource(R.drawable.gallery_bg);

			mImageView.setPadding(10, 6, 10, 6); // 左、上、右、下

			// The view is its own tag, so the else branch gets back the same recycled ImageView.
			mImageView.setTag(mImageView);

		} else {
			mImageView = (ImageView) convertView.getTag();
		}

		Bitmap bm = null;
		// Example with 3 ads: position 7 maps to 7 % 3 = 1, the second ad. getItem applies the
		// same modulo again, which changes nothing.
		String url = getItem(position % adInfos.size()).getAdPicUrl();

		// 软引用缓存，被回收后重新读取
		if (bmCache.containsKey(url)) {
			SoftReference<Bitmap> rBmp = bmCache.get(url);
			bm = rBmp.get();
			// A cleared soft reference triggers a reload, and only a successful load is put back
			// into the cache.
			if (bm == null) {
				bm = GetBitMap.getBitmap(ConfigInfo.getIconPath(), url);
				if (bm != null) {
					bmCache.put(url, new SoftReference<Bitmap>(bm));
				}
			}
		} else {
			bm = GetBitMap.getBitmap(ConfigInfo.getIconPath(), url);
			if (bm != null) {
				bmCache.put(url, new SoftReference<Bitmap>(bm));
			}
		}

		if (bm != null) {
			mImageView.setBackgroundDrawable(new BitmapDrawable(bm));
		} else {
			mImageView.setBackgroundResource(R.drawable.a1);
		}
		// Every item is sized 305 by 110 pixels on each bind.
		mImageView.setLayoutParams(new Gallery.LayoutParams(305, 110));

		return mImageView;
	}

	/**
	 * Example: an offset of 0 gives 1.0, an offset of 1 or -1 gives 0.5, and an offset of 2 gives
	 * 0.25.
	 */
	public float getScale(boolean focused, int offset) {

		/* Formula: 1 / (2 ^ |offset|) */

		return Math.max(0, 1.0f / (float) Math.pow(2, Math.abs(offset)));
	}
}
