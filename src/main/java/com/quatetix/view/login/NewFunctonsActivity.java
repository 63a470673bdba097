/*
 * Decides after launch whether to show the new-features pages: when ConfigInfo's current version
 * code differs from the last recorded one, it clears the stored token id and shows bundled asset
 * images one at a time, otherwise it goes straight to SplashActivity. Horizontal flings, routed
 * from the image's touch listener into a GestureDetector, step through the images, and flinging
 * past the last one opens SplashActivity. In every path onCreate records the current version as
 * the last version and clears the updated flag, so the pages appear once per version change.
 */
package com.quatetix.view.login;

import android.content.Intent;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import com.rdweiba.main.R;
import com.quatetix.config.ConfigInfo;
import com.quatetix.log.LOG;
import com.quatetix.myactivity.MyActivity;
import com.quatetix.view.weiba.HomeActivity;

import java.io.InputStream;
import java.util.ArrayList;

/*
 * 显示新功能的界面
 */
public class NewFunctonsActivity extends MyActivity {
	private final String LogTag = this.getClass().toString();

	private GestureDetector dector;

	private ImageView image;

	/**
	 * Index into bitmaps of the image on screen; onFling keeps it from going below 0.
	 */
	private int currentIndex = 0;

	private ArrayList<Bitmap> bitmaps = new ArrayList<Bitmap>();

	private final static int NOLOGINNAME = 1;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		int currentVersion = ConfigInfo.getVersionCode();
		int lastVersion = ConfigInfo.getLastVersion();
		if (currentVersion != lastVersion) {
			//新版本不使用以前版本下的tokenid
			ConfigInfo.setTokenId("");
			requestWindowFeature(Window.FEATURE_NO_TITLE);
			getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
					WindowManager.LayoutParams.FLAG_FULLSCREEN);
			setContentView(R.layout.newfunctions);

			// i takes 1 and 2, so at most two images, newfunction1.jpg and newfunction2.jpg, are
			// loaded; a file that cannot be opened or decoded gives null and is skipped.
			for (int i = 1; i < 3; i++) {
				String fileName = "newfunctions/newfunction"+i+".jpg";
				Bitmap bitmap = getBitmapFromAssetsFile(fileName);
				if (bitmap != null) {
					bitmaps.add(bitmap);
				}
			}
			// With no images the pages are skipped: this path opens HomeActivity rather than
			// SplashActivity and returns early, so it records the version itself.
			if(bitmaps.size() == 0){
				Intent intent = new Intent(this, HomeActivity.class);
				startActivity(intent);
				finish();
				ConfigInfo.setHasUpdated(false);
				ConfigInfo.setLastVersion(currentVersion);
				return;
			}
			dector = new GestureDetector(this, getstureListener);

			image = (ImageView) findViewById(R.id.image);

			image.setImageBitmap(bitmaps.get(currentIndex));
			// onDown returns false, so onTouch returns false on ACTION_DOWN; being long-clickable
			// makes the image's own touch handling claim that event, so the later move and up
			// events, and with them onFling, still arrive.
			image.setLongClickable(true);
			image.setOnTouchListener(touchListener);
		} else {
			goToSplash();
			finish();
		}
		//新功能显示过一次以后就不显示哦
		ConfigInfo.setHasUpdated(false);
		ConfigInfo.setLastVersion(currentVersion);
	}

	private GestureDetector.OnGestureListener getstureListener = new GestureDetector.OnGestureListener() {

		@Override
		public boolean onSingleTapUp(MotionEvent e) {
			LOG.LOG(Log.INFO, LogTag, "onSingleTapUp");
			return false;
		}

		@Override
		public void onShowPress(MotionEvent e) {
			LOG.LOG(Log.INFO, LogTag, "onShowPress");
		}

		@Override
		public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
				float distanceY) {
			LOG.LOG(Log.INFO, LogTag, "onScroll");
			return false;
		}

		@Override
		public void onLongPress(MotionEvent e) {
			LOG.LOG(Log.INFO, LogTag, "onLongPress");
		}

		@Override
		public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
				float velocityY) {
			LOG.LOG(Log.INFO, LogTag, "onFling");
			// A horizontal movement of more than 30 px counts: finger moving right (difference
			// below -30) steps back, clamped at 0, finger moving left steps forward. With two
			// images, stepping forward from index 1 makes 2, equal to the size, which opens
			// SplashActivity and finishes.
			if (e1.getX() - e2.getX() < -30) {
				currentIndex--;
				if (currentIndex < 0) {
					currentIndex = 0;
				}
				image.setImageBitmap(bitmaps.get(currentIndex));
			} else if (e1.getX() - e2.getX() > 30) {
				currentIndex++;
				if (currentIndex > bitmaps.size()) {
					currentIndex = bitmaps.size();
				} else if (currentIndex == bitmaps.size()) {
					goToSplash();
					finish();
				} else {
					image.setImageBitmap(bitmaps.get(currentIndex));
				}
			}
			return true;
		}

		@Override
		public boolean onDown(MotionEvent e) {
			LOG.LOG(Log.INFO, LogTag, "onDown");
			return false;
		}
	};

	private View.OnTouchListener touchListener = new View.OnTouchListener() {

		@Override
		public boolean onTouch(View v, MotionEvent event) {
			LOG.LOG(Log.INFO, LogTag, "onTouch");
			return dector.onTouchEvent(event);
		}
	};

	/** 获得Assets目录下面资源文件的Bitmap */
	private Bitmap getBitmapFromAssetsFile(String fileName) {
		// Returns null when the asset cannot be opened or decoded; the exception is only printed.
		Bitmap bitmap = null;
		AssetManager assetManager = getAssets();
		try {
			InputStream inStream = assetManager.open(fileName);

			bitmap = BitmapFactory.decodeStream(inStream);
			inStream.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return bitmap;
	}

	/**
	 * Only starts SplashActivity; each caller finishes this activity itself.
	 */
	public void goToSplash() {
		Intent i = new Intent();
		i.setClass(this, SplashActivity.class);
		startActivity(i);
	}
}
