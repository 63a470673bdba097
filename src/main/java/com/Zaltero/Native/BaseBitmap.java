/*
 * Abstract wrapper around a native bitmap handle, declaring creation, pixel access, canvas drawing
 * and copying; FPDFBitmap is one implementation, used by FEMBBitmapHelper.
 */
package com.Zaltero.Native;

import android.graphics.Canvas;
import android.graphics.Rect;

/**
 * 本地位图(DIB)的封装，mBitmapAddress 为 0 表示没有位图。
 */
public abstract class BaseBitmap {
	public int mBitmapAddress = 0;

	public abstract int CreateDIB(int width, int height, int format, int stride, int flags);

	public abstract int DestroyDIB();

	public abstract int GetIntRGBData(int[] data, int offset, int size);

	/**
	 * Two drawing overloads: one by offsets and size, and one by source and destination Rect,
	 * which DocReaderActivity uses.
	 */
	public abstract int DrawToCanvas(int canvasStartx, int canvasStarty, int embstartx, int embstarty,
			int width, int height, Canvas canvas);

	public abstract int CopyIncludeNatvieData(BaseBitmap bitmapFrom);

	public abstract int DrawToCanvas(Rect src, Rect dst, Canvas canvas);

	public abstract int GetDIBWidth();

	public abstract int GetDIBHeight();

	public abstract int GetDIBStride();

	public abstract int Memset(int color, int size);

	public abstract int GetDIBDataAddress();
}
