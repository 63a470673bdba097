/*
 * Abstract contract for one native page tied to a BaseDocument. It covers loading, conversion
 * between page and device coordinates, parsing, rendering into a BaseBitmap, text search and link
 * queries. Subclasses keep the native page handle in mPageAddress and the index in mPageNumber,
 * which hold their defaults of 0 and -1 until a subclass assigns them. Parsing and rendering each
 * have a start call, a continue call and a progress query.
 */
package com.Zaltero.Native;

public abstract class BasePage {
	
	protected int mPageNumber = -1;
	protected int mPageAddress = 0;
	public BasePage()
	{
		mNeedPause = false;
	}
	public int GetPageNumber()
	{
		return mPageNumber;
	}
	
	/**
	 * Public and reset to false by the constructor. SetPageOperateNeedPause is its only setter
	 * shown here.
	 */
	public boolean mNeedPause;
	
	public void SetPageOperateNeedPause(boolean need)
	{
		mNeedPause = need;
	}

	public abstract int LoadPage(BaseDocument baseDocument,int pageNumber);

	/**
	 * These methods return void, so any converted value can only come back by writing into the
	 * Point passed in. The same holds for the Rectangle conversions below.
	 */
	public abstract void DeviceToPagePoint(int canvasWidth, int canvasHeight,
			int startX, int startY, int rotate, Point deviceXY);

	public abstract void PageToDevicePoint(int canvasWidth, int canvasHeight,
			int startX, int startY, int rotate, Point pageXY);

	public abstract int GetPageSize(Point pageSize);

	public abstract int GetPageBBox(Rectangle bBox);

	public abstract int CreateRenderContext();

	public abstract int DestoryRenderContext(int renderContextAddress);

	public abstract int StartParse(boolean bReparse);

	public abstract int ContinueParse();

	public abstract int GetParseProgress();

	public abstract int StartRender(BaseBitmap bitmapWidthPDF,
			int rotateStartX, int rotateStartY, int canvasWidth,
			int canvasHeight, int rotate, int flags, Rectangle drawPageRegion, int renderContextAddress);

	public abstract int ContinueRender(int renderContextAddress);

	public abstract int GetRenderProgress();

	public abstract int ClosePage();

	public abstract void DeviceToPageRect(int canvasWidth, int canvasHeight,
			int startX, int startY, int rotate, Rectangle deviceRectToPageRect);

	public abstract void PageToDeviceRect(int canvasWidth, int canvasHeight,
			int startX, int startY, int rotate, Rectangle pageRectToDeviceRect);

	public abstract int FindFrom(String findString, int start_index, int flag);

	public abstract int FindNext();

	public abstract int FindPrev();

	public abstract int	CountFoundRect();

	public abstract int	GetFoundRect(int idx, Rectangle rect);

	// LINK
	public abstract int LinkGetCount(Reciever recieve,int count);

	public abstract int LinkGetArea(int linkAddress, int quardIndex,
			final Point[] aArea_quadPoints);

	public abstract int LinkGetAction(int linkAddress, Reciever recieveAction);

	public abstract int LinkGetAreaCount(int linkAddress, Reciever recieveCount);
	
	@Override
	public String toString() {
		return "BasePage:"+mPageNumber+","+mPageAddress;
	}
}
