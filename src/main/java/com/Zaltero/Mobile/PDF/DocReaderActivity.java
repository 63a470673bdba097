package com.Zaltero.Mobile.PDF;

import android.app.Activity;
import android.os.Bundle;
import android.util.DisplayMetrics;

/**
 * PDF 阅读界面。屏幕尺寸供 ZalteroApplication 排布块位图。
 */
public class DocReaderActivity extends Activity {
	public static int mScreenWidth = ZalteroApplication.Block_Width;
	public static int mScreenHeight = ZalteroApplication.Block_Height;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		DisplayMetrics dm = getResources().getDisplayMetrics();
		mScreenWidth = dm.widthPixels;
		mScreenHeight = dm.heightPixels;
		((ZalteroApplication) getApplication()).registActivity(this);
	}

	@Override
	protected void onDestroy() {
		((ZalteroApplication) getApplication()).removeActivity(this);
		super.onDestroy();
	}
}
