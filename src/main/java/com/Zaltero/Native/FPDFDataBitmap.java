/*
 * Native bitmap variant that also keeps a Java int array, mRgbData, with one int per pixel, which
 * GetIntRGBData fills. Unlike FPDFBitmap it takes no lock, does not check the native state and
 * does not report errors. Native status codes are returned directly.
 */
package com.Zaltero.Native;

public class FPDFDataBitmap extends BaseDataBitmap {
	private PDFNativeClass mNativeClass = null;

	public FPDFDataBitmap() {
		super();
		InitAndrJFPDF();
	}

	private void InitAndrJFPDF() {
		mNativeClass = PDFNativeClass.CreateNativeHandle();
	}

	@Override
	public int CreateDIB(int deviceWidth, int deviceHeight, int deviceFormat,
			int deviceStride, int flags) {
		Reciever re = new Reciever();
		int err = mNativeClass.CreateDIB(deviceWidth, deviceHeight, deviceFormat,
				deviceStride, re, flags);
		if (err==0) {
			if (mBitmapAddress != 0) {
				mNativeClass.DestoryDIB(mBitmapAddress);
			}
			mBitmapAddress = re.mRecieveValue;
			// The array is reallocated on each successful create, for example 800 by 600 gives
			// 480000 ints. A failed create keeps the old array and address.
			mRgbData = new int[deviceWidth * deviceHeight];
		}
		return err;
	}

	@Override
	public int DestroyDIB() {
		if (mBitmapAddress==0) {
			return 0;
		} else {
			int err = mNativeClass.DestoryDIB(mBitmapAddress);
			if (err==0) {
				mBitmapAddress=0;
			}
			return err;
		}
	}

	@Override
	public int GetDIBWidth() {
		return mBitmapAddress==0 ? -1 : mNativeClass.GetDIBWidth(mBitmapAddress);
	}

	@Override
	public int GetDIBHeight() {
		return mBitmapAddress==0 ? -1 : mNativeClass.GetDIBHeight(mBitmapAddress);
	}

	@Override
	public int GetDIBStride() {
		return mBitmapAddress==0 ? -1 : mNativeClass.GetDIBStride(mBitmapAddress);
	}

	@Override
	public int GetIntRGBData(int offset, int size) {
		// Returns -1 before any create has succeeded, since both the address and the array are
		// unset then.
		if (mBitmapAddress==0 || mRgbData == null) {
			return -1;
		}
		// Fills mRgbData in place, passing offset and size to the native copy as given.
		return mNativeClass.GetDibDataAsArray(mBitmapAddress, mRgbData, offset, size);
	}
}
