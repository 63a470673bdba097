/*
 * Keeps the open document, a cache of loaded pages and a list of bitmap helpers, each of which
 * holds a rendered window onto the current page or a neighbouring page. The reader activity sets
 * the page index, display size and canvas offset. setCurrentPageSizeX and the reflow toggles then
 * rebuild the helper list through _CreatePreLoadPageDIBHelpers. After a scroll or page turn,
 * AsnyDataRefresh decides which helpers to move or retarget and passes each one to
 * AsyncRenderBlock, which renders on a new thread and reports back through AsnycHandler to the
 * registered BitmapLoadCallBack. Access to the page list is guarded by the FPDFPage.Page_Async
 * lock, and InitDocumentAndLists must run first because both lists stay null until it does.
 */
package com.Zaltero.Mobile.PDF;

import android.app.Application;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;

import com.Zaltero.Mobile.PDF.FEMBBitmapHelper.FEMBHelperParams;
import com.Zaltero.Mobile.PDF.FEMBBitmapHelper.ForceActionWhileUnlocked;
import com.Zaltero.Native.BaseBitmap;
import com.Zaltero.Native.BaseDocument;
import com.Zaltero.Native.BasePage;
import com.Zaltero.Native.FPDFDocument;
import com.Zaltero.Native.FPDFPage;
import com.Zaltero.Native.Point;
import com.Zaltero.manager.OpManager;

import java.util.ArrayList;

public class ZalteroApplication extends Application {
	public static final boolean Application_Debug=false;
	private static final boolean App_DebugError=true;
	private static final boolean App_DebugState=true;
	public static final int AnnotPencil_SizeMin=5;
	public static final int AnnotPencil_SizeMiddle=10;
	public static final int AnnotPencil_SizeMax=20;
	/**
	 * Render threads read this between steps; when it is true, a running thread posts a -1 "Force
	 * Stop" message, unlocks its helper and ends.
	 */
	public static boolean forceStopThreads=false;
	/**
	 * Bounds for the current-page thumbnail; createCurrentPageThumbnail fits the page aspect ratio
	 * inside 300x400.
	 */
	private final int Thumbnail_MaxWidth=300;
	private final int Thumbnail_MaxHeight=400;
	/**
	 * Written by _CreatePreLoadPageDIBHelpers from _switchDIBMode when neighbour caching is on;
	 * true means small-page mode with several equal helpers.
	 */
	private boolean mMulitDIBMode=false;
	private BaseDocument mZalteroDocument=null;
	private ArrayList<FEMBBitmapHelper> mBitmapHelperList;
	private ArrayList<BasePage> mZalteroPageList=null;
	private BitmapLoadCallBack mBitmapLoadedCallBack=null;
	/**
	 * Holds the low-resolution render of the current page; its page index is set only after a
	 * thumbnail render succeeds.
	 */
	protected FEMBBitmapHelper mThumbnailHelper=null;
	/**
	 * Byte budget shared by all preloaded helper bitmaps; dibsize is computed as width*height*4,
	 * and the value shifted right by 2 gives the pixel budget of 2457600.
	 */
	private final int MaxPreLoadDIBSize=9830400;
	
	public int g_maxLibSize =0x1000000;
	public boolean g_TextOnly=false;
	public int g_renderFlags=1;
	public int g_EMBDIB_Format=3;
	public int g_maxPageSizeX=3200;
	public int g_AnnotMaxRecord=20;
	public int g_AnnotPencil_ColorFirst=0xfffee800;
	public int g_AnnotPencil_ColorSecond=0xff0033ff;
	public int g_AnnotPencil_ColorThird=0xff000000;
	public int g_BrightNess=50;
	public int g_AnnotPencilColorIndex=1;
	public int g_AnnotPencilWidth=5;
	public int g_AnnotPencil_Opacity=80;
	public int g_AnnotHighlight_Opacity=80;
	public int g_AnnotNote_Opacity=80;
	public int g_AnnotPencilUsebezier=0;
	public int g_ReflowFlags=0;
	/**
	 * Size of the window of pages that InitCachePages loads and ArrangeZalteroCachePages keeps
	 * around the current page.
	 */
	public int g_CachePageCount=4;
	public int g_LimitHaftTone=9000000;
	public boolean g_UseThumbnail=true;
	public boolean g_HandleLink=true;
	public boolean g_LinkDrawUserFace=true;
	/**
	 * Starts false and is set by SetSavingMode from the stored options; it switches between one
	 * helper and a set of neighbour helpers, and turns background page caching on or off.
	 */
	public boolean g_shallWeCacheOtherPageHelper = false;
	
	private int mCurrentPageIndex=0;
	/**
	 * Display width in pixels outside reflow; in reflow, getCurrentPageSizeX uses the screen width
	 * instead.
	 */
	private int mCurrentPageSizeX=0;
	private int mCurrentPageSizeY=0;
	/**
	 * Offset of the visible screen within the current page in page pixels; the helper placement
	 * methods clamp and centre around it.
	 */
	private int mCanvasStartX=0;
	private int mCanvasStartY=0;
	/**
	 * Reset to 0 after each successful render.
	 */
	protected int mOOMHappenTime=0;
	private boolean mUseReflow=false;
	/**
	 * Multiplied, never replaced, by setCurrentPageSizeX in reflow mode, so each call zooms
	 * relative to the previous one.
	 */
	protected float mReflowScale=1.0f;
	/**
	 * Stays -1 until a reflow parse reports the page size; getCurrentPageSizeY returns it while
	 * reflow is on.
	 */
	private int mReflowPageHeight=-1;
	/**
	 * Counts live render threads; each thread increments it on start and decrements it before
	 * returning.
	 */
	protected int ThreadUsingEMBCount=0;
	public static final int DocumentType_PDF=0x00;
	public static final int DocumentType_EPUB=0x01;
	public static final int DocumentType_TXT=0x02;
	/**
	 * The hex values are 960 and 1280, the block size used for helper bitmaps in either
	 * orientation.
	 */
	public static final int Block_Width=0x03c0;
	public static final int Block_Height=0x0500;
	public static final int Pixel_Bytes=4;
	public static final String mTempFileDir="Zaltero";
	public static final String mAnnotTempFileName="Annot.tmp";
	public static final String mHistoryTempFileName="AnnotHistory.tmp";
	
	private final boolean mParseUseWithRender=true;
	private final boolean m_Can_Use_Multi_Thread_To_Render_And_Load_EMB_Data=true;
	/**
	 * Example: with thumbnails on, page 1200x1600 and DIB 960x1280, the page overflows the DIB, so
	 * a thumbnail is needed unless mThumbnailHelper already holds the current page.
	 */
	protected boolean NeedToLoadThumbnail(int dibrealwidth,int dibrealheight)
	{
		boolean result=false;
		result = g_UseThumbnail 
				&& (getCurrentPageSizeX() > dibrealwidth ||getCurrentPageSizeY() > dibrealheight)
				&& (mThumbnailHelper == null || mThumbnailHelper.getPageIndex() != getCurrentPageIndex());
		if (!result)
		{
			vf("ZalteroApplication:NeedToLoadThumbnail return false ");
		}
		return result;
	}
	protected boolean getReflowState()
	{
		return mUseReflow;
	}
	protected int getCurrentPageIndex()
	{
		return mCurrentPageIndex;
	}
	
	/**
	 * In reflow mode the layout is as wide as the screen, so the stored zoomed width is ignored.
	 */
	protected int getCurrentPageSizeX()
	{
		return mUseReflow? DocReaderActivity.mScreenWidth:mCurrentPageSizeX;
	}
	protected int getCurrentPageSizeY()
	{
		return mUseReflow? mReflowPageHeight:mCurrentPageSizeY;
	}
	protected int getCanvasStartX()
	{
		return mCanvasStartX;
	}
	protected int getCanvasStartY()
	{
		return mCanvasStartY;
	}
	protected void setCurrentPageStartX(int startx)
	{
		mCanvasStartX=startx;
	}
	protected void setCurrentPageStartY(int starty)
	{
		mCanvasStartY=starty;
	}

	protected void setCurrentPageIndex(int pageIndex)
	{
		mCurrentPageIndex=pageIndex;
	}
	/**
	 * The plain parse must be finished before the reflow parse. The layout width is the screen
	 * width divided by the reflow scale; for example, a 720-pixel screen at scale 1.5 is laid out
	 * 480 wide. A failed first parse returns before AllocReflowedPage.
	 */
	private void ReflowCurrentPage(BasePage page)
	{
		FPDFPage fpage=(FPDFPage)page;
		if(fpage.GetParseProgress()<100)
		{
			int err =fpage.StartParse(false);
			if (0!= err)
			{
				ef("ZalteroApplication ReflowCurrentPage StartParse return "+err);
				return;
			}
		}
		fpage.AllocReflowedPage();
		int reflowWidth=(int)(DocReaderActivity.mScreenWidth/mReflowScale);
		int err = fpage.RFStartParse(reflowWidth,DocReaderActivity.mScreenHeight, g_ReflowFlags);
		if(0!=err)
		{
			ef("ZalteroApplication ReflowCurrentPage RFStartParse return "+err);
		}
	}
	
	/**
	 * Mode 0 only clears g_HandleLink and leaves g_LinkDrawUserFace as it was; any value other
	 * than 0, 1 or 2 changes neither flag.
	 */
	protected void setLinkMode(int mode)
	{
		switch (mode) {
		case 0:
			g_HandleLink=false;
			break;
		case 1:
			g_HandleLink=true;
			g_LinkDrawUserFace=false;
			break;
		case 2:
			g_HandleLink=true;
			g_LinkDrawUserFace=true;
			break;

		default:
			break;
		}
	}
	
	/**
	 * Power-saving mode turns off caching of neighbour pages. That means a single helper in
	 * _CreatePreLoadPageDIBHelpers and no background page loading in getAndCacheZalteroPage.
	 */
	protected void SetSavingMode(boolean saving)
	{
		if (saving) {
			g_shallWeCacheOtherPageHelper = false;
		}
		else {
			g_shallWeCacheOtherPageHelper = true;
		}
	}
	
	/**
	 * In reflow mode, scale is a relative zoom applied to mReflowScale, and the page is parsed
	 * again to get its new height. Otherwise scale is the absolute display width in pixels, and
	 * the height keeps the page aspect: width 1000 on a 612x792 page gives 1000*792/612 = 1294.
	 * The flag only skips the helper rebuild in the non-reflow branch.
	 */
	protected void setCurrentPageSizeX(float scale,boolean NotSetOtherPageHelper_BecausePageTurning)
	{
		if (getReflowState())
		{
			mReflowScale*=scale;
			
			BasePage page = getAndCacheZalteroPage(getCurrentPageIndex());
			if (null==page) {
				ef("ZalteroApplication : TurnToReflowMode getAndCacheZalteroPage return null");
				return;
			}
			if (page instanceof FPDFPage) {
				ReflowCurrentPage(page);
				FPDFPage fpage=(FPDFPage)page;
				Point p=new Point();
				int err = fpage.GetRFPageSize(p);
				if (0==err) {
					// The reflowed height is reported at scale 1 and is multiplied up to the
					// current zoom.
					mReflowPageHeight=(int)(p.y*mReflowScale);
				}
				else
				{
					ef("ZalteroApplication : getAndCacheZalteroPage GetRFPageSize return false");
				}
			}
			
			_CreatePreLoadPageDIBHelpers();
		}
		else
		{
			mCurrentPageSizeX=(int)scale;
			BasePage page = getAndCacheZalteroPage(getCurrentPageIndex());
			if (null!=page) {
				Point p=new Point();
				page.GetPageSize(p);
				mCurrentPageSizeY=(int)(scale*p.y/p.x);
			}
			else
			{
				ef("ZalteroApplication:setCurrentPageSizeX:page==null");
			}
			if (!NotSetOtherPageHelper_BecausePageTurning) {
				_CreatePreLoadPageDIBHelpers();
			}
		}
	}
	
	protected void TurnOnReflowMode()
	{
		// The flag must be set before setCurrentPageSizeX so that it takes the reflow branch;
		// passing 1.0f keeps the current mReflowScale unchanged.
		mUseReflow=true;
		ArrayList<BasePage> pageList = mZalteroPageList;
		int reflowWidth=(int)((DocReaderActivity.mScreenWidth)/mReflowScale);
		setCurrentPageSizeX(1.0f, false); // will call _CreatePreLoadPageDIBHelpers();
	}
	
	protected void TurnOffReflowMode()
	{
		// Clearing the flag first makes the helper rebuild at the end use the normal page sizes;
		// the loop casts every cached page to FPDFPage.
		mUseReflow=false;
		int pageListSize=-1;
		ArrayList<BasePage> PageList = mZalteroPageList;
		if (null == PageList) {
			pageListSize=-1;
		} else {
			pageListSize=PageList.size()-1;
		}
		for (;pageListSize >= 0; pageListSize--) {
			BasePage page = PageList.get(pageListSize);
			FPDFPage fpage=(FPDFPage)page;
			if(fpage==null)
			{
				ef("ZalteroApplication : TurnToReflowMode FPDFPage fpage==null");
			}
			else
			{
				fpage.DestroyReflowedPage();
			}
		}
		_CreatePreLoadPageDIBHelpers();
	}
	private boolean getPageMode()
	{
		return mMulitDIBMode;
	}
	/**
	 * Returns the new start point for a helper whose bitmap no longer covers the part of the page
	 * it is needed for, or null when nothing has to move. Only pages larger than the DIB are
	 * checked; a page that fits is placed at (0,0) only when it has never been positioned.
	 */
	private Point _pageMoveOutCacheHelper(BaseBitmap dibtarget,FEMBHelperParams targetParams,int currentPageIndex,int canvasstartx ,int canvasstarty,int gray)
	{
		Point result=null;
		if(null==dibtarget)
		{
			ef("ZalteroApplication : _pageMoveOutCacheHelper :why not call _setOughtTobeStart");
		}
		else
		{
			int pagesizex=targetParams.mPageSizeX;
			int pagesizey=targetParams.mPageSizeY;
			int dibWidth=dibtarget.GetDIBWidth();
			int dibheight=dibtarget.GetDIBHeight();
			if(pagesizex>dibWidth || pagesizey>dibheight)
			{
				int pageIndex=targetParams.mPageNumber;
				int pagestartx=targetParams.mStartX;
				int pagestarty=targetParams.mStartY;
				int screenwidth=DocReaderActivity.mScreenWidth;
				int screenheight=DocReaderActivity.mScreenHeight;
				// The horizontal canvas offset is clamped to [0, page width - screen width], and
				// forced to 0 when the page is narrower than the screen.
				if(canvasstartx<0)
				{
					canvasstartx=0;
				}
				if(pagesizex>screenwidth)
				{
					if(canvasstartx>pagesizex-screenwidth)
					{
						canvasstartx=pagesizex-screenwidth;
					}
				}
				else
				{
					canvasstartx=0;
				}
				if (pageIndex == currentPageIndex)
				{
					if(canvasstarty<0)
					{
						canvasstarty=0;
					}
					if(pagesizey>screenheight)
					{
						if(canvasstarty>pagesizey-screenheight)
						{
							canvasstarty=pagesizey-screenheight;
						}
					}
					else
					{
						canvasstarty=0;
					}
					// The helper is moved only if the screen rectangle leaves the DIB window. The
					// new window is centred on the screen: page width 2000, DIB 960, screen 720
					// and canvas x 800 give distancex 120 and start x 680, so the DIB covers
					// 680..1640 and the screen covers 800..1520.
					if (!(canvasstartx >= pagestartx 
							&& canvasstarty >= pagestarty
							&&  canvasstartx + screenwidth <= pagestartx + dibWidth
							&&  canvasstarty + screenheight <= pagestarty + dibheight)) {
						
						result= new Point();
						
						int distancex=(dibWidth-screenwidth)>>1;
						result.x=canvasstartx<=distancex?0:canvasstartx-distancex;
						if(result.x>pagesizex-dibWidth)
						{
							result.x=pagesizex-dibWidth;
						}
						if(result.x<0)
						{
							result.x=0;
						}
						
						int distancey=(dibheight-screenheight)>>1;
						result.y=canvasstarty<=distancey?0:canvasstarty-distancey;
						if(result.y>pagesizey-dibheight)
						{
							result.y=pagesizey-dibheight;
						}
						
						vf("&&&&ZalteroApplication : _pageMoveOutCacheHelper 1 point="+result+",pagesizey="+pagesizey+",dibheight="+dibheight+",currntsizey="+getCurrentPageSizeY());
					}
				}
				else if(pageIndex == currentPageIndex-1)
				{
					// The page above the current one is anchored to its bottom band, at y = page
					// height - DIB height. It is kept as it is while the canvas y is already at or
					// past that band and its horizontal span still holds the screen.
					if (!(
							canvasstarty>=pagesizey-dibheight
							&& canvasstartx >= pagestartx
							&& (canvasstartx + screenwidth) <= (pagestartx + dibWidth)
							)) {
						result= new Point();
						int distancex=(dibWidth-screenwidth)>>1;
						result.x=canvasstartx<=distancex?0:canvasstartx-distancex;
						if(result.x>pagesizex-dibWidth)
						{
							result.x=pagesizex-dibWidth;
						}
						if(result.x<0)
						{
							result.x=0;
						}
						result.y=pagesizey-dibheight;
						vf("&&&&ZalteroApplication : _pageMoveOutCacheHelper 2 point="+result);
					}
				}
				else if(pageIndex == currentPageIndex+1){
					// The page below the current one is anchored to its top edge. It is kept while
					// the canvas y is at or above 0 and its horizontal span still holds the
					// screen.
					if (!(
							canvasstarty<=0
							&& canvasstartx >= pagestartx
							&& (canvasstartx + screenwidth) <= (pagestartx + dibWidth)
							)) {
						result= new Point();
						int distancex=(dibWidth-screenwidth)>>1;
						result.x=canvasstartx<=distancex?0:canvasstartx-distancex;
						if(result.x>pagesizex-dibWidth)
						{
							result.x=pagesizex-dibWidth;
						}
						if(result.x<0)
						{
							result.x=0;
						}
						result.y=0;
						vf("&&&&ZalteroApplication : _pageMoveOutCacheHelper 3 point="+result+":"+canvasstartx+","+distancex+","+","+dibWidth);
					}
				}
			}
			else if(targetParams.mStartX==Integer.MAX_VALUE || targetParams.mStartY==Integer.MAX_VALUE)
			{
				// the whole page fits the DIB but it has never been positioned
				result=new Point(0,0);
			}
		}
		return result;
	}
	/**
	 * Places a helper that is being given a new page, using the same centring and anchoring rules
	 * as _pageMoveOutCacheHelper but without first testing coverage. A page that fits the DIB
	 * starts at (0,0). A larger page that is not the current page or its direct neighbour keeps
	 * whatever start it already had.
	 */
	private void _setOughtTobeStartPosition(FEMBHelperParams ppt,int dibWidth,int dibheight,int currentPageIndex,int canvasstartx ,int canvasstarty,int gray)
	{
		if(null==ppt)
		{
			ef("ZalteroApplication : _setOughtTobeStartPosition :crazy call");
		}
		else
		{
			int pagesizex=ppt.mPageSizeX;
			int pagesizey=ppt.mPageSizeY;
			if(pagesizex<=dibWidth && pagesizey<=dibheight)
			{
				ppt.mStartX=0;
				ppt.mStartY=0;
				vf("&&&&ZalteroApplication : _setOughtTobeStartPosition 1 helperParams.mStartX="+ppt.mStartX);
			}
			else
			{
				int pageIndex=ppt.mPageNumber;
				int screenwidth=DocReaderActivity.mScreenWidth;
				int screenheight=DocReaderActivity.mScreenHeight;
				if (pageIndex == currentPageIndex)
				{
					if(canvasstartx<0)
					{
						canvasstartx=0;
					}
					if(canvasstartx>pagesizex-screenwidth)
					{
						canvasstartx=pagesizex-screenwidth;
					}
					
					int distancex=(dibWidth-screenwidth)>>1;
					int distancey=(dibheight-screenheight)>>1;
					
					ppt.mStartX=canvasstartx<=distancex?0:canvasstartx-distancex;
					if(ppt.mStartX>pagesizex-dibWidth)
					{
						ppt.mStartX=pagesizex-dibWidth;
					}
					
					ppt.mStartY=canvasstarty<=distancey?0:canvasstarty-distancey;
					if(ppt.mStartY>pagesizey-dibheight)
					{
						ppt.mStartY=pagesizey-dibheight;
					}
				}
				else if(pageIndex == currentPageIndex-1)
				{
					int distancex=(dibWidth-screenwidth)>>1;
					ppt.mStartX=canvasstartx<=distancex?0:canvasstartx-distancex;
					if(ppt.mStartX>pagesizex-dibWidth)
					{
						ppt.mStartX=pagesizex-dibWidth;
					}
					ppt.mStartY=pagesizey-dibheight;
				}
				else if(pageIndex == currentPageIndex+1){
					int distancex=(dibWidth-screenwidth)>>1;
					ppt.mStartX=canvasstartx<=distancex?0:canvasstartx-distancex;
					if(ppt.mStartX>pagesizex-dibWidth)
					{
						ppt.mStartX=pagesizex-dibWidth;
					}
					ppt.mStartY=0;
				}
				vf("&&&&ZalteroApplication : _setOughtTobeStartPosition 2 helperParams.mStartX="+ppt.mStartX);
			}
		}
	}
	/**
	 * The render thread calls CanDrawBitmapNow on this callback without a null check, so it must
	 * be set before the current page is rendered.
	 */
	protected void SetBitmapLoadedCallBack(BitmapLoadCallBack back)
	{
		mBitmapLoadedCallBack=back;
	}
	
	protected void InitDocumentAndLists(int docType,Context context)
	{
		track("ZalteroApplication InitDocumentAndLists");
		// A PDF creates an FPDFDocument and falls through to the TXT case's break. EPUB and TXT
		// leave mZalteroDocument unchanged.
		switch (docType) {
		case DocumentType_EPUB:
			break;
		case DocumentType_PDF:
		{
			mZalteroDocument= new FPDFDocument();
		}
		case DocumentType_TXT:
			break;

		default:
			break;
		}
		// The lists are created once and reused across documents; options are reloaded on every
		// call.
		if(mBitmapHelperList==null)
		{
			mBitmapHelperList=new ArrayList<FEMBBitmapHelper>();
		}
		if(mZalteroPageList==null)
		{
			mZalteroPageList=new ArrayList<BasePage>();
		}
		LoadAllOptions(context);
	}
	protected void DestoryDocumentAndLib()
	{
		// Nulling the field stops onTerminate from destroying the library a second time.
		if (mZalteroDocument != null) {
			mZalteroDocument.DestoryLibrary();
			mZalteroDocument=null;
		}
	}
	
	private void LoadAllOptions(Context context)
	{
		OpManager opm=OpManager.getOptionManager(context);
		// The stored booleans become the 0/1 ints that the rendering and reflow code read.
		if(opm.getBezierCurve()==true)
		{
			g_AnnotPencilUsebezier=1;
		}
		else
		{
			g_AnnotPencilUsebezier=0;
		}
		if (opm.getImageByReflow() ) {
			g_ReflowFlags=1;
		}
		else {
			g_ReflowFlags=0;
		}
		g_AnnotPencil_ColorFirst=opm.getImageFirst();
		g_AnnotPencil_ColorSecond=opm.getImageSecond();
		g_AnnotPencil_ColorThird=opm.getImageThird();
		g_AnnotPencil_Opacity=opm.getPencilOpenness();
		g_AnnotHighlight_Opacity=opm.getHighlightOpenness();
		g_AnnotNote_Opacity=opm.getNoteOpenness();
		setLinkMode(opm.getLinkState());
		// This sets g_shallWeCacheOtherPageHelper, so the caching strategy follows the stored
		// power-saving option.
		SetSavingMode(opm.getPowerSavingMode());
	}
	protected void DestoryAllCacheObjects()
	{
		// Closes every cached page and frees the thumbnail bitmap, then empties the helper list
		// and returns to page 0.
		ReleaseAllZalteroCachePages(true);
		if (mThumbnailHelper!=null) {
			mThumbnailHelper.mBaseBitmap.DestroyDIB();
		}
		if(mBitmapHelperList!=null)
		{
			mBitmapHelperList.clear();
		}
		setCurrentPageIndex(0);
	}
	
	/**
	 * Returns true, which selects multi mode, when the page is smaller than a 960x1280 block in
	 * both orientations. A 1000x1300 page covers a portrait block and returns false; an 800x1000
	 * page returns true.
	 */
	private boolean _switchDIBMode()
	{
		int pagesizex=getCurrentPageSizeX();
		int pagesizey=getCurrentPageSizeY();
		boolean mode=false;
		if((pagesizex>=Block_Width &&pagesizey>=Block_Height)
				||(pagesizex>=Block_Height &&pagesizey>=Block_Width))
		{
			mode=false;
		}
		else
		{
			mode=true;
		}
		return mode;
	}

	@Override
	public void onTerminate() {
		super.onTerminate();
		
		if (mZalteroDocument != null) {
			
			mZalteroDocument.DestoryLibrary();
		}
	}
	
	private int _GetMultiPageModeLegalPageSize__NoUse(Point pptarget,int currentDibSizeX,int currentDibSizey)
	{
		int err=0;
		int temp =pptarget.y* currentDibSizeX/pptarget.x; 
		if(temp <= currentDibSizey)
		{
			pptarget.x= currentDibSizeX;
			pptarget.y=temp;
		}
		else
		{
			temp=pptarget.x * currentDibSizey/pptarget.y;
			if (temp <= currentDibSizeX) 
			{
				pptarget.y= currentDibSizey;
				pptarget.x=temp;
			}
			else
			{
				err=Integer.MIN_VALUE;
			}
		}
		
		return err;
	}
	
	/**
	 * Loads the page unless it is already in the list; InitCachePages calls this while holding
	 * Page_Async.
	 */
	private void InitCacheOnePage(int index)
	{
		ArrayList<BasePage> PageList = mZalteroPageList;
		int pageListSize=-1;
		if (null == PageList)
		{
			pageListSize=-1;
		} 
		else
		{
			pageListSize=PageList.size()-1;
		}
		for (;pageListSize >= 0; pageListSize--)
		{
			BasePage p = PageList.get(pageListSize);
			if (p.GetPageNumber() == index) {
				Point ps = new Point();
				p.GetPageSize(ps);
				return;
			}
		}
		loadAndCacheBasePage(index);
	}
	/**
	 * Loads a window of g_CachePageCount pages that starts half that many before the current page.
	 * With current page 10 and a count of 4 this is pages 8..11; at page 0 it is 0..3; in a
	 * 10-page document at page 9 it is clipped to 7..9. The lock is taken per page so that render
	 * threads can get in between pages.
	 */
	private void InitCachePages() {
		int index = getCurrentPageIndex() - (g_CachePageCount >> 1);
		if (getZalteroDocument() != null) {
			if (index < 0) {
				index = 0;
			}
			int end = 0;
			int pagecount = getZalteroDocument().GetPageCount();
			if ((g_CachePageCount + index) > pagecount) {
				end = pagecount;
			}
			else {
				end = g_CachePageCount + index;
			}
			for(;index<end;index++)
			{
				// This calls loadAndCacheBasePage directly rather than getAndCacheZalteroPage, so
				// filling the window never starts another caching thread.
				synchronized (FPDFPage.Page_Async) {
					InitCacheOnePage(index);
				}
			}
		}
	}
	/**
	 * Destroys every existing helper and rebuilds the list for the current page size and mode. It
	 * returns 0, the CreateDIB error code, -1 with no document, or the negated page number when a
	 * neighbour page cannot be loaded.
	 */
	private int _CreatePreLoadPageDIBHelpers()
	{
		int dibsize=-1;
		int err=0;
		if (mZalteroDocument==null) {
			return -1;
		}
		final int pagesizex=getCurrentPageSizeX();
		final int pagesizey=getCurrentPageSizeY();
		final int pageindex=getCurrentPageIndex();
		final int screenwidth=DocReaderActivity.mScreenWidth;
		final int screenheight=DocReaderActivity.mScreenHeight;
		ArrayList<FEMBBitmapHelper> helperList = mBitmapHelperList;
		int size=-1;
		if (null==helperList) {
			size=-1;
		}
		else
		{
			size=helperList.size()-1;
		}
		
		for (; size >= 0; size--) {
			FEMBBitmapHelper helper=helperList.get(size);
			helper.Destory(true,true);
		}
		
		if (!mUseReflow) {
			// Link coordinates depend on the display size, so they are recomputed for all cached
			// pages before new helpers are sized.
			updatePagesDeviceLinks();
		}
		
		if (mBitmapHelperList != null) {
			mBitmapHelperList.clear();
			FEMBBitmapHelper currentHelper = new FEMBBitmapHelper(mZalteroDocument);
			if (mUseReflow) {
				// The reflow helper is as wide as the screen and is capped at pixel budget /
				// screen width rows; a 720-pixel screen allows 2457600/720 = 3413 rows.
				int maxPageHeight=(int)(MaxPreLoadDIBSize>>2)/screenwidth;
				int dibHeight=pagesizey;
				if (pagesizey>maxPageHeight) {
					dibHeight=maxPageHeight;
				}
				err=currentHelper.mBaseBitmap.CreateDIB(screenwidth, dibHeight, g_EMBDIB_Format, 0,0);
				if(0!=err)
				{
					ef("ZalteroApplication:_CreatePreLoadPageDIBHelpers: reflow currentHelper CreateDIB :return "+err);
					return err;
				}
				else
				{
					currentHelper.setSizeX(pagesizex);
					currentHelper.setSizeY(pagesizey);
					currentHelper.mAddressFlags=0;
					currentHelper.setPageIndex(pageindex);
					mBitmapHelperList.add(currentHelper);
					return err;
				}
			}
			
			int pagecount=mZalteroDocument.GetPageCount();
			// With neighbour caching off, or a single-page document, only one helper is built for
			// the current page.
			if (g_shallWeCacheOtherPageHelper == false || pagecount <= 1)
			{
				int currentPageArea=pagesizex*pagesizey;
				boolean maxBlockCanLoadWholePageArea = false;
				// A page under 2457600 pixels gets a bitmap of the whole page. A larger page gets
				// a band at most 1920 rows tall whose width fills the budget: a 2000x3000 page
				// gives DIBHeight 1920 and bandwidth 2457600/1920 = 1280, so the DIB is 1280x1920.
				if ((MaxPreLoadDIBSize>>2) > currentPageArea) {
					maxBlockCanLoadWholePageArea=true;
				}
				else{
					maxBlockCanLoadWholePageArea=false;
				}
				if(maxBlockCanLoadWholePageArea) //current DIB size is suit for load whole page Area
				{
					err=currentHelper.mBaseBitmap.CreateDIB(pagesizex, pagesizey, g_EMBDIB_Format, 0,0);
				}
				else
				{
					int DIBHeight;
					if(pagesizey>1920)
					{
						DIBHeight=1920;
					}
					else
					{
						DIBHeight=pagesizey;
					}
					int bandwidth=(int)((MaxPreLoadDIBSize>>2)*1.0f/DIBHeight);
					int DIBWidth;
					if(pagesizex>bandwidth)
					{
						DIBWidth=bandwidth;
					}
					else
					{
						DIBWidth=pagesizex;
					}
					err=currentHelper.mBaseBitmap.CreateDIB(DIBWidth, DIBHeight, g_EMBDIB_Format,  0,0);

				}
				if(0!=err)
				{
					ef("ZalteroApplication:_CreatePreLoadPageDIBHelpers: single CreateDIB :return "+err);
					return err;
				}
				currentHelper.setSizeX(pagesizex);
				currentHelper.setSizeY(pagesizey);
				currentHelper.mAddressFlags=0;
				currentHelper.setPageIndex(pageindex);
				mBitmapHelperList.add(currentHelper);
			} else {
				boolean multiMode = _switchDIBMode();
				mMulitDIBMode = multiMode;
				if (multiMode) {
					int dibWidth = -1;
					int dibHeight = -1;
					// A portrait screen uses a 960x1280 block and a landscape screen uses
					// 1280x960, each shrunk to the page size when the page is smaller.
					if (screenwidth < screenheight) {
						if(pagesizex>Block_Width)
						{
							dibWidth = Block_Width;
						}
						else
						{
							dibWidth =pagesizex; 
						}
						if(pagesizey>Block_Height)
						{
							dibHeight = Block_Height;
						}
						else
						{
							dibHeight = pagesizey;
						}
					} else {
						if(pagesizex>Block_Height)
						{
							dibWidth = Block_Height;
						}
						else
						{
							dibWidth =pagesizex;
						}
						if(pagesizey>Block_Width)
						{
							dibHeight = Block_Width;
						}
						else
						{
							dibHeight =pagesizey;
						}
					}
					vf("&&&&ZalteroApplication: _CreatePreLoadPageDIBHelpers multi page: dibw="+dibWidth+",dibh="+dibHeight);
					err = currentHelper.mBaseBitmap.CreateDIB(dibWidth, dibHeight, g_EMBDIB_Format, 0, 0);
					
					if(0!=err)
					{
						ef("ZalteroApplication:_CreatePreLoadPageDIBHelpers: fifth CreateDIB :return "+err);
						return err;
					}
					currentHelper.setSizeX(pagesizex);
					currentHelper.setSizeY(pagesizey);
					currentHelper.setPageIndex(pageindex);
					currentHelper.mAddressFlags=0;
					mBitmapHelperList.add(currentHelper);
					mf("ZalteroApplication: _CreatePreLoadPageDIBHelpers:area3 currentHelper"+"="+currentHelper+"");
					// The last CreateDIB argument is a byte offset inside the shared budget. Each
					// neighbour's offset grows by one DIB size, and the loop stops before the next
					// bitmap would reach MaxPreLoadDIBSize.
					dibsize = dibWidth * dibHeight * 4;
					int currentPageIndex=pageindex;
					pagecount = mZalteroDocument.GetPageCount();
					Point pageP=new Point();
					int currentflags=0;
					int radius=1;
					Point tempP=new Point();
					// a single pass: one helper after and one before the current page
					do
					{
						// A 600x800 page gives dibsize 1920000, so the following page gets offset
						// 1920000 and the previous page 3840000. A full 960x1280 block gives
						// 4915200, and 4915200+4915200 reaches the budget at once, so no neighbour
						// is created.
						currentflags+=dibsize;
						if(currentflags+dibsize>=MaxPreLoadDIBSize)
						{
							break;
						}
						// The first neighbour is the next page, or the previous one when the
						// current page is last. The second is the previous page, or the one after
						// next when the current page is first.
						int loadpagenumber=currentPageIndex+radius;
						if(loadpagenumber>pagecount-1)
						{
							loadpagenumber=currentPageIndex-radius;
							radius++;
							if(loadpagenumber<0)
							{
								break;
							}
						}
						BasePage loadPage =getAndCacheZalteroPage(loadpagenumber);
						if(loadPage==null)
						{
							ef("ZalteroApplication:_CreatePreLoadPageDIBHelpers:getAndCacheZalteroPage return null first loadpagenumber="+loadpagenumber);
							return -loadpagenumber;
						}
						loadPage.GetPageSize(tempP);
						if(0!=err)
						{
							ef("ZalteroApplication:_CreatePreLoadPageDIBHelpers:_GetMultiPageModeLegalPageSize:return "+err);
							return err;
						}
						FEMBBitmapHelper otherHelper = new FEMBBitmapHelper(mZalteroDocument);
						err = otherHelper.mBaseBitmap.CreateDIB(dibWidth, dibHeight, g_EMBDIB_Format, 0, currentflags);

						if(0!=err)
						{
							ef("ZalteroApplication:_CreatePreLoadPageDIBHelpers:sixth return "+err);
							return err;
						}
						otherHelper.mAddressFlags=currentflags;
						getAppointPageOughtSizeAccordiingToCurrentPageSize(loadpagenumber, pageP);
						vf("&&&&ZalteroApplication: _CreatePreLoadPageDIBHelpers 1 multi page: pageP="+pageP);
						otherHelper.setSizeX(pageP.x);
						otherHelper.setSizeY(pageP.y);
						otherHelper.setPageIndex(loadpagenumber);
						mBitmapHelperList.add(otherHelper);
						mf("ZalteroApplication: _CreatePreLoadPageDIBHelpers:area3 otherHelper1"+"="+otherHelper+"");
						currentflags+=dibsize;
						if(currentflags+dibsize>=MaxPreLoadDIBSize)
						{
							break;
						}
						loadpagenumber=currentPageIndex-radius;
						if(loadpagenumber<0)
						{
							radius++;
							loadpagenumber=currentPageIndex+radius;
							if(loadpagenumber>pagecount-1)
							{
								break;
							}
						}
						loadPage = getAndCacheZalteroPage(loadpagenumber);
						if(loadPage==null)
						{
							ef("ZalteroApplication:_CreatePreLoadPageDIBHelpers:getAndCacheZalteroPage return null second loadpagenumber="+loadpagenumber);
							return -loadpagenumber;
						}
						loadPage.GetPageSize(tempP);
						if(0!=err)
						{
							return err;
						}
						otherHelper = new FEMBBitmapHelper(mZalteroDocument);

						err = otherHelper.mBaseBitmap.CreateDIB(dibWidth, dibHeight, g_EMBDIB_Format, 0, currentflags);
						
						if(0!=err)
						{
							ef("ZalteroApplication:_CreatePreLoadPageDIBHelpers:seventh return "+err);
							return err;
						}
						getAppointPageOughtSizeAccordiingToCurrentPageSize(loadpagenumber, pageP);
						vf("&&&&ZalteroApplication: _CreatePreLoadPageDIBHelpers 2 multi page: pageP="+pageP);
						otherHelper.setSizeX(pageP.x);
						otherHelper.setSizeY(pageP.y);
						otherHelper.setPageIndex(loadpagenumber);
						otherHelper.mAddressFlags=currentflags;
						mBitmapHelperList.add(otherHelper);
						mf("ZalteroApplication: _CreatePreLoadPageDIBHelpers:area3 otherHelper2"+"="+otherHelper+"");
						radius++;
					} while(radius<1);
				}
				else
				{
					vf("&&&&ZalteroApplication : _CreatePreLoadPageDIBHelpers double page");
					int DIBWidth=screenwidth;
					int DIBHeight=screenheight;
					// Half the budget is 4915200 bytes, exactly one 960x1280 four-byte buffer, so
					// the current and second helper bitmaps lie back to back.
					int secondflag=MaxPreLoadDIBSize>>1;
					if(screenwidth>screenheight)
					{
						DIBWidth=Block_Height;
						DIBHeight=Block_Width;
						err = currentHelper.mBaseBitmap.CreateDIB(DIBWidth, DIBHeight,
								g_EMBDIB_Format, 0, 0);
						if(0!=err)
						{
							ef("ZalteroApplication:_CreatePreLoadPageDIBHelpers: first CreateDIB :return "+err);
							return err;
						}
						currentHelper.setSizeX(pagesizex);
						currentHelper.setSizeY(pagesizey);
						currentHelper.mAddressFlags=0;
						currentHelper.setPageIndex(pageindex);
						mBitmapHelperList.add(currentHelper);
						mf("ZalteroApplication: _CreatePreLoadPageDIBHelpers:area1 currentHelper"+"="+currentHelper+"");
						if (pagecount > 1) {
							FEMBBitmapHelper otherHelper = new FEMBBitmapHelper(mZalteroDocument);
							err = otherHelper.mBaseBitmap.CreateDIB(DIBWidth, DIBHeight, g_EMBDIB_Format, 0, (secondflag));
							if(0!=err)
							{
								ef("ZalteroApplication:_CreatePreLoadPageDIBHelpers: second CreateDIB :return "+err);
								return err;
							}
							otherHelper.mAddressFlags=(secondflag);
							Point tempP= new Point();
							// On the last page the second helper takes the previous page;
							// otherwise it takes the next one. Its size follows the current zoom.
							if(pageindex==pagecount-1)
							{
								getAppointPageOughtSizeAccordiingToCurrentPageSize(pageindex-1, tempP);
								otherHelper.setSizeX(tempP.x);
								otherHelper.setSizeY(tempP.y);
								otherHelper.setPageIndex(pageindex-1);
							}
							else
							{
								getAppointPageOughtSizeAccordiingToCurrentPageSize(pageindex+1, tempP);
								otherHelper.setSizeX(tempP.x);
								otherHelper.setSizeY(tempP.y);
								otherHelper.setPageIndex(pageindex+1);
							}
							mBitmapHelperList.add(otherHelper);
							mf("ZalteroApplication: _CreatePreLoadPageDIBHelpers:area1 otherHelper"+"="+otherHelper+"");
						}
					}
					else
					{
						DIBWidth=Block_Width;
						DIBHeight=Block_Height;
						err = currentHelper.mBaseBitmap.CreateDIB(DIBWidth, DIBHeight,
								g_EMBDIB_Format, 0,0);
						if(0!=err)
						{
							ef("ZalteroApplication:_CreatePreLoadPageDIBHelpers: third CreateDIB :return "+err);
							return err;
						}
						currentHelper.setSizeX(pagesizex);
						currentHelper.setSizeY(pagesizey);
						currentHelper.mAddressFlags=0;
						currentHelper.setPageIndex(pageindex);
						mBitmapHelperList.add(currentHelper);
						mf("ZalteroApplication: _CreatePreLoadPageDIBHelpers:area2 currentHelper"+"="+currentHelper+"");
						if (pagecount > 1) {
							FEMBBitmapHelper otherHelper = new FEMBBitmapHelper(mZalteroDocument);
							err = otherHelper.mBaseBitmap.CreateDIB(DIBWidth, DIBHeight, g_EMBDIB_Format, 0, (secondflag));
							if(0!=err)
							{
								ef("ZalteroApplication:_CreatePreLoadPageDIBHelpers: fourth CreateDIB :return "+err);
								return err;
							}
							otherHelper.mAddressFlags=(secondflag);
							Point tempP= new Point();
							if(pageindex==pagecount-1)
							{
								getAppointPageOughtSizeAccordiingToCurrentPageSize(pageindex-1, tempP);
								otherHelper.setSizeX(tempP.x);
								otherHelper.setSizeY(tempP.y);
								otherHelper.setPageIndex(pageindex-1);
							}
							else
							{
								getAppointPageOughtSizeAccordiingToCurrentPageSize(pageindex+1, tempP);
								otherHelper.setSizeX(tempP.x);
								otherHelper.setSizeY(tempP.y);
								otherHelper.setPageIndex(pageindex+1);
							}
							mBitmapHelperList.add(otherHelper);
							mf("ZalteroApplication: _CreatePreLoadPageDIBHelpers:area2 otherHelper"+"="+otherHelper+"");
						}
					}
				}
			}
		}
		return err;
	}
	@Deprecated
	private int _UpdatePageDIBHelper(int nowCurrentPageNumber,int requestpage, boolean setpagenumberrelated)
	{
		return 0;
	}
	/**
	 * Returns the largest helper page index when bigger is true and the smallest when it is false,
	 * whatever their relation to the current page. For example, helpers on pages 4, 5 and 6 with
	 * current page 5 give 6 and 4. It returns Integer.MIN_VALUE for an empty or null list.
	 */
	private int FindFarestPageIndexInCacheDIBList(int currentPageIndex,boolean pageNumberBiggerThanCurrent)
	{
		int result=Integer.MIN_VALUE;
		ArrayList<FEMBBitmapHelper> helperList =  mBitmapHelperList;
		if(helperList!=null && helperList.size()>0){
			int fromcurrent=Integer.MIN_VALUE;
			if(pageNumberBiggerThanCurrent)
			{
				for(FEMBBitmapHelper helper:helperList)
				{
					if(helper.getPageIndex()-currentPageIndex>fromcurrent)
					{
						fromcurrent=helper.getPageIndex()-currentPageIndex;
					}
				}
			}
			else
			{
				fromcurrent=Integer.MAX_VALUE;
				for(FEMBBitmapHelper helper:helperList)
				{
					if(helper.getPageIndex()-currentPageIndex<fromcurrent)
					{
						fromcurrent=helper.getPageIndex()-currentPageIndex;
					}
				}
	
			}
			if(fromcurrent!=Integer.MIN_VALUE)
			{
				result=currentPageIndex+fromcurrent;
			}
		}
		else
		{
			result=Integer.MIN_VALUE;
		}
		return result;
	}
	@Deprecated
	private int ForceUpdateDIBHelper(int currentPageIndex,int requestpage,boolean b)
	{
		return -1; 
	}
	@Deprecated
	private int _turncanvasstartx2pagestartx(int requestpage,final int currentPageIndex,int currentcanvasstartx,int dibwidth)
	{
		int pageStartx=0;
		final int pagesizex = getCurrentPageSizeX();
		if(pagesizex>dibwidth)
		{
			if(currentcanvasstartx>0)
			{
				pageStartx=-currentcanvasstartx;
			}
		}
		return pageStartx;
		
	}
	@Deprecated
	private int _turncanvasstarty2pagestarty(int requestpage,final int currentPageIndex,int currentcanvasstarty,int dibheight)
	{
		int pageStarty=0;
		final int pagesizey = getCurrentPageSizeY();
		if(pagesizey>dibheight)
		{
			if(currentcanvasstarty>0)
			{
				pageStarty=-currentcanvasstarty;
			}
		}
		return pageStarty;
	}
	@Deprecated
	private FEMBBitmapHelper _getAndUpdateCacheBitmapHelper(int currentPageIndex,int requestpage)
	{
		return null;
	}
	/**
	 * Returns the first helper assigned to the page, or null.
	 */
	private FEMBBitmapHelper _justFindPageIndexHelper(int requestpage)
	{
		FEMBBitmapHelper value =null;
		for (FEMBBitmapHelper helper : mBitmapHelperList) {
			if (helper.getPageIndex()==requestpage) {
				value=helper;
				break;
			}
		}
		if (null==value) {
			vf("ZalteroApplication _justFindPageIndexHelper : find null");
		}
		return value;
	}
	
	/**
	 * When the helper can be locked at once, its params are replaced and rendering starts.
	 * Otherwise an action is queued on the helper with the new params; it applies them and renders
	 * later. needloadafterrender is passed through to the render thread.
	 */
	private void _lockHelperAndAsnyRender(final FEMBBitmapHelper helper,final FEMBHelperParams newParams,final boolean needloadafterrender)
	{
		vf("###ZalteroApplication _lockHelperAndAsnyRender helper="+helper+",newParams="+newParams+",needload="+needloadafterrender);
		if( helper.lockBitmap() )
		{
			helper.setParams(newParams);
			AsyncRenderBlock(helper,needloadafterrender);
		}
		else
		{
			track("ZalteroApplication _lockHelperAndAsnyRender addUnlockMessageToStack ");
			helper.addUnlockMessageToStack(new ForceActionWhileUnlocked() {
				@Override
				public void action(FEMBBitmapHelper tobeforce,
						FEMBHelperParams params) {
					tobeforce.setParams(params);
					AsyncRenderBlock(tobeforce,needloadafterrender);
				}
			},newParams);
		}
	}
	/**
	 * needNextorPre gives the direction of travel: negative means towards earlier pages, anything
	 * else towards later ones. The method throws when no helper at all can be found to hold the
	 * current page.
	 */
	protected void AsnyDataRefresh(int needNextorPre) throws Exception
	{
		track("ZalteroApplication AsnyDataRefresh,needNextorPre="+needNextorPre);
		FEMBBitmapHelper currentHelper=null;
		int currentPageIndex=getCurrentPageIndex();
		int currentcanvasStartX=getCanvasStartX();
		int currentcanvasStartY=getCanvasStartY();
		int currentpageSizeX = getCurrentPageSizeX();
		int currentpageSizeY = getCurrentPageSizeY();
		
		if (getReflowState()) //reflow mode: single.the mBitmapHelperList must have only one element right now
		{
			// Reflow builds exactly one helper, so index 0 is the current page's helper; an empty
			// list would throw here.
			currentHelper=mBitmapHelperList.get(0);
			if (null==currentHelper) {
				ef("ZalteroApplication AsnyDataRefresh reflow get helper ==null");
			}
			else
			{
				FEMBHelperParams newcurrentHelperParams=currentHelper.new FEMBHelperParams();
				newcurrentHelperParams.mPageNumber=currentPageIndex;
				newcurrentHelperParams.mPageSizeX=currentpageSizeX;
				newcurrentHelperParams.mPageSizeY=currentpageSizeY;
				newcurrentHelperParams.mStartX=currentHelper.getStartX();
				newcurrentHelperParams.mStartY=currentHelper.getStartY();
				Point newstartpoint =_pageMoveOutCacheHelper(currentHelper.mBaseBitmap, newcurrentHelperParams, currentPageIndex, currentcanvasStartX, currentcanvasStartY, 0);
				if (newstartpoint != null) {
					track("###ZalteroApplication AsnyDataRefresh:newstartpoint!=null");
					newcurrentHelperParams.mStartX=newstartpoint.x;
					newcurrentHelperParams.mStartY=newstartpoint.y;
					_lockHelperAndAsnyRender(currentHelper, newcurrentHelperParams, true);//need load data after EMB's render
				}
			}
			
		}
		else
		{
			int cachedibsize=mBitmapHelperList.size();
			int currentPageJustUse=-1;
			
			// Both extremes are taken before any helper is retargeted, so the choices below are
			// based on the list as it was on entry.
			int backFarest=FindFarestPageIndexInCacheDIBList(currentPageIndex, false);
			int forwardFarest=FindFarestPageIndexInCacheDIBList(currentPageIndex, true);
			currentHelper=_justFindPageIndexHelper(currentPageIndex);
			track("###ZalteroApplication AsnyDataRefresh:currentPageIndex="+currentPageIndex+",cachedibsize="+cachedibsize+",backFarest="+backFarest+",forwardFarest="+forwardFarest);
			if(currentHelper != null)
			{
				track("###ZalteroApplication AsnyDataRefresh:currentHelper!=null");
				FEMBHelperParams newcurrentHelperParams=currentHelper.new FEMBHelperParams();
				newcurrentHelperParams.mPageNumber=currentPageIndex;
				newcurrentHelperParams.mPageSizeX=currentpageSizeX;
				newcurrentHelperParams.mPageSizeY=currentpageSizeY;
				newcurrentHelperParams.mStartX=currentHelper.getStartX();
				newcurrentHelperParams.mStartY=currentHelper.getStartY();
				Point newstartpoint= _pageMoveOutCacheHelper(currentHelper.mBaseBitmap, newcurrentHelperParams, currentPageIndex, currentcanvasStartX, currentcanvasStartY, 0);
				if (newstartpoint != null) {
					track("###ZalteroApplication AsnyDataRefresh:newstartpoint!=null");
					newcurrentHelperParams.mStartX=newstartpoint.x;
					newcurrentHelperParams.mStartY=newstartpoint.y;
					_lockHelperAndAsnyRender(currentHelper, newcurrentHelperParams,true);
				}
			}
			else //no cached helper holds the current page
			{
				track("###ZalteroApplication AsnyDataRefresh:currentHelper==null");
				FEMBBitmapHelper replaceHelper=null;
				// A helper is taken from the side away from travel. For example, with helpers on
				// pages 4, 5 and 6, a move forward to 7 reuses the page-4 helper; a move back
				// reuses the farthest-forward one.
				if(needNextorPre<0)
				{
					if(forwardFarest!=Integer.MIN_VALUE)
					{
						replaceHelper = _justFindPageIndexHelper(forwardFarest);
					}
					else if(backFarest!=Integer.MIN_VALUE){
						replaceHelper = _justFindPageIndexHelper(backFarest);
					}
				}
				else
				{
					if(backFarest!=Integer.MIN_VALUE)
					{
						replaceHelper = _justFindPageIndexHelper(backFarest);
					}
					else if(forwardFarest!=Integer.MIN_VALUE)
					{
						replaceHelper = _justFindPageIndexHelper(forwardFarest);
					}
				}
				if (null==replaceHelper)
				{
					vf("from anna to bella and clara,there is no your name");
					// Fallback: the helper farthest from the current page by absolute distance.
					int max=-1;
					for(FEMBBitmapHelper s:mBitmapHelperList)
					{
						int temp=Math.abs(s.getPageIndex()-currentPageIndex);
						if(temp>max)
						{
							max=temp;
							replaceHelper=s;
						}
					}
				}
				if (null==replaceHelper)
				{
					ef("ZalteroApplication:AsnyDataRefresh : mBitmapHelperList="+mBitmapHelperList+",cPI="+currentPageIndex+",bF="+backFarest+",fF="+forwardFarest+",nNorP"+needNextorPre);
					ef("ZalteroApplication:AsnyDataRefresh : current page find replaceHelper failed!!");
					throw new Exception("Illegal State ;currentHelper can not find!");
				}
				else
				{
					// Records the stolen helper's old page. Its params are applied asynchronously,
					// so it may still report that page, and the neighbour steps skip it by this
					// value.
					currentPageJustUse=replaceHelper.getPageIndex();
					track("###ZalteroApplication AsnyDataRefresh: current replaceHelper!=null");
					FEMBHelperParams newreplaceHelperParams=replaceHelper.new FEMBHelperParams();
					newreplaceHelperParams.mPageNumber=currentPageIndex;
					newreplaceHelperParams.mPageSizeX=currentpageSizeX;
					newreplaceHelperParams.mPageSizeY=currentpageSizeY;
					_setOughtTobeStartPosition(newreplaceHelperParams, replaceHelper.mBaseBitmap.GetDIBWidth(), 
						replaceHelper.mBaseBitmap.GetDIBHeight(), currentPageIndex, currentcanvasStartX, currentcanvasStartY, 0);
					_lockHelperAndAsnyRender(replaceHelper, newreplaceHelperParams, true);
				}
			}
			// With power saving on, only the current page is refreshed.
			if (g_shallWeCacheOtherPageHelper)
			{
				
				if(currentPageIndex>0)
				{	
					track("###ZalteroApplication AsnyDataRefresh: currentPageIndex>0");
					FEMBBitmapHelper preHelper= _justFindPageIndexHelper(currentPageIndex-1);
					// An existing previous-page helper is only repositioned if it lost coverage,
					// and it is never re-rendered for loading into the view.
					if (preHelper != null && currentPageJustUse != currentPageIndex - 1) {
						track("###ZalteroApplication AsnyDataRefresh:preHelper!=null");
						Point prestartpoint =_pageMoveOutCacheHelper(preHelper.mBaseBitmap, preHelper.getCopyParams(), currentPageIndex, currentcanvasStartX, currentcanvasStartY, 0);
						if (prestartpoint!=null)
						{
							track("###ZalteroApplication AsnyDataRefresh:prestartpoint!=null");
							FEMBHelperParams newpreHelperParams=preHelper.new FEMBHelperParams();
							newpreHelperParams.mPageNumber=currentPageIndex-1;
							newpreHelperParams.mPageSizeX=preHelper.getSizeX();
							newpreHelperParams.mPageSizeY=preHelper.getSizeY();
							newpreHelperParams.mStartX=prestartpoint.x;
							newpreHelperParams.mStartY=prestartpoint.y;
							_lockHelperAndAsnyRender(preHelper, newpreHelperParams, false); // no need load data to view 
						}
					}
					else
					{
						if (currentPageJustUse == currentPageIndex -1)

						{
							ef("ZalteroApplication AsnyDataRefresh : currentPage use pre helper!!");
						}
						FEMBBitmapHelper replaceHelper=null;
						// With two helpers or fewer, and only when moving back, any helper that is
						// not on the current page or just used is retargeted to the previous page.
						if (cachedibsize<=2 && needNextorPre<0)
						{
							for(FEMBBitmapHelper s:mBitmapHelperList)
							{
								if (s.getPageIndex() == currentPageIndex || s.getPageIndex() == currentPageJustUse) {
									continue;
								}
								replaceHelper=s;
								break;
							}
						}
						if (cachedibsize>=3)
						{
							// With three or more helpers, the farthest-forward helper is taken
							// unless it is the current page, the next page or the one just used;
							// otherwise the farthest by distance is taken, and because max starts
							// at 1 only helpers more than one page away qualify.
							if (forwardFarest != currentPageIndex
									&& forwardFarest != Integer.MIN_VALUE
									&& forwardFarest != currentPageIndex + 1
									&& forwardFarest != currentPageJustUse)
							{
								replaceHelper = _justFindPageIndexHelper(forwardFarest);
							} 
							else
							{
								int max=1;
								for(FEMBBitmapHelper s:mBitmapHelperList)
								{
									if(s.getPageIndex()!=currentPageJustUse)
									{
										int temp=Math.abs(s.getPageIndex()-currentPageIndex);
										if(temp>max)
										{
											max=temp;
											replaceHelper=s;
										}
									}
								}
							}
						}
						if (replaceHelper!=null)
						{
							track("###ZalteroApplication AsnyDataRefresh:pre replaceHelper!=null");
							FEMBHelperParams newpreHelperParams=replaceHelper.new FEMBHelperParams();
							newpreHelperParams.mPageNumber=currentPageIndex-1;
							Point point = new Point();
							getAppointPageOughtSizeAccordiingToCurrentPageSize(currentPageIndex-1, point);
							newpreHelperParams.mPageSizeX=point.x;
							newpreHelperParams.mPageSizeY=point.y;
							_setOughtTobeStartPosition(newpreHelperParams, replaceHelper.mBaseBitmap.GetDIBWidth(),
									replaceHelper.mBaseBitmap.GetDIBHeight(), currentPageIndex, currentcanvasStartX, currentcanvasStartY, 0);
							_lockHelperAndAsnyRender(replaceHelper, newpreHelperParams, false);
						}
						else
						{
							ef("ZalteroApplication ADR mBHL="+mBitmapHelperList+",nNoP="+needNextorPre+",cPJU="+currentPageJustUse+",fFa="+forwardFarest);
							ef("ZalteroApplication AsnyDataRefresh: may be an error,not find previous page helper");
						}
					}
				}
				if(currentPageIndex<mZalteroDocument.GetPageCount()-1)
				{
					// If the current page took the old next-page helper, the next page is left
					// unfilled in this pass.
					if (currentPageJustUse == currentPageIndex + 1) {
						ef("ZalteroApplication AsnyDataRefresh : currentPage use next helper!!");
					}
					else
					{
						FEMBBitmapHelper nextHelper=_justFindPageIndexHelper(currentPageIndex+1);
						if (nextHelper!=null)
						{
							track("###ZalteroApplication AsnyDataRefresh:nextHelper!=null");
							Point nextstartpoint =
									_pageMoveOutCacheHelper(nextHelper.mBaseBitmap, nextHelper.getCopyParams(), currentPageIndex, currentcanvasStartX, currentcanvasStartY, 0);
							if (nextstartpoint != null) {
								track("###ZalteroApplication AsnyDataRefresh:nextstartpoint!=null");
								FEMBHelperParams newnextHelperParams=nextHelper.new FEMBHelperParams();
								newnextHelperParams.mPageNumber=currentPageIndex+1;
								newnextHelperParams.mPageSizeX=nextHelper.getSizeX();
								newnextHelperParams.mPageSizeY=nextHelper.getSizeY();
								newnextHelperParams.mStartX=nextstartpoint.x;
								newnextHelperParams.mStartY=nextstartpoint.y;
								track("###ZalteroApplication AsnyDataRefresh: newnextHelperParams="+newnextHelperParams);
								_lockHelperAndAsnyRender(nextHelper, newnextHelperParams, false);
							}
						}
						else{
							FEMBBitmapHelper replaceHelper=null;
							// This mirrors the previous-page case: small lists retarget only when
							// moving forward, and larger lists take the farthest-back helper
							// unless it is the current, previous or just-used page.
							if (cachedibsize<=2 && needNextorPre>0)
							{
								for(FEMBBitmapHelper s:mBitmapHelperList)
								{
									if (s.getPageIndex() == currentPageIndex || s.getPageIndex() == currentPageJustUse) {
										continue;
									}
									replaceHelper=s;
									break;
								}
							}
							if (cachedibsize>=3)
							{
								if (backFarest != currentPageIndex
										&& backFarest != currentPageIndex - 1
										&& backFarest != Integer.MIN_VALUE
										&& backFarest != currentPageJustUse)
								{
									track("###ZalteroApplication AsnyDataRefresh:next helper find backFarest use");
									replaceHelper = _justFindPageIndexHelper(backFarest);
								} 
								else
								{
									track("###ZalteroApplication AsnyDataRefresh:next helper find backFarest cannot use");
									int max=1;
									for(FEMBBitmapHelper s:mBitmapHelperList)
									{
										if(s.getPageIndex()!=currentPageJustUse)
										{
											int temp=Math.abs(s.getPageIndex()-currentPageIndex);
											if(temp>max)
											{
												max=temp;
												replaceHelper=s;
											}
										}
									}
								}
							}
							if (replaceHelper!=null)
							{
								track("###ZalteroApplication AsnyDataRefresh:next replaceHelper!=null");
								FEMBHelperParams newnextHelperParams=replaceHelper.new FEMBHelperParams();
								newnextHelperParams.mPageNumber=currentPageIndex+1;
								Point point = new Point();
								getAppointPageOughtSizeAccordiingToCurrentPageSize(currentPageIndex+1, point);
								newnextHelperParams.mPageSizeX=point.x;
								newnextHelperParams.mPageSizeY=point.y;
								_setOughtTobeStartPosition(newnextHelperParams, replaceHelper.mBaseBitmap.GetDIBWidth(),
										replaceHelper.mBaseBitmap.GetDIBHeight(), currentPageIndex, currentcanvasStartX, currentcanvasStartY, 0);
								_lockHelperAndAsnyRender(replaceHelper, newnextHelperParams, false);
							}
							else
							{
								ef("ZalteroApplication ADR mBHL="+mBitmapHelperList+",nNoP="+needNextorPre+",cPJU="
								+currentPageJustUse+",bFa="+backFarest);
								ef("ZalteroApplication AsnyDataRefresh: may be an error,not find next page helper");
							}
						}
					}
				}
			}
		}
	}
	
	/**
	 * A helper is returned only when it is assigned to the page, has a non-zero size, has been
	 * positioned (start is not the Integer.MAX_VALUE sentinel) and its bitmap is not in use. A
	 * negative page returns null.
	 */
	protected FEMBBitmapHelper getCacheBitmapHelper(int requestpage,int currentcanvasstartx ,int currentcanvasstarty)
	{
		int currentPageIndex=getCurrentPageIndex();
		if (requestpage<0) {
			return null;
		}
		FEMBBitmapHelper result=null;
		ArrayList<FEMBBitmapHelper> helperList = mBitmapHelperList;
		if(null!=mBitmapHelperList)
		{
			for(FEMBBitmapHelper helper:helperList )
			{
				if(helper.getPageIndex()==requestpage 
						&& helper.getSizeX()>0 && helper.getSizeY()>0
						&& helper.getStartX()!=Integer.MAX_VALUE
						&& helper.getStartY()!=Integer.MAX_VALUE
						&& !helper.BitmapIsUsing())
				{
					result= helper;
					break;
				}
			}
		}
		return result;
	}
	
	
	/**
	 * Re-renders annotations into every helper of the current page, offset by the negated start so
	 * that each DIB receives its own window. If no helper matches, err stays -1, and only the last
	 * helper's result decides whether mOOMHappenTime is reset.
	 */
	protected void PDFAnnotForceRefreshCurrentHelperData()
	{
		int currentPageIndex = getCurrentPageIndex();
		FPDFPage fpage = (FPDFPage)getAndCacheZalteroPage(currentPageIndex);
		if (null!=fpage)
		{
			int err=-1;
			ArrayList<FEMBBitmapHelper> helperList =mBitmapHelperList;
			for(FEMBBitmapHelper helper:helperList)
			{
				if(helper.getPageIndex()==currentPageIndex)
				{
					err=fpage.AnnotRTStartRender(helper.mBaseBitmap, - helper.getStartX(), -helper.getStartY(), helper.getSizeX(), helper.getSizeY(), 0);
				}
			}
			if (0!=err) {
				ef("ZalteroApplication PDFAnnotForceRefreshCurrentHelperData at last err!=0");
				return;
			}
			mOOMHappenTime=0;
		}
		else
		{
			ef("ZalteroApplication PDFAnnotForceRefreshCurrentHelperData fpage==null");
		}
		
	}
	@Deprecated
	private boolean _CanLoadThisHelperAsOtherPage(FEMBBitmapHelper otherHelper ,boolean pageMoveRight)
	{
		return false;
	}

	@Deprecated
	private int _LoadAllOtherPageWhichSatisfySomeCondition()
	{
		int error=0;
		return error;
	}
	
	private boolean createCurrentPageThumbnail(FEMBBitmapHelper curHelper)
	{
		boolean success=false;
		if(curHelper==null || curHelper.mBaseBitmap==null)
		{
			return false;
		}
		int pagesizex=curHelper.getSizeX();
		int pagesizey=curHelper.getSizeY();
		int dibsizex=curHelper.mBaseBitmap.GetDIBWidth();
		int dibsizey=curHelper.mBaseBitmap.GetDIBHeight();
		if(NeedToLoadThumbnail(dibsizex, dibsizey))
		{
			int thumbnailheight;
			int thumbnailwidth;
			// Fits the page into 300x400 keeping its aspect: for a 1200x2000 page, 1200*400 <
			// 2000*300, so the height is 400 and the width is 1200*400/2000 = 240.
			if(pagesizex*Thumbnail_MaxHeight<pagesizey*Thumbnail_MaxWidth)
			{
				thumbnailheight=Thumbnail_MaxHeight;
				thumbnailwidth=pagesizex*Thumbnail_MaxHeight/pagesizey;
				if(thumbnailwidth>Thumbnail_MaxWidth)
				{
					thumbnailwidth=Thumbnail_MaxWidth;
				}
			}
			else
			{
				thumbnailwidth=Thumbnail_MaxWidth;
				thumbnailheight=pagesizey*Thumbnail_MaxWidth/pagesizex;
				if(thumbnailheight>Thumbnail_MaxHeight)
				{
					thumbnailheight=Thumbnail_MaxHeight;
				}
			}
			// The previous thumbnail bitmap is freed before a new helper replaces it. The page
			// index is not set here; the render thread sets it once the thumbnail render succeeds.
			if (mThumbnailHelper != null && mThumbnailHelper.mBaseBitmap != null) {
				mThumbnailHelper.mBaseBitmap.DestroyDIB();
			}
			mThumbnailHelper=new FEMBBitmapHelper(mZalteroDocument);
			int err=mThumbnailHelper.mBaseBitmap.CreateDIB(thumbnailwidth, thumbnailheight, g_EMBDIB_Format, 0, 0xffffffff);
			if(0!=err)
			{
				ef("ZalteroApplication : createCurrentPageThumbnail createDIB return "+err);
			}
			else
			{
				mThumbnailHelper.mBaseBitmap.Memset(0xffffffff,0xffffffff);
				mThumbnailHelper.setStartX(0);
				mThumbnailHelper.setStartY(0);
				mThumbnailHelper.mAddressFlags=0xffffffff;
				mThumbnailHelper.setSizeX(thumbnailwidth);
				mThumbnailHelper.setSizeY(thumbnailheight);
				success=true;
			}
		}
			
		return success;
	}
	
	/**
	 * Each call starts its own thread. The thread looks up the page under the lock, posts message
	 * 1, parses the page if needed and renders the thumbnail for the current page. It then renders
	 * the helper's window, unlocks the helper and posts either 2 (not the current page) or 0 with
	 * the helper once the callback allows drawing.
	 */
	private void AsyncRenderBlock(final FEMBBitmapHelper fbmsg,final boolean drawdataafterload)
	{
		track("ZalteroApplication AsyncLoadBitmap");
		vf("##$$AsnycLoop:AsyncRenderBlock,fbmsg="+fbmsg+",drawdataafterload="+drawdataafterload);
		if(fbmsg==null)
		{
			ef("ZalteroApplication:AsyncRenderBlock:somebody give me a null helper");
			return;
		}

		new Thread(){
			@Override
			public void run() {	
				ThreadUsingEMBCount++;
				ef("ZalteroApplication new Thread().run() id="+getId()+"thread count="+ThreadUsingEMBCount );
				BasePage goalPage=null;
				// Page_Async is the same lock that _ReleaseOnePageInList and
				// ArrangeZalteroCachePages hold around ClosePage and list removal. That stops a page
				// from being closed and removed while this thread looks it up.
				synchronized (FPDFPage.Page_Async) {
					goalPage = getAndCacheZalteroPage(fbmsg.getPageIndex());
				}
				if(null==goalPage)
				{
					fbmsg.unlockBitmap(false);
					ThreadUsingEMBCount--;
					return;
				}
				AsnycHandler.sendEmptyMessage(1);
				int err=0;
				ef("Thread forceStopThreads="+forceStopThreads);
				int progress = goalPage.GetParseProgress();
				if(progress<100)
				{
					err = goalPage.StartParse(false);
					if(forceStopThreads==true)
					{
						AsnycHandler.sendMessage(AsnycHandler.obtainMessage(-1, "Force Stop"));
						fbmsg.unlockBitmap(false);
						ThreadUsingEMBCount--;
						return;
					}
					// Link rectangles are converted to device coordinates only right after a fresh
					// parse, using the current display size.
					if(g_HandleLink && err==0)
					{
						if(goalPage instanceof FPDFPage)
						{
							FPDFPage fpage=(FPDFPage)goalPage;
							int linkErr=fpage.ConvertLinkToDeviceCoordinate(getCurrentPageSizeX(),getCurrentPageSizeY());
							if (linkErr!=0) {
								ef("AsyncRenderBlock in thread ,ConvertLinkToDeviceCoordinate return "+linkErr);
							}
						}
					}
				}
				if(0!=err)
				{
					AsnycHandler.sendMessage(AsnycHandler.obtainMessage(-1, "StartParse return "+err));
					ef("AsyncRenderBlock in thread ,StartParse return "+err);
					fbmsg.unlockBitmap(false);
					ThreadUsingEMBCount--;
					return;
				}
				
				if (!getReflowState()) {
					track("ZalteroApplication: Thumbnail goalPage.pageNumber="+goalPage.GetPageNumber()
							+",thumbnail.page="+(mThumbnailHelper==null?-1:mThumbnailHelper.getPageIndex())
							+",fbmsg.PageIndex="+fbmsg.getPageIndex()
							+",currentPageIndex="+getCurrentPageIndex());
					// The thumbnail is produced only for the page on screen and only outside
					// reflow; a thumbnail failure is logged and does not stop the main render.
					if(goalPage.GetPageNumber()==getCurrentPageIndex())
					{
						if(createCurrentPageThumbnail(fbmsg))
						{
							err = goalPage.StartRender(mThumbnailHelper.mBaseBitmap, 0, 0, mThumbnailHelper.getSizeX(), mThumbnailHelper.getSizeY(), 0, g_renderFlags, null, 0);
							if(err != 0)
							{
								mThumbnailHelper.Destory(true, true);
								ef("ZalteroApplication StartRender thumbnail error! err="+err);
								ef("ZalteroApplication StartRender thumbnail  mThumbnailHelper.mBaseBitmap="
								+mThumbnailHelper.mBaseBitmap+"mThumbnailHelper.getSizeX()="+mThumbnailHelper.getSizeX()+"mThumbnailHelper.getSizeY()="+mThumbnailHelper.getSizeY());
							}
							else
							{
								mThumbnailHelper.setPageIndex(getCurrentPageIndex());
							}
						}
					}
					// mNeedPause is set only for the length of the paused render loop and is
					// cleared afterwards.
					goalPage.mNeedPause=true;
					// Negative start offsets shift the page so that the helper's window lands at
					// the DIB origin.
					err = goalPage.StartRender(fbmsg.mBaseBitmap, -fbmsg.getStartX(), -fbmsg.getStartY(), fbmsg.getSizeX(), fbmsg.getSizeY(), 0, g_renderFlags, null, 0);
					fbmsg.HandleLink(goalPage);
					// 8: rendering paused, more to do
					while(err==8 && !fbmsg.RenderNeedToPause())
					{
						mf("mParseUseWithRender");
						err=goalPage.ContinueRender(0);
						if(forceStopThreads==true)
						{
							AsnycHandler.sendMessage(AsnycHandler.obtainMessage(-1, "Force Stop"));
							fbmsg.unlockBitmap(false);
							ThreadUsingEMBCount--;
							return;
						}
					}
					goalPage.mNeedPause =false;
				}
				else{
					FPDFPage fpage = (FPDFPage)goalPage;
					track("ZalteroApplication: thread RFStartRender msg="+fbmsg+",id="+this.getId());
					err = fpage.RFStartRender(fbmsg.mBaseBitmap, -fbmsg.getStartX(), -fbmsg.getStartY(), fbmsg.getSizeX(), fbmsg.getSizeY(), 0);
				}
				// A non-zero err still unlocks the helper and reports -1, and the thread continues
				// to the page-index check.
				if(err==0)
				{
					mOOMHappenTime=0;
				}
				vf("ZalteroApplication: thread : fbmsg="+String.valueOf(fbmsg)+",drawdataafterload="+drawdataafterload);
				fbmsg.unlockBitmap(false);
				
				if(0!=err)
				{
					AsnycHandler.sendMessage(AsnycHandler.obtainMessage(-1, "goalPage["+goalPage.GetPageNumber()+"].StartRender return "+err+","+String.valueOf(fbmsg)));
					ef("goalPage["+goalPage.GetPageNumber()+"].StartRender return "+err+","+String.valueOf(fbmsg));
				}
				
				// The current page index is read again here because the user may have turned pages
				// during the render.
				if(fbmsg.getPageIndex() != getCurrentPageIndex())
				{
					AsnycHandler.sendEmptyMessage(2);
					ThreadUsingEMBCount--;
					return;
				}
				else
				{
					vf("need drawdataafter load fbmsg.getPageIndex()==getCurrentPageIndex()");
					// The thread polls every 100 ms until the callback accepts the helper or a
					// forced stop is requested.
					while(!mBitmapLoadedCallBack.CanDrawBitmapNow(fbmsg))
					{
						if(forceStopThreads==true)
						{
							AsnycHandler.sendMessage(AsnycHandler.obtainMessage(-1, "Force Stop"));
							fbmsg.unlockBitmap(false);
							ThreadUsingEMBCount--;
							return;
						}
						try
						{
							Thread.sleep(100);
						} catch (InterruptedException e)
						{
							e.printStackTrace();
						}
						
					}
					AsnycHandler.sendMessage(AsnycHandler.obtainMessage(0, fbmsg));
					ThreadUsingEMBCount--;
					return;
				}
			}
		}.start();
	}
	
	/**
	 * A Handler created without a looper binds to the thread that builds the Application, so
	 * callback methods run there rather than on render threads. The codes are 0 for data with the
	 * helper, 1 for start, 2 for done without drawing and -1 for an error string.
	 */
	final Handler AsnycHandler=new Handler(){
		@Override
		public void handleMessage(Message msg) {
			if(mBitmapLoadedCallBack==null)
			{
				ef("ZalteroApplication: AsnycHandler: mBitmapLoadedCallBack==null");
			}
			else
			{
				switch (msg.what) {
				case 0:
					mBitmapLoadedCallBack.BitmapDataLoaded((FEMBBitmapHelper)msg.obj);
					mBitmapLoadedCallBack.informComplete();
					break;
				case 2:
					mBitmapLoadedCallBack.informComplete();
					break;
				case -1:
					mBitmapLoadedCallBack.LoadBitmapOccurError((String)msg.obj);
					mBitmapLoadedCallBack.informComplete();
					break;
				case 1:
					mBitmapLoadedCallBack.startLoadInform();
					break;
					
				default:
					break;
				}
			}
		};
	};
	
	/**
	 * Scales the target page's native size by the current page's display/native ratio so that all
	 * pages share one zoom. If the current page is 612x792 shown at 1224x1584, a 792x612 target
	 * becomes 1584x1224. The divisors are guarded against zero. The method returns -1 and leaves
	 * pp untouched when either page cannot be loaded.
	 */
	protected int getAppointPageOughtSizeAccordiingToCurrentPageSize(int pageIndex,Point pp)
	{
		int err=0;
		BasePage Page = getAndCacheZalteroPage(pageIndex);
		BasePage currrentPage = getAndCacheZalteroPage(getCurrentPageIndex());
		if(Page==null ||currrentPage==null)
		{
			err=-1;
		}
		else
		{
			if(mUseReflow)
			{
				pp.x=DocReaderActivity.mScreenWidth ;
				pp.y=getCurrentPageSizeY();
			}
			else
			{
				Page.GetPageSize(pp);
				Point currentP = new Point();
				currrentPage.GetPageSize(currentP);
				pp.x = getCurrentPageSizeX()*pp.x/(currentP.x==0?1:currentP.x);
				pp.y = getCurrentPageSizeY()*pp.y/(currentP.y==0?1:currentP.y);
			}
		}
		
		return err;
	}
	
	public BaseDocument getZalteroDocument()
	{
		return mZalteroDocument;
	}
	private void _reReflowParseAllCachePage()
	{
		if (mZalteroDocument instanceof FPDFDocument) 
		{
 			ArrayList<BasePage> pageList=mZalteroPageList;
 			int reflowWidth=(int)(DocReaderActivity.mScreenWidth/mReflowScale);
			for(BasePage page:pageList)
			{
				FPDFPage fpage=(FPDFPage)page;
				if(fpage==null)
				{
					ef("ZalteroApplication : TurnToReflowMode FPDFPage fpage==null");
					continue;
				}
				int err=fpage.RFStartParse(reflowWidth,DocReaderActivity.mScreenHeight, g_ReflowFlags);
				// A return of -1 is treated as needing a reflow page to be allocated, followed by
				// one more attempt.
				if(err == -1)
				{
					fpage.AllocReflowedPage();
					err=fpage.RFStartParse(reflowWidth,DocReaderActivity.mScreenHeight, g_ReflowFlags);
					if(0!=err)
					{
						ef("ZalteroApplication : getAndCacheZalteroPage RFStartParse return "+err);
					}
				}
			}
		}
	}
	
	/**
	 * Only an FPDFDocument yields a page object. A loaded page is appended to the list and its
	 * annotation count is queried; a failed load returns null and caches nothing. Callers in this
	 * class hold Page_Async around it.
	 */
	private BasePage loadAndCacheBasePage(int pageNumber)
	{
		BasePage goalPage=null;
		if(mZalteroDocument==null)
		{
			return null;
		}
		else
		{
			int err=-1;
			if (mZalteroDocument instanceof FPDFDocument) {
				goalPage = new FPDFPage();
			}
			err=goalPage.LoadPage(mZalteroDocument, pageNumber);

			if(0!=err)
			{
				ef("ZalteroApplication : loadAndCacheBasePage : LoadPage return "+err+",pageNumber="+pageNumber);
				goalPage = null;
			}
			else
			{
				if (goalPage instanceof FPDFPage) {
					FPDFPage fpage = (FPDFPage) goalPage;
					fpage.AnnotGetCount();
				}
				mZalteroPageList.add(goalPage);
			}
		}
		return goalPage;
	}
	protected BasePage getAndCacheZalteroPage(int pageNumber)
	{
		int pageListSize=-1;
		BasePage goalPage=null;
		synchronized (FPDFPage.Page_Async) {
		ArrayList<BasePage> PageList = mZalteroPageList;
		if (null == PageList) {
			pageListSize=-1;
		} else {
			pageListSize=PageList.size()-1;
		}
		BasePage p=null;
		// Searches newest entries first and returns a cached page without starting any caching
		// thread.
		for (;pageListSize >= 0; pageListSize--) {
			p = PageList.get(pageListSize);
			if (null != p) {
				if (p.GetPageNumber() == pageNumber) {
					goalPage=p; 
					return goalPage;
				}
			}
		}
		mf("###########getAndCacheZalteroPage before loadAndCacheBasePage pageNumber="+pageNumber);
		goalPage=loadAndCacheBasePage(pageNumber);
		}
		// Reached only on a cache miss. With neighbour caching on, a background thread then fills
		// the window around the current page.
		if (g_shallWeCacheOtherPageHelper) {
			new Thread(new Runnable() {

				@Override
				public void run() {
					InitCachePages();
				}
			}).start();
		}

		return goalPage;
	}
	/**
	 * Recomputes link device coordinates for every cached PDF page at the current display size.
	 */
	private void updatePagesDeviceLinks()
	{
		ArrayList<BasePage> pageList = mZalteroPageList;
		int pageListSize=-1;
		if (null == pageList) {
			pageListSize=-1;
		} else {
			pageListSize=pageList.size()-1;
		}
		for (;pageListSize >= 0; pageListSize--) 
		{
			BasePage p = pageList.get(pageListSize);
			if(p instanceof FPDFPage)
			{
				FPDFPage fpage=(FPDFPage)p;
				if (null != p) {
					fpage.ConvertLinkToDeviceCoordinate(getCurrentPageSizeX(), getCurrentPageSizeY());
				}
			}
		}
	
	}
	
	/**
	 * Closes and removes the first page found from the end of the list; returns -1 if the page was
	 * not cached. The search itself runs outside the lock.
	 */
	protected int _ReleaseOnePageInList(int pageindex)
	{
			int err = -1;
			ArrayList<BasePage> PageList =mZalteroPageList;
			for (int i = PageList.size()-1; i >= 0 ; i--) {
				BasePage p = PageList.get(i);
				if (p.GetPageNumber() == pageindex) {
					synchronized (FPDFPage.Page_Async) 
					{
						p.ClosePage();
						PageList.remove(i);
						err=0;
					}
					break;
				}
			}
		return err; 
	}
	
	protected void ReleaseAllZalteroCachePages(final boolean noUse)
	{
		// Every cached page is closed and the list is emptied in one locked step.
		if (mZalteroPageList!=null) {
				ArrayList<BasePage> PageList = mZalteroPageList;
				synchronized (FPDFPage.Page_Async)
				{
					for (BasePage p : PageList) {
						p.ClosePage();
					}
					PageList.clear();
				}
		}
	}
	/**
	 * A page still targeted by any helper cannot be released.
	 */
	private boolean pageCanbeRelase(int index)
	{
		boolean success=true;
		for(FEMBBitmapHelper helper:mBitmapHelperList)
		{
			if(helper.getPageIndex()==index)
			{
				success=false;
				break;
			}
		}
		return success;
	}
	protected void SuitableFreePartZalteroCachePages()
	{
		BaseDocument doc = getZalteroDocument();
		if(doc!=null)
		{
			int pagecount=doc.GetPageCount();
			int curIndex=getCurrentPageIndex();
			int cacheCount=g_CachePageCount;
			int freecount = ArrangeZalteroCachePages(curIndex, pagecount, cacheCount);
			mf("ZalteroApplication SuitableFreePartZalteroCachePages free page count ="+freecount);
		}
	}
	/**
	 * The keep-radius is half the window, widened near either end. With suitSize 4, page 0 keeps
	 * radius 4; at page 9 of 10, 10-9 < 2 gives radius 4-10+9 = 3. Pages beyond the radius that no
	 * helper uses are closed. Nothing is freed when the list or the document has no more than
	 * suitSize pages.
	 */
	private int ArrangeZalteroCachePages(int currentPageIndex,int pageCount,int suitSize)
	{
		track("ZalteroApplication ArrangeZalteroCachePages");
		ArrayList<BasePage> PageList = mZalteroPageList;
		int currentListSize=PageList.size();
		int freecount=0;
		if(currentListSize<=suitSize||pageCount<=suitSize)
		{
			return 0;
		}
		int radius=suitSize>>1;
		if(currentPageIndex<radius)
		{
			radius=suitSize-currentPageIndex;
		}
		if(pageCount-currentPageIndex<radius)
		{
			radius=suitSize-pageCount+currentPageIndex;
		}
		for (int i = currentListSize-1; i>=0; i--)
		{
			BasePage p = PageList.get(i);
			if(Math.abs(p.GetPageNumber()-currentPageIndex)>radius && pageCanbeRelase(p.GetPageNumber()))
			{
				synchronized (FPDFPage.Page_Async) 
				{
					p.ClosePage();
					PageList.remove(i);
					freecount++;
				}
		
			}
		}
		return freecount;
	}
	

	public static void ToastToUser(Context context,String msg)
	{
		Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
	}
	public static void ToastShow(Context context,String msg)
	{
	}
	/**
	 * All four tags hold the same string, so every logging helper below writes under one tag and
	 * differs only in log level.
	 */
	private static final String TAG_ERR="ZalteroErr";
	private static final String TAG_MES="ZalteroErr";
	private static final String TAG="ZalteroErr";
	private static final String TAG_Track="ZalteroErr";

	
	public static void vt(String tag,String msg)
	{
		Log.v(tag, msg);
	}
	public static void vf(String msg)
	{
		Log.v(TAG_MES, msg);
	}
	/**
	 * Error-level counterpart of vf; the other helpers log at verbose level.
	 */
	public static void ef(String msg)
	{
		Log.e(TAG_ERR, msg);
	}
	public static void et(String tag,String msg)
	{
		Log.e(tag, msg);
	}
	public static void mf(String msg)
	{
		Log.v(TAG, msg);
	}
	public static void mt(String tag,String msg)
	{
		Log.v(tag, msg);
	}
	public static void track(String msg)
	{
		Log.v(TAG_Track, msg);	
	}
	private void EmbErrorHandle(int embError,String tips,final int requestCode)
	{
	}
	/**
	 * Tracks the live reader activities so that CloseOtherActivities can finish all of them but
	 * one.
	 */
	ArrayList<DocReaderActivity> activityList =new ArrayList<DocReaderActivity>();
	void registActivity(DocReaderActivity activity)
	{
		ZalteroApplication.ef("0000000000000 registActivity+"+activity);
		activityList.add(activity);
	}
	void removeActivity(DocReaderActivity activity)
	{
		ZalteroApplication.ef("0000000000000 removeActivity+"+activity);
		activityList.remove(activity);
	}
	/**
	 * Finishes every registered activity other than the given one, then leaves the list holding
	 * only that activity, adding it even if it was never registered.
	 */
	void CloseOtherActivities(DocReaderActivity activity)
	{
		int N=activityList.size();
		for (int i = 0; i < N; i++)
		{
			if(activityList.get(i)!=activity)
			{
				activityList.get(i).finish();
			}
		}
		activityList.clear();
		activityList.add(activity);
	}
	
	
}
