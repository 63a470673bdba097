/*
 * Downloads the single image named by the "ImageUrl" intent extra on a background thread, decodes
 * it from the icon cache directory and shows it in a PictureView inside a container layout. The
 * worker thread reports Down_Ok or Down_Fail through sendMsg to mHandler, which dismisses the
 * progress dialog and then either shows the image at its mid size or shows an error dialog that
 * finishes the activity. Scroll gestures pan the picture through handleScroll, taps or the menu
 * key toggle the bottom bar, and its buttons switch between mid and enlarged sizes or close.
 * onDestroy sets a flag that makes later handler messages do nothing and recycles the bitmap.
 */
package com.quatetix.view.weiba;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.rdweiba.main.R;
import com.quatetix.FileUtils.FileDirectory;
import com.quatetix.config.ConfigInfo;
import com.quatetix.dialog.QuatetixDialog;
import com.quatetix.log.LOG;
import com.quatetix.myactivity.MyActivity;
import com.quatetix.myview.PictureView;
import com.quatetix.soap.HttpUtil;

public class ShowLargeImageActivity extends MyActivity implements
		GestureDetector.OnGestureListener {
	private static final String LOGTAG = "ShowLargeImageActivity";

	private GestureDetector gestureDetector; // 手势识别器
	private LinearLayout wrapView; // 图片容器
	private PictureView wrapImage; // 图像视图
	private String imageUrl; // 图片地址
	/**
	 * Written by the download thread and read on the main thread only after the handler receives
	 * Down_Ok; null here means the download or decode failed.
	 */
	private Bitmap mBm;
	private ProgressDialog pDialog;
	private final int Down_Ok = 1000;
	private final int Down_Fail = 1001;
	private View bottomMenu;

	private ImageButton closebutton;
	private ImageButton smallButton;
	private ImageButton bigButton;
	/**
	 * showMidImage and showBigImage read fresh metrics into locals of the same name instead of
	 * using this field.
	 */
	private DisplayMetrics dm;
	private boolean isTouch = true;
	/**
	 * Set in onDestroy so that a download result arriving after the activity is torn down does not
	 * touch dialogs or views.
	 */
	private boolean destroyed = false;

	@Override
	public void onCreate(Bundle savedInstanceStateBundle) {
		super.onCreate(savedInstanceStateBundle);
		Intent intent = getIntent();
		imageUrl = intent.getStringExtra("ImageUrl");
		// 不显示标题栏
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.showlargeimage);
		gestureDetector = new GestureDetector(this);

		dm = new DisplayMetrics();

		getWindowManager().getDefaultDisplay().getMetrics(dm);

		bottomMenu = findViewById(R.id.bottom_menu);

		closebutton = (ImageButton) findViewById(R.id.close_button);
		closebutton.setOnClickListener(btnClickListener);
		bigButton = (ImageButton) findViewById(R.id.big_button);
		bigButton.setOnClickListener(btnClickListener);
		smallButton = (ImageButton) findViewById(R.id.small_button);
		smallButton.setOnClickListener(btnClickListener);

		wrapView = (LinearLayout) findViewById(R.id.wrap_view);

		// Shown before the thread starts; dismissed by the handler when the result arrives, or by
		// onDestroy.
		pDialog = ProgressDialog.show(this, "请稍等....", "正在下载数据，请稍等.... ");

		new downloadlargePicThread().start();

	}

	class downloadlargePicThread extends Thread {

		@Override
		public void run() {
			super.run();

			LOG.LOG(4, "Imageurl", "imageUrl " + imageUrl);
			try {
				// The file is saved under the cache path with a "mid" prefix, and the decode below
				// must build exactly the same path to find it.
				HttpUtil.downPic(imageUrl, ConfigInfo.getIconPath(), ("mid" + FileDirectory.getFileNameByURL(imageUrl)),
						1);
				mBm = BitmapFactory.decodeFile(ConfigInfo.getIconPath() + "mid"+FileDirectory.getFileNameByURL(imageUrl));

			} catch (Exception e) {
				e.printStackTrace();
				LOG.LOG(4, "===================", "dkkdkkdkdkk");
			}

			// Any exception leaves mBm null, as does decodeFile failing on the saved file, so both
			// cases report Down_Fail.
			if (mBm == null) {
				sendMsg(Down_Fail);
			} else {
				sendMsg(Down_Ok);
			}

		}

	}

	@Override
	public boolean onTouchEvent(MotionEvent me) {
		return gestureDetector.onTouchEvent(me);
	}

	@Override
	public boolean onDown(MotionEvent e) {
		// Returning true consumes the down event that starts each gesture.
		return true;
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {
		return true;
	}

	@Override
	public void onLongPress(MotionEvent e) {
	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
			float distanceY) {
		LOG.LOG(4,"=======","-----------------1");
		if (isTouch) {
			// distanceX and distanceY are the movement since the previous scroll callback, so
			// PictureView receives small increments.
			wrapImage.handleScroll(distanceX,distanceY);
		}
		return true;
	}

	@Override
	public void onShowPress(MotionEvent e) {

	}

	@Override
	public boolean onSingleTapUp(MotionEvent e) {
		bottomMenu
				.setVisibility((bottomMenu.getVisibility() == View.GONE) ? View.VISIBLE
						: View.GONE);
		return true;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		super.onKeyDown(keyCode, event);
		if (keyCode == android.view.KeyEvent.KEYCODE_MENU) {
			bottomMenu.setVisibility(bottomMenu.getVisibility() == View.GONE ? View.VISIBLE
					: View.GONE); // 底部Menu按钮的显示
		}
		// Every key is reported as handled, whatever super.onKeyDown did with it.
		return true;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		destroyed = true;
		if (pDialog != null && pDialog.isShowing()) {
			pDialog.dismiss();
		}
		if (mBm != null) {
			// Recycling frees the pixel memory at once; clearing the field avoids reusing the
			// recycled bitmap.
			mBm.recycle();
			mBm = null;
			System.gc();
		}
	}

	// ==============以下为Handler调用函数==============================
	private Handler mHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			if (destroyed) {
				return;
			}

			if (pDialog.isShowing()) {
				pDialog.dismiss();
			}
			switch (msg.what) {

			case Down_Ok:
				// 初始化时默认显示中等格式的图片
				showMidImage();
				break;
			case Down_Fail:
				new QuatetixDialog(ShowLargeImageActivity.this)
						.createDialogOneButton("错误", "下载图片失败.",
								new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog,
											int which) {
										dialog.dismiss();
										ShowLargeImageActivity.this.finish();
									}
								});
				break;
			default:
				break;
			}
		}
	};

	// 中等格式按钮点击事件处理
	private void showMidImage() {

		// Runs on the first call, when hasClick is false, or after showBigImage has raised
		// clickCount; pressing the small button again while already at mid size changes nothing.
		if (clickCount > 0 || (hasClick == false)) {
			if (wrapView.getChildCount() > 0) {
				wrapView.removeAllViews(); // 清除之前显示的图片
			}

			DisplayMetrics dm = new DisplayMetrics();
			// 获得手机的宽度和高度像素单位为px
			getWindowManager().getDefaultDisplay().getMetrics(dm);

			Bitmap tmpBitmap = null;

			// A bitmap wider than the screen is scaled down to the screen width with its aspect
			// ratio kept, e.g. 1440x960 on a 720 px screen gives a scale of 0.5 and 720x480; a
			// narrower one is shown at native size.
			if (mBm.getWidth() > dm.widthPixels) {
				try {

					// 获得图片的宽高
					int bmpWidth = mBm.getWidth();
					int bmpHeight = mBm.getHeight();

					// 设置想要的大小
					int newWidth = dm.widthPixels;
					// 计算缩放比例
					float scaleWidth = ((float) newWidth) / bmpWidth;
					LOG.LOG(4, "ShowLarge", "width=" + bmpWidth
							+ " height=" + bmpHeight + " scaleWidth="
							+ scaleWidth);
					// 取得想要缩放的matrix参数
					Matrix matrix = new Matrix();
					matrix.postScale(scaleWidth, scaleWidth);
					// 得到新的图片

					tmpBitmap = Bitmap.createBitmap(mBm, 0, 0, bmpWidth,
							bmpHeight, matrix, true);

				} catch (Exception e) {
					e.printStackTrace();
				}

				wrapImage = new PictureView(this, tmpBitmap, dm);
				// The layout size equals the bitmap's pixel size, so FIT_XY draws it one to one.
				wrapImage.setLayoutParams(new android.view.ViewGroup.LayoutParams(
						tmpBitmap.getWidth(), tmpBitmap.getHeight()));
				wrapImage.setScaleType(ImageView.ScaleType.FIT_XY);
				// 设置图像的呈现方式填满整个视图
				wrapImage.setId(12345);
				wrapView.addView(wrapImage); // 将图像视图添加至容器
			} else {
				wrapImage = new PictureView(this, mBm, dm);
				LOG.LOG(4, "ShowLargeImageActivity", "width="
						+ mBm.getWidth() + " height=" + mBm.getHeight());
				wrapImage.setLayoutParams(new android.view.ViewGroup.LayoutParams(
						mBm.getWidth(), mBm.getHeight()));

				wrapImage.setScaleType(ImageView.ScaleType.FIT_XY);
				// 设置图像的呈现方式填满整个视图
				wrapImage.setId(12345);
				wrapView.addView(wrapImage); // 将图像视图添加至容器
			}
			// Resetting clickCount lets showBigImage step through its sizes again.
			clickCount = 0;
			hasClick = true;
		}
	}

	// 全屏按钮点击事件处理

	private int clickCount = 0;
	private boolean hasClick = false;

	private void showBigImage() {
		// Each press advances one step, up to two, until showMidImage resets the count. E.g.
		// 360x480 on a 720x1280 screen: first press scales by 720/360 = 2.0 to 720x960, second by
		// 1280/480 ≈ 2.67 to 960x1280, a third press is ignored.
		if (clickCount < 2) {
			clickCount++;
			if (wrapView.getChildCount() > 0) {
				wrapView.removeAllViews(); // 清除之前显示的图片
			}

			DisplayMetrics dm = new DisplayMetrics();
			// 获得手机的宽度和高度像素单位为px
			getWindowManager().getDefaultDisplay().getMetrics(dm);

			Bitmap tmpBitmap = null;

			int bmpWidth = mBm.getWidth();
			int bmpHeight = mBm.getHeight();

			float scaleWidth = 1.0f;
			if (mBm.getWidth() <= dm.widthPixels
					&& mBm.getHeight() <= dm.heightPixels) {
				// When the width already equals the screen width, the fit-width step would scale
				// by 1, so the count jumps to 2 and the first press fits the height; on a second
				// press the count reaches 3, neither branch matches and the scale stays 1.0.
				if (mBm.getWidth() == dm.widthPixels) {
					clickCount++;
				}
				if (clickCount == 1) {
					scaleWidth = ((float) dm.widthPixels) / bmpWidth;
				} else if (clickCount == 2) {
					scaleWidth = ((float) dm.heightPixels) / bmpHeight;
				}
			} else if (mBm.getWidth() <= dm.widthPixels
					&& mBm.getHeight() > dm.heightPixels) {
				scaleWidth = ((float) dm.widthPixels) / bmpWidth;
			} else if (mBm.getWidth() > dm.widthPixels
					&& mBm.getHeight() <= dm.heightPixels) {
				if (clickCount == 1) {
					scaleWidth = 1;
				} else if (clickCount == 2) {
					scaleWidth = ((float) dm.heightPixels) / bmpHeight;
				}
			} else if (mBm.getWidth() > dm.widthPixels
					&& mBm.getHeight() > dm.heightPixels) {
				scaleWidth = 1;
			}
			
			LOG.LOG(4, "ShowLarge", "width=" + bmpWidth
					+ " height=" + bmpHeight + " scaleWidth="
					+ scaleWidth);
			try {
				// 取得想要缩放的matrix参数
				Matrix matrix = new Matrix();
				matrix.postScale(scaleWidth, scaleWidth);
				// 得到新的图片

				tmpBitmap = Bitmap.createBitmap(mBm, 0, 0, bmpWidth, bmpHeight,
						matrix, true);

			} catch (Exception e) {
				e.printStackTrace();
			}

			wrapImage = new PictureView(this, tmpBitmap, dm);
			wrapImage.setLayoutParams(new android.view.ViewGroup.LayoutParams(
					tmpBitmap.getWidth(), tmpBitmap.getHeight()));
			wrapImage.setScaleType(ImageView.ScaleType.FIT_XY);
			// 设置图像的呈现方式填满整个视图
			wrapImage.setId(12345);
			wrapView.addView(wrapImage); // 将图像视图添加至容器
		}
	}

	// 按钮点击事件
	private View.OnClickListener btnClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// Dispatches on view id, so each button needs a distinct id.
			switch (v.getId()) {
			case 12345:
				bottomMenu
						.setVisibility((bottomMenu.getVisibility() == View.GONE) ? View.VISIBLE
								: View.GONE);
				break;
			case R.id.small_button:
				showMidImage(); // 中等格式的图片
				break;
			case R.id.big_button:
				showBigImage(); // 全屏显示
				break;
			case R.id.close_button:
				finish(); // 关闭按钮的点击事件处理
				break;
			}
		}
	};

	/**
	 * Called from the download thread; mHandler is created while the activity is constructed on
	 * the main thread, so handleMessage runs on the UI thread where views and dialogs can be
	 * touched.
	 */
	private void sendMsg(int flag) {
		Message msg = new Message();
		msg.what = flag;
		mHandler.sendMessage(msg);
	}

}
