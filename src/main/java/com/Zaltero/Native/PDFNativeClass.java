/*
 * Declares the Java side of a native PDF engine, in which documents, pages, bitmaps, searches and
 * selections are passed around as plain int handles. The static block loads the native library
 * once, when the class initializes. CreateNativeHandle hands out one shared instance and
 * ReleaseHandle drops it. The two Java DrawToCanvas wrappers either call the private native
 * drawing routines or copy pixels into Java arrays and draw them with Android graphics calls. The
 * static callbacks at the end forward to a single static FEMBListener and return fixed defaults
 * when none is set.
 */
package com.Zaltero.Native;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;

import java.io.FileDescriptor;

@SuppressWarnings("all")
public class PDFNativeClass
{
	/**
	 * The two save flags are distinct bits, so they can be OR-ed together, for example 1 | 2 = 3.
	 */
	public static final int SAVEAS_INCREMENTAL = 1;
	public static final int SAVEAS_NOORIGINAL  = 2;
	
	/**
	 * Render flags are powers of two and combine with OR, for example RenderFlag_ANNOT |
	 * RenderFlag_LCD_TEXT = 3.
	 */
	public static final int RenderFlag_ANNOT	   =1;
	public static final int RenderFlag_LCD_TEXT	   =2;
	public static final int RenderFlag_BGR_STRIPE  =4;
	
	public static final int CHARSET_DEFAULT = 0;
	public static final int CHARSET_UNICODE = 1200;
	public static final int CHARSET_GB	    = 936;
	public static final int CHARSET_BIG5    = 950;
	public static final int CHARSET_JIS		= 932;
	public static final int CHARSET_KOREA   = 949;
  
	/**
	 * Each permission constant is a single bit, so a combined mask is checked one bit at a time,
	 * for example mask & PERMISSION_PRINT being non-zero. The constants are not declared in
	 * ascending order, but no two share a bit.
	 */
	public static final int PERMISSION_PRINT     = 0x0004;
	public static final int PERMISSION_MODIFY    = 0x0008;
	public static final int PERMISSION_ANNOTFORM = 0x0020;
	public static final int PERMISSION_FILLFORM	 =	0x0100;
	public static final int PERMISSION_EXTRACT =	0x0010;
	public static final int PERMISSION_EXTRACTACCESS =0x0200;
	public static final int PERMISSION_ASSEMBLE	     =0x0400;   	
	public static final int PERMISSION_PRINT_HIGH    =0x0800;
	
	public static final int Action_DataType_PageIndex = 0;
	public static final int Action_DataType_Url       = 1;
	public static final int Action_DataType_DocName   = 2;
	
	public static final int Action_DestType_NONE   = 0;
	public static final int Action_DestType_PAGE   = 1;
	public static final int Action_DestType_DOC    = 2;
	public static final int Action_DestType_URL	   = 3;
	public static final int Action_DestType_LAUNCH = 4;
	
	
	/**
	 * This value is negative, so it cannot collide with the RESULT_ codes 0 through 9.
	 */
	public static final int Result_EMBNotUsableNow = -100;
	
	/**
	 * RESULT_SUCCESS is 0, the value both DrawToCanvas wrappers test before they draw anything.
	 */
	public static final int RESULT_SUCCESS	    =0;
	public static final int RESULT_MEMORY		=1;
	public static final int RESULT_ERROR		=2;
	public static final int RESULT_PASSWORD     =3;
	public static final int RESULT_FORMAT		=4;
	public static final int RESULT_FILE			=5;
	public static final int RESULT_PARAM		=6;
	public static final int RESULT_STATUS		=7;
	public static final int RESULT_TOBECONTINUED=8;
	public static final int RESULT_NOTFOUND		=9;
	
	
	/**
	 * ReflowPage returns -1 when it holds no native page address, and it does so without calling
	 * into native code.
	 */
	public static final int		 RESULT_AndrError	    =-1;
	
	
	public static final int ANNOTINFO_TYPE	 = 1;
	public static final int	ANNOTINFO_AUTHOR = 2;
	public static final int ANNOTINFO_RECT   = 3;
	public static final int ANNOTINFO_CONTENTS = 4;
	public static final int ANNOTINFO_COLOR	 = 5;
	public static final int ANNOTINFO_OPACITY = 6;
	public static final int ANNOTINFO_LINEWIDTH = 7;
	
	public static final int ANNOT_UNKNOWN   = 0;
	public static final int ANNOT_NOTE      = 1;
	public static final int ANNOT_HIGHLIGHT = 2;
	public static final int ANNOT_PENCIL	= 4;
	
	/**
	 * The search options are bits 1, 2 and 4, so MATCHCASE | MATCHWHOLEWORD = 3 selects both.
	 */
	public static final int MATCHCASE		= 1;
	public static final int MATCHWHOLEWORD	= 2;
	public static final int CONSECUTIVE		= 4;
	
	public static final int RFEMB_PARSER_IMAGE    = 1;
	public static final int RFEMB_PARSER_PAGEMODE = 4;
	
	/**
	 * This field holds the lazily created shared instance, so every CreateNativeHandle call
	 * returns the same object until ReleaseHandle clears it.
	 */
	private static PDFNativeClass handle = null;
	/**
	 * The listener is static, so one listener serves every instance and survives ReleaseHandle.
	 */
	private static FEMBListener   listener = null;
	
	/**
	 * This field starts at 0 and is public, so any code can change it. This class only reads it,
	 * through getEMBState.
	 */
	public static int mSomeErrorEffectAllEMBOperator = 0;
	public static int getEMBState()
	{
		return mSomeErrorEffectAllEMBOperator;
	}
	
	/**
	 * This block runs once, when the class initializes. If the library cannot be found,
	 * System.loadLibrary throws UnsatisfiedLinkError and none of the native methods can be used.
	 */
	static
	{
		System.loadLibrary("PDFNative");
	}
	
	/**
	 * The constructor is private, so instances can only come from CreateNativeHandle.
	 */
	private PDFNativeClass()
	{
		
	}
	
	/**
	 * This method returns the existing instance, or creates one on the first call. After
	 * ReleaseHandle, the next call creates a new object.
	 */
	static PDFNativeClass CreateNativeHandle()
	{
		if(handle == null)
			handle = new PDFNativeClass();
		
		return handle; 
	}
	
	/**
	 * This method only clears the Java reference. It frees no native resources and leaves the
	 * static listener in place.
	 */
	static void ReleaseHandle()
	{
		handle = null;
	}
	
	
	//------------------------------------------------------------------------
	int     DrawToCanvas(int bitmap,int canvasStartx, int canvasStarty,int embstartx,int embstarty,int width,int height,Canvas canvas,boolean usenative )
	{
		int err;
		// usenative chooses between the native drawing routine and a Java fallback that copies the
		// pixels into an int array.
		if(usenative)
		{
			err = DrawToCanvas(bitmap,canvasStartx,canvasStarty,embstartx,embstarty,width,height,canvas);
		}
		else 
		{
			// The buffer holds only the width by height region, for example 100 by 50 gives 5000
			// ints. That is why drawBitmap below reads it with a stride of width.
			int [] bmpData = new int[width*height];

			int bmpwidth = GetDIBWidth(bitmap);
			int bmpheight = GetDIBHeight(bitmap);
			
			// This copies the region whose top-left corner is embstartx, embstarty in the native
			// bitmap into bmpData.
			err = GetDibPartDataAsArray(bitmap, bmpData, embstartx,embstarty,width,height);

			// The wrapper draws only when the copy returned 0; otherwise the canvas is untouched
			// and the error is returned. hasAlpha is false, so Android draws these pixels as
			// opaque.
			if (err == 0)
				canvas.drawBitmap(bmpData, 0, width, canvasStartx, canvasStarty, width, height, false, null);
		}
		return err;
	}
	
	/**
	 * In the Java path the whole DIB is copied and its src region is drawn scaled into dst.
	 */
	int DrawToCanvas(int bitmap,Rect src,Rect dst,Canvas canvas,boolean usenative)
	{
		int err;
		if(usenative)
		{
			err = DrawToCanvas(bitmap,src,dst,canvas);
		}
		else
		{
			
			int bmpwidth = GetDIBWidth(bitmap);
			int bmpheight = GetDIBHeight(bitmap);
			// The buffer is sized for the whole bitmap, for example 800 by 600 gives 480000 ints.
			int [] bmpData = new int[bmpwidth*bmpheight];
			// The copy starts at buffer offset 0, and its result decides whether anything is
			// drawn.
			err = GetDibDataAsArray(bitmap, bmpData,0,-1);
			
			// drawBitmap scales the src area of this Bitmap to fill dst, so a 100 by 100 src drawn
			// into a 200 by 200 dst is doubled in each direction.
			Bitmap b = Bitmap.createBitmap(bmpData, bmpwidth, bmpheight, Bitmap.Config.ARGB_8888);
			if (err == 0)
				canvas.drawBitmap(b, src, dst, null);
		}
		return err;
	}
	//-------------------------------------------------------------------
	
	
	private native int		DrawToCanvas(int bitmap,int canvasStartx, int canvasStarty,int embstartx,int embstarty,int width,int height,Canvas canvas);
	/**
	 * This private native overload and the one before it are reached only through the DrawToCanvas
	 * wrapper with matching leading parameters, and only when usenative is true.
	 */
	private native int		DrawToCanvas(int bitmap,Rect src,Rect dst,Canvas canvas);

	native int   StartTemporaryFile(String tmppath,String dirpath);
	native void  TemporaryFileFlush();
	native void  CloseTemporaryFile();

	native int   InitLibrary(int userheap, Reciever outLibHandle, boolean needpause);
	native int   DestoryLibrary(int libhandle);
	native void  FreeCaches();
	native void  SetHalftoneLimit(int limit);
	native int   StartLoadDocument(String filepath, String password,String moddata, Reciever outdochandle, boolean needpause);
	native int   StartLoadDocumentWithFd(FileDescriptor fd, String password,String moddata, Reciever outdochandle, boolean needpause);
	native int   ContinueLoadDocument(int dochandle, boolean needpause);
	native int   GetPageCount(int dochandle);
	native int   LoadPage(int dochandle, Reciever outpagehandle, int pageindex);
	native int   StartParsePage(int pagehandle, boolean b, boolean b2);
	native int   ContinueParsePage(int pagehandle, boolean needpause);
	native int   StartRenderPage(int pagehandle, int dibhandle, int startx,int starty, int sizex, int sizey, int rotate, int flags,Rectangle clip, boolean needpause,int colormode);
	native int   ContinueRenderPage(int pagehandle, boolean needpause,int additionalflag);
	native int   CreateRenderContext(int pagehandle, Reciever outhandle);
	native int   DestoryRenderContext(int pagehandle, int contexthandle);
	native int   GetPageSize(int pagehandle, Point point);
	native int   GetPageBBox(int pagehandle, Rectangle rectangle);
	native int   ClosePage(int pagehandle);
	native int   CloseDocument(int dochandle);
	native int 	 AllocReflowedPage();
	native void  DestroyReflowedPage(int rfpagehandle);
	native int   GetRFPageSize(int rfpagehandle, Point point);

	native int   RFStartParse(int rfpagehandle, int pagehandle, float adjustwidth,float fitpagewidth,boolean normalParagraphBreak,int parser);
	native int   RFContinueParse(int rfpagehandle);
	native int   RFStartRender(int dibhandle,int rfpagehandle,int startx,int starty,int sizex,int sizey,int rotate,boolean needpause);
	native int   RFContinueRender(int rfpagehandle);

	native int   GetParseProgress(int pagehandle);
	native int   GetRenderProgress(int pagehandle);
	native int   CreateDIB(int width, int height, int alpha, int mask,Reciever outbitmaphandle, int userinfo);
	native int   DestoryDIB(int dibhandle);
	native int   GetDIBWidth(int dibhandle);
	native int   GetDIBHeight(int dibhandle);
	native int   GetDIBStride(int dibhandle);
	native int   GetDibData(int dibhandle);
	/**
	 * The second DrawToCanvas wrapper uses this call to copy a whole bitmap; the first uses
	 * GetDibPartDataAsArray to copy a sub-region.
	 */
	native int	 GetDibDataAsArray(int dibhandle,int[] dstoffset, int bufferoffset,int length);
	native int   GetDibPartDataAsArray(int dibhandle,int[] dstoffset, int startx,int starty,int sizex,int sizey);
	native int   Memset(int address,int data,int size);
	native int   SelectStart(int dibhandle,int x,int y);
	native int   SelectMove(int selecthandle,int page,int x,int y);
	native int   SelectCountRect(int selcethandle,int page);
	native int   SelectGetRect(int selecthandle,int index,int page,Rectangle rectangle); 
	native int   SelectRelease(int selecthandle,int page);
	native int   OOMDataRecovery(int dochandle, String initpath, String newpath);
	native int   GetDocumentPermissions(int dochandle);  
	native byte[]	 GetDocInfoString(int dochandle, String tagName);
	native int	 GetCharCount(int dibhandle, Reciever count);
	native int   GetCharIndexAtPos(int dibhandle, double x, double y, Reciever charIndex);
	native int   GetCharInfo(int dibhandle, int charIndex, CharInfo charInfo);
	@Deprecated
	native int   GetSearchPos(int dibhandle); 
	native int   PageToDevicePoint(int pagehandle, int startx,int starty, int sizex, int sizey,int rotate, Point point);
	native int   DeviceToPagePoint(int pagehandle, int startx,int starty, int sizex, int sizey,int rotate, Point point);
	native int   PageToDeviceRect(int pagehandle, int startx,int starty, int sizex, int sizey,int rotate, Rectangle rectangle);
	native int   DeviceToPageRect(int pagehandle,int startx, int starty, int sizex, int sizey, int rotate, Rectangle rectangle);
	native int   SaveDocument(int dochandle, String path, int flags,boolean b);
	native int   ContinueSaveDocument(int dochandle, boolean b);
	native int   LinkGetCount(int pagehandle, Reciever outcuonthandle,int nowMode);
	native int   LinkGetAreaCount(int pagehandle, int linkindex,Reciever count);
	native int   LinkGetArea(int pagehandle, int linkindex,int index,Point[] points );
	native int   LinkGetAction(int dochandle, int pagehandle,Reciever outactionhandle);
	native int   ActionGetType(int actionhandle, int dochandle,Reciever actionType,Reciever destType);
	native int   ActionGetIntData(int actionhandle,int dataType, int dochandle,int parameter,int nowMode );
	native String  ActionGetStringData(int actionhandle,int dataType, int dochandle,int parameter,int nowMode );
	native int   QuickSearch(int dochandle,int pageindex, String conter,boolean matchcase );
	native int   BookMarkGetFirstChild(int dochandle,int bookmarkhandle,Reciever outbookmarkhandle );
	native int   BookMarkGetNextSibling(int dochandle,int bookmarkhandle,Reciever outbookmarkhandle );
	native int   BookMarkGetPage(int dochandle,int bookmarkhandle,Reciever pageindexhandle );
	native int   BookMarkGetAction(int dochandle,int bookmarkhandle,Reciever actionhandle);
	native String  BookMarkGetTitle(int bookmarkhandle );
	native int 	FindFrom(int pagehandle,String where,int content,int startcharindex);
	native int	FindNext(int searchhandle);
	native int   FindPrev(int searchhandle);	
	native int   GetFoundRect(int searchhandle,int index,Rectangle rectangle);
	native int   CountFoundRect(int searchhandle);
	
	native void LoadCMap_GB_Ext();
	native void LoadCMap_Japan_Ext();
	native void LoadCMap_GB();
	native void LoadCMap_Korea();
	native void LoadCMap_Japan();
	native void LoadCMap_CNS();

	native void LoadJbig2Decoder();
	native void LoadJpeg2000Decoder();
	//=====================================================================
	//annotation related api
	
	native int AnnotGetCount(int pageHandle,Reciever countOut);
	native int AnnotGetIndexAtPoint(int pageHandle,int x ,int y);
	
	native int AnnotGetIntInfo(int pageHandle,int index,int infoType,Reciever value);
	native int AnnotSetIntInfo(int pageHandle,int index,int infoType,int value);
	native int AnnotSetStringInfo(int pageHandle,int index,int infoType,String value);
	native byte[] AnnotGetStringInfo(int pageHandle,int index,int infoType);
	
	native int AnnotRTAddPencil(int pageHandle,Line[] lines,String author,int color,int opacity,int thickNess,int index);
	native int AnnotRTAddHighlight(int pageHandle,String author,int color,int opacity,int index);
	native int AnnotRTAddNote(int pageHandle,String author,String contents,int color,int opacity,Rectangle rect);
	native int AnnotRTDelete(int pageHandle,Point point,int index);
	
	native int AnnotPencilAddLine(Point[] input);
	native void AnnotSetRTModeOn(int pageHandle,int mode);
	native int AnnotRTStartRender(int pageHandle,int dis,int startx,int starty,int sizex,int sizey,int transparent,boolean needpause); 
	native int AnnotTranslateRectForRTRender(int pageHandle,int startx, int starty,int sizex,int sizey, int rotate); 
	
	native void AnnotCleanHistroy();
	native int AnnotGetHistoryCount();
	native int AnnotUndo(Reciever newAnnotIndex , int pageHandle,int docHandle);
	native int AnnotRedo(Reciever newAnnotIndex , int pageHandle,int docHandle);
	
	//=====================================================================
	// call back from native function
	private static String SetFontFileCallBack(int charset)
	{
		// When no listener is registered, no font file is supplied and null is returned.
		return listener==null?null: listener.SetFontFile(charset);
	}
	/**
	 * This method is package-visible, so Java code can route errors here as well. It returns the
	 * listener's answer, or 0 when no listener is registered.
	 */
	static int ErrorHanlde(int err,String addtionMsg )
	{
		int re;
		if(listener==null)
			re = 0;
		else
			re = listener.ErrorHandle(err, addtionMsg);
		
		return re;
	}
	/**
	 * This method returns 0 when no listener is registered; otherwise the listener's return value
	 * is passed back.
	 */
	private static int PauseCallBack(boolean pauseImmediately)
	{
		return listener==null?0: listener.Pause(pauseImmediately);
	}
	/**
	 * This is an instance method, but it writes the static field, so setting a listener through
	 * any instance replaces it for all of them. Passing null restores the default answers of the
	 * callbacks above.
	 */
	void setEMBListener(FEMBListener l)
	{
		listener=l;
	}
	/**
	 * The caller implements this interface to answer the three callbacks above: pause requests, a
	 * font file path for a charset, and error codes with extra text.
	 */
	public interface FEMBListener
	{
		public int Pause(boolean pauseImmediately);
		public String SetFontFile(int charset);
		public int ErrorHandle(int errcode,String addtionInfo);
	}
}
