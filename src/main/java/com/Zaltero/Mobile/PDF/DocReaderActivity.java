/*
 * Reader screen that opens a document through the application's shared document object and shows
 * the current page in an ImageView. onCreate loads the document synchronously; on success it
 * registers itself as the bitmap callback and resets page index, start position and width before
 * the first refresh. Button clicks change page index, width or reflow state on the application and
 * call refresh, which passes a direction to AsnyDataRefresh. Rendered tiles return through
 * BitmapDataLoaded and are copied into an Android Bitmap. onDestroy tears down the document and
 * library only after a successful open.
 */
package com.Zaltero.Mobile.PDF;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.Zaltero.Native.BaseDocument;
import com.Zaltero.Native.PDFNativeClass;
import com.rdweiba.main.R;

/**
 * PDF 阅读界面：打开 extra "path" 指定的文档(可带 "password")，显示块位图渲染出的当前页，
 * 翻页、缩放、重排；同一时间只保留一个阅读界面，离开时关闭文档和库。
 */
public class DocReaderActivity extends Activity implements BitmapLoadCallBack, View.OnClickListener {
	/**
	 * Static so other classes can read the display size; onCreate overwrites the defaults with the
	 * real display pixels.
	 */
	public static int mScreenWidth = ZalteroApplication.Block_Width;
	public static int mScreenHeight = ZalteroApplication.Block_Height;
	/**
	 * Each zoom multiplies or divides the width by 1.5, e.g. 720 becomes 1080 and back to 720.
	 */
	private static final float ZOOM_STEP = 1.5f;

	private ZalteroApplication app;
	private ImageView pageView;
	private TextView pageInfo;
	private int pageCount = 0;
	/**
	 * Set only after a successful open; it gates button clicks and the teardown in onDestroy.
	 */
	private boolean opened = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.doc_reader);
		DisplayMetrics dm = getResources().getDisplayMetrics();
		mScreenWidth = dm.widthPixels;
		mScreenHeight = dm.heightPixels;
		app = (ZalteroApplication) getApplication();
		app.registActivity(this);
		app.CloseOtherActivities(this);
		pageView = (ImageView) findViewById(R.id.page_view);
		pageInfo = (TextView) findViewById(R.id.page_info);
		for (int id : new int[] { R.id.prev_page, R.id.next_page, R.id.zoom_in, R.id.zoom_out, R.id.reflow }) {
			findViewById(id).setOnClickListener(this);
		}
		int err = open(getIntent().getStringExtra("path"), getIntent().getStringExtra("password"));
		if (err != PDFNativeClass.RESULT_SUCCESS) {
			// On failure the library is released at once and the error text replaces the page
			// counter; opened stays false, so onDestroy skips the close steps.
			app.DestoryDocumentAndLib();
			pageInfo.setText(errorText(err));
			return;
		}
		opened = true;
		app.SetBitmapLoadedCallBack(this);
		app.setCurrentPageIndex(0);
		app.setCurrentPageStartX(0);
		app.setCurrentPageStartY(0);
		app.setCurrentPageSizeX(mScreenWidth, false);
		refresh(0);
	}

	/** 打开文档，返回引擎的结果码 */
	private int open(String path, String password) {
		app.InitDocumentAndLists(ZalteroApplication.DocumentType_PDF, this);
		BaseDocument doc = app.getZalteroDocument();
		// The library must be initialised before loading; a failure here skips loading, and its
		// code is returned.
		int err = doc.InitLibrary(app.g_maxLibSize);
		if (err == PDFNativeClass.RESULT_SUCCESS) {
			err = doc.StartLoadDocument(path, password, null);
			// Loading is incremental: ContinueLoadDocument is called until the result is anything
			// other than TOBECONTINUED, all on the calling thread.
			while (err == PDFNativeClass.RESULT_TOBECONTINUED) {
				err = doc.ContinueLoadDocument();
			}
		}
		if (err == PDFNativeClass.RESULT_SUCCESS) {
			// The page count is read only on success; otherwise it stays 0.
			pageCount = doc.GetPageCount();
		}
		return err;
	}

	private String errorText(int err) {
		switch (err) {
		case PDFNativeClass.RESULT_PASSWORD:
			return "密码错误，无法打开文档";
		case PDFNativeClass.RESULT_FORMAT:
			return "文档格式错误，无法打开";
		case PDFNativeClass.RESULT_FILE:
			return getString(R.string.com_file_no_existence);
		default:
			// Codes not handled above are shown with their number, e.g. 7 gives "无法打开文档[7]".
			return "无法打开文档[" + err + "]";
		}
	}

	private void refresh(int direction) {
		// The counter is 1-based, so index 0 of 10 pages shows "1/10".
		pageInfo.setText((app.getCurrentPageIndex() + 1) + "/" + pageCount);
		try {
			// An exception from the refresh is shown in place of the counter instead of ending the
			// activity.
			app.AsnyDataRefresh(direction);
		} catch (Exception e) {
			pageInfo.setText(e.toString());
		}
	}

	public void onClick(View v) {
		if (!opened) {
			return;
		}
		int page = app.getCurrentPageIndex();
		switch (v.getId()) {
		case R.id.prev_page:
		case R.id.next_page:
			int next = v.getId() == R.id.next_page ? page + 1 : page - 1;
			// On the first page "previous" gives -1 and on the last page "next" gives pageCount;
			// both are ignored.
			if (next < 0 || next >= pageCount) {
				return;
			}
			app.setCurrentPageIndex(next);
			// A new page starts at its top, and the current width is applied again.
			app.setCurrentPageStartY(0);
			app.setCurrentPageSizeX(app.getCurrentPageSizeX(), false);
			// The direction is +1 for next and -1 for previous.
			refresh(next - page);
			break;
		case R.id.zoom_in:
		case R.id.zoom_out:
			float step = v.getId() == R.id.zoom_in ? ZOOM_STEP : 1 / ZOOM_STEP;
			// Outside reflow mode the new width is the current width times the step.
			app.setCurrentPageSizeX(app.getReflowState() ? step : app.getCurrentPageSizeX() * step, false);
			refresh(0);
			break;
		case R.id.reflow:
			if (app.getReflowState()) {
				app.TurnOffReflowMode();
			} else {
				app.TurnOnReflowMode();
			}
			refresh(0);
			break;
		}
	}

	/** 把块位图画到屏幕上 */
	private void show(FEMBBitmapHelper helper) {
		int width = helper.mBaseBitmap.GetDIBWidth();
		int height = helper.mBaseBitmap.GetDIBHeight();
		// A DIB with no width or height has nothing to draw, so the view keeps its previous image.
		if (width <= 0 || height <= 0) {
			return;
		}
		// Each call makes a new ARGB bitmap and copies the whole DIB into it at 1:1.
		Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		helper.mBaseBitmap.DrawToCanvas(new Rect(0, 0, width, height), new Rect(0, 0, width, height), new Canvas(bitmap));
		pageView.setImageBitmap(bitmap);
	}

	public boolean CanDrawBitmapNow(FEMBBitmapHelper helper) {
		return true;
	}

	public void BitmapDataLoaded(FEMBBitmapHelper helper) {
		// Tiles for any page other than the current one, such as those arriving after a page turn,
		// are ignored.
		if (helper.getPageIndex() == app.getCurrentPageIndex()) {
			show(helper);
		}
	}

	public void informComplete() {
	}

	public void LoadBitmapOccurError(String msg) {
		pageInfo.setText(msg);
	}

	/** 渲染开始时先显示缩略图 */
	public void startLoadInform() {
		FEMBBitmapHelper thumbnail = app.mThumbnailHelper;
		// The thumbnail may be null or belong to another page; it is shown only when it matches
		// the current page.
		if (thumbnail != null && thumbnail.getPageIndex() == app.getCurrentPageIndex()) {
			show(thumbnail);
		}
	}

	@Override
	protected void onDestroy() {
		app.removeActivity(this);
		if (opened) {
			// The static stop flag stays raised only while the callback, caches, document and
			// library are torn down, and is lowered afterwards so a later reader starts with it
			// false.
			ZalteroApplication.forceStopThreads = true;
			app.SetBitmapLoadedCallBack(null);
			app.DestoryAllCacheObjects();
			app.getZalteroDocument().CloseDocument();
			app.DestoryDocumentAndLib();
			ZalteroApplication.forceStopThreads = false;
		}
		super.onDestroy();
	}
}
