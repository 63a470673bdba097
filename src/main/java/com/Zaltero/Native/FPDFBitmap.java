/*
 * Java wrapper around a native device-independent bitmap, held through mBitmapAddress and drawn
 * onto Android canvases. Create, destroy, draw and fill calls hold the lock shared with FPDFPage.
 * Most calls check PDFNativeClass.getEMBState and return -100 when it is non-zero, while -1
 * signals no bitmap or a null argument. Non-zero native results are reported through ef after the
 * lock is released, and the native code is returned unchanged.
 */
package com.Zaltero.Native;

import android.graphics.Canvas;
import android.graphics.Rect;

public class FPDFBitmap extends BaseBitmap {
	/**
	 * This is the same array object as FPDFPage.Page_Async, so native calls on bitmaps and pages
	 * exclude each other.
	 */
	private final static byte[] Bitmap_Async = FPDFPage.Page_Async;
	private PDFNativeClass mNativeClass = null;
	public FPDFBitmap()
	{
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
		int err;
		synchronized (Bitmap_Async) {
			// a non-zero native state rejects the call with -100
			if (PDFNativeClass.getEMBState() != 0) {
				return -100;
			}
			// The address is stored only on success, so a failed create leaves the previous
			// bitmap in place; a successful one frees it.
			err = mNativeClass.CreateDIB(deviceWidth, deviceHeight, deviceFormat,
					deviceStride, re, flags);
			if (err==0) {
				if (mBitmapAddress != 0) {
					mNativeClass.DestoryDIB(mBitmapAddress);
				}
				mBitmapAddress = re.mRecieveValue;
			}
		}
		if (err != 0) {
			ef(err, "FPDFBitmap: CreateDIB return "+err
				+";width="+deviceWidth
				+",height="+deviceHeight
				+",format="+deviceFormat
				+",stride="+deviceStride
				+",flags="+flags);
		}
		return err;
	}

	@Override
	public int DestroyDIB() {
		// No bitmap counts as success, and this skips both the lock and the state check.
		if (mBitmapAddress==0) {
			return 0;
		} else {
			int err;
			synchronized (Bitmap_Async) {
				if (PDFNativeClass.getEMBState() != 0) {
					return -100;
				}
				err = mNativeClass.DestoryDIB(mBitmapAddress);
				// The address is cleared only when native destruction succeeds, so a failed call
				// keeps it for another attempt.
				if (err==0) {
					mBitmapAddress=0;
				}
			}
			if (err != 0) {
				ef(err, "FPDFBitmap: DestroyDIB return "+err);
			}
			return err;
		}
	}


	@Override
	public int GetIntRGBData(int[] Rgb_Data, int offset, int size) {
		// This read and the size getters below check the state but do not take the lock.
		if (PDFNativeClass.getEMBState() != 0) {
			return -100;
		}
		if (mBitmapAddress==0 || Rgb_Data == null ) {
			return -1;
		}
		int err = mNativeClass.GetDibDataAsArray(mBitmapAddress, Rgb_Data, offset, size);
		if (err != 0) {
			ef(err,"FPDFBitmap: GetIntRGBData return "+err
					+";offset="+offset+",size="+size);
		}
		return err;
	}
	@Override
	public int DrawToCanvas(int canvasStartx, int canvasStarty, int embstartx,
			int embstarty, int Width, int Height, Canvas canvas) {
		// A null canvas or missing bitmap gives -1 before the lock is taken.
		if (mBitmapAddress==0 || canvas == null) {
			return -1;
		}
		int e;
		synchronized (Bitmap_Async) {
			if (PDFNativeClass.getEMBState() != 0) {
				return -100;
			}
			e = mNativeClass.DrawToCanvas(mBitmapAddress, canvasStartx, canvasStarty, 
					embstartx, embstarty, Width, Height, canvas,false);
		}
		if (e!=0) {
			ef(e, "FPDFBitmap: DrawToCanvas return "+e
					+";cSx="+canvasStartx+",cSy="+canvasStarty+",esx="+embstartx
					+"esy="+embstarty+",w="+Width+",h="+Height);
		}
		return e;
	}
	
	public void ef(int err,String msg) {
		// Hands every non-zero native result, with its parameter summary, to the shared handler in
		// PDFNativeClass.
		PDFNativeClass.ErrorHanlde(err, msg);
	}

	@Deprecated 
	@Override
	public int CopyIncludeNatvieData(BaseBitmap bitmapFrom) {
		if (PDFNativeClass.getEMBState() != 0) {
			return -100;
		}
		if (bitmapFrom == null) {
			return -1;
		}
		if (!(bitmapFrom instanceof FPDFBitmap)) {
			return -1;
		}
		return 0;
	}

	@Override
	public int DrawToCanvas(Rect src, Rect dst,Canvas canvas) {
		if (mBitmapAddress==0 || dst == null || canvas==null) {
			return -1;
		}
		int err;
		synchronized (Bitmap_Async) {
			if (PDFNativeClass.getEMBState() != 0) {
				return -100;
			}
			err = mNativeClass.DrawToCanvas(mBitmapAddress, src, dst, canvas,false);
		}
		if (err != 0) {
			ef(err, "FPDFBitmap: DrawToCanvas return "+err
					+";src="+src+",dst="+dst);
		}
		return err;
	}

	@Override
	public int GetDIBWidth() {
		if (PDFNativeClass.getEMBState() != 0) {
			return -100;
		}
		// Returns -1 when no bitmap exists.
		return mBitmapAddress == 0 ? -1 : mNativeClass.GetDIBWidth(mBitmapAddress);
	}

	@Override
	public int GetDIBHeight() {
		if (PDFNativeClass.getEMBState() != 0) {
			return -100;
		}
		return mBitmapAddress == 0 ? -1 : mNativeClass.GetDIBHeight(mBitmapAddress);
	}


	@Override
	public int GetDIBStride() {
		if (PDFNativeClass.getEMBState() != 0) {
			return -100;
		}
		return mBitmapAddress == 0 ? -1 : mNativeClass.GetDIBStride(mBitmapAddress);
	}
	@Override
	public int Memset(int color,int size)
	{
		if(mBitmapAddress==0)
			return -1;
		// A negative size means height times stride, for example 100 rows with stride 1600 gives
		// 160000.
		if (size<0) {
			size = this.GetDIBHeight()*this.GetDIBStride();
		}
		int err;
		synchronized (Bitmap_Async) {
			if (PDFNativeClass.getEMBState() != 0) {
				return -100;
			}
			// Java locks are reentrant, so calling GetDIBDataAddress here while holding
			// Bitmap_Async does not block.
			err = mNativeClass.Memset(this.GetDIBDataAddress(), color, size);
		}
		if (err != 0) {
			ef(err, "FPDFBitmap: Memset return "+err
					+";color="+color+",size="+size);
		}
		return err;
	}
	@Override
	public int GetDIBDataAddress() {
		if (PDFNativeClass.getEMBState() != 0) {
			return -100;
		}
		// No bitmap yields 0 here rather than -1.
		int PDFDIB_DATA_ADDR =  mBitmapAddress ==0 ? 0 : mNativeClass.GetDibData(mBitmapAddress);
		return PDFDIB_DATA_ADDR;
	}
}
