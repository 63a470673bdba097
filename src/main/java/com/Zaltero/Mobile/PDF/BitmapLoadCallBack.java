/*
 * Callbacks the reader registers with the application to allow tile drawing and to hear of render
 * start, data, completion and errors.
 */
package com.Zaltero.Mobile.PDF;

/**
 * 阅读界面接收块位图渲染进度的回调。
 */
public interface BitmapLoadCallBack {
	boolean CanDrawBitmapNow(FEMBBitmapHelper helper);

	void BitmapDataLoaded(FEMBBitmapHelper helper);

	void informComplete();

	void LoadBitmapOccurError(String msg);

	void startLoadInform();
}
