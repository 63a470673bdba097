/*
 * Wraps one native reflowed page, held as an int address, on top of the shared PDFNativeClass
 * instance. AllocReflowedPage must succeed before any parse or render call. Until then, and after
 * DestroyReflowedPage, every other method returns RESULT_AndrError (-1) without calling native
 * code. Parsing and rendering each begin with a start call and go on through a continue call on
 * the same address.
 */
package com.Zaltero.Native;

@SuppressWarnings("all")
public class ReflowPage {
	public ReflowPage()
	{
		// Every ReflowPage shares the single instance returned by CreateNativeHandle.
		mNativeClass = PDFNativeClass.CreateNativeHandle();
	}
	/**
	 * An address of 0 means no native page is held.
	 */
	private int rfPageAddress = 0;
	
	private PDFNativeClass mNativeClass  = null;
	
	public boolean AllocReflowedPage()
	{
		// A non-zero address means the allocation succeeded. Calling this again without destroying
		// first overwrites the previous address.
		rfPageAddress = mNativeClass.AllocReflowedPage();
		return rfPageAddress!=0;
	}
	public void DestroyReflowedPage()
	{
		// Resetting the address to 0 turns repeat calls into no-ops.
		if(rfPageAddress!=0)
		{
			mNativeClass.DestroyReflowedPage(rfPageAddress);
			rfPageAddress = 0;
		}
	}
	
	public int GetRFPageSize(Point p)
	{
		int err;
		
		if(rfPageAddress==0)
			err = PDFNativeClass.RESULT_AndrError;
		else
			err = mNativeClass.GetRFPageSize(rfPageAddress, p);
		
		return err;
	}
	
	/**
	 * page must not be null, because its mPageAddress is read whenever a native page is held. The
	 * flags argument is passed through as the last native argument.
	 */
	public int  RFStartParse(BasePage page,float adjustwidth,float fitpageheight,boolean neddePause,int flags)
	{
		int err;
		
		if(rfPageAddress==0)
			err = PDFNativeClass.RESULT_AndrError;
		else
			err = mNativeClass.RFStartParse(rfPageAddress, page.mPageAddress, adjustwidth, fitpageheight, neddePause, flags);
		
		return err;
	}
	
	public int RFContinueParse()
	{
		int err;
		
		if(rfPageAddress==0)
			err = PDFNativeClass.RESULT_AndrError;
		else
			err = mNativeClass.RFContinueParse(rfPageAddress);
		
		return err;
	}
	
	/**
	 * bitmap must not be null, because its mBitmapAddress becomes the first native argument.
	 */
	public int	RFStartRender(BaseBitmap bitmap,int startx,int starty,int sizex,int sizey,int rotate,boolean needpause)
	{
		int err;
		
		if(rfPageAddress==0)
			err = PDFNativeClass.RESULT_AndrError;
		else
			err = mNativeClass.RFStartRender(bitmap.mBitmapAddress, rfPageAddress, startx, starty, sizex, sizey, rotate, needpause);
		
		return err;
	}
	
	/**
	 * Like every other method in this class, this returns -1 when no page is allocated.
	 */
	public int RFContinueRender()
	{
		int err;
		
		if(rfPageAddress==0)
			err = PDFNativeClass.RESULT_AndrError;
		else
			err = mNativeClass.RFContinueRender(rfPageAddress);
		
		return err;
	}
}
