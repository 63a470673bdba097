/*
 * Adapter that serves three welcome images to a Gallery. Each drawable is decoded once, on first
 * request, and reused until ReleaseCache recycles and clears it.
 */
package com.Zaltero.Mobile.PDF;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;

import com.rdweiba.main.R;

/**
 * 欢迎页的图片，解码后缓存，ReleaseCache 回收。
 */
public class WelcomeAdapter extends BaseAdapter {
	private static final int[] PICTURES = { R.drawable.welcome_1, R.drawable.welcome_2, R.drawable.welcome_3 };
	private final Context mContext;
	/**
	 * One slot per picture; a slot is null until it is decoded and again after ReleaseCache.
	 */
	private final Bitmap[] mCache = new Bitmap[PICTURES.length];

	public WelcomeAdapter(Context context) {
		mContext = context;
	}

	public int getCount() {
		return PICTURES.length;
	}

	public Object getItem(int position) {
		return PICTURES[position];
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled view is reused only if it is an ImageView; otherwise a new one is made.
		ImageView view = convertView instanceof ImageView ? (ImageView) convertView : new ImageView(mContext);
		if (mCache[position] == null) {
			mCache[position] = BitmapFactory.decodeResource(mContext.getResources(), PICTURES[position]);
		}
		view.setImageBitmap(mCache[position]);
		view.setScaleType(ImageView.ScaleType.FIT_CENTER);
		view.setLayoutParams(new Gallery.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		return view;
	}

	public void ReleaseCache() {
		for (int i = 0; i < mCache.length; i++) {
			if (mCache[i] != null) {
				mCache[i].recycle();
				// The slot is cleared after recycle so the next getView decodes the image again
				// instead of showing a recycled bitmap.
				mCache[i] = null;
			}
		}
	}
}
