/*
 * Native bitmap variant whose GetIntRGBData takes no output array; the class keeps the pixel array
 * itself in mRgbData.
 */
package com.Zaltero.Native;

/**
 * 带 Java 像素数组的本地位图。
 */
public abstract class BaseDataBitmap {
	public int mBitmapAddress = 0;
	public int[] mRgbData = null;

	public abstract int CreateDIB(int width, int height, int format, int stride, int flags);

	public abstract int DestroyDIB();

	public abstract int GetDIBWidth();

	public abstract int GetDIBHeight();

	public abstract int GetDIBStride();

	public abstract int GetIntRGBData(int offset, int size);
}
