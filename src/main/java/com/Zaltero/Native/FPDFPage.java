/*
 * Wraps one native page handle and passes page loading, step-by-step parsing and rendering,
 * coordinate conversion, search, links, annotations, text selection and reflow to a PDFNativeClass
 * instance. A page is usable only after LoadPage stores a nonzero mPageAddress; most methods
 * return -1 while it is 0. Most native calls run inside synchronized(Page_Async) and first check
 * PDFNativeClass.getEMBState(), returning -100 (or null, false or nothing) when it is nonzero.
 * Parsing fills linkAreas in page space, ConvertLinkToDeviceCoordinate projects them into
 * deviceLinkArea, and GetPointLinkAction hit-tests against that.
 */
package com.Zaltero.Native;

import com.Zaltero.Mobile.PDF.ZalteroApplication;

import java.util.ArrayList;

public class FPDFPage extends BasePage {

	/**
	 * Each constant is a distinct single bit, so callers can OR them together; FPDFEMB_ANNOT |
	 * FPDFEMB_BGR_STRIPE gives 0x05 with the 0x02 bit left clear.
	 */
	public static final int FPDFEMB_ANNOT = 0x01;
	public static final int FPDFEMB_LCD_TEXT = 0x02;
	public static final int FPDFEMB_BGR_STRIPE = 0x04;

	/**
	 * Static empty array used only as a monitor. Every FPDFPage shares it, so the synchronized
	 * blocks on it serialize native page calls across all pages, not just within one instance.
	 */
	public static final byte[] Page_Async = new byte[0];

	/**
	 * Native bridge created once in the constructor; every native call in this class goes through
	 * it.
	 */
	private PDFNativeClass mNativeClass = null;

	/**
	 * Link areas in page coordinates, appended by LoadAllLinkData after a successful parse and
	 * cleared by ClosePage.
	 */
	public ArrayList<LinkArea> linkAreas = null;
	/**
	 * Device-space copies of linkAreas at the same indexes, built by ConvertLinkToDeviceCoordinate
	 * and read by GetPointLinkAction; ClosePage sets it back to null.
	 */
	public LinkArea[] deviceLinkArea = null;
	/**
	 * Native selection handle, 0 when no selection is open; SelectStart sets it, and SelectRelease
	 * and ClosePage clear it.
	 */
	private int mSelectpos = 0;
	/**
	 * Native handle of the reflowed page, 0 when none; AllocReflowedPage sets it and
	 * DestroyReflowedPage releases it.
	 */
	private int rfPageAddress = 0;

	/**
	 * Each instance gets its own native handle at construction, but no page is loaded until
	 * LoadPage succeeds.
	 */
	public FPDFPage() {

		InitAndrJFPDF();
	}

	private void InitAndrJFPDF() {
		mNativeClass = PDFNativeClass.CreateNativeHandle();
	}

	// returns 0 on success, -1 on bad parameters, -100 if the engine is in an invalid state
	@Override
	public int LoadPage(BaseDocument doc, int pageIndex) {
		if (doc == null || doc.mDocumentAddress == 0)
			return -1;
		// Receives the native page handle, which is read only when the load returns 0.
		Reciever re = new Reciever();
		int err = 0;
		ZalteroApplication.mf("#######FPDFPage LoadPage");
		synchronized (Page_Async) {
			if (PDFNativeClass.getEMBState() != 0)
				return -100;

			err = mNativeClass.LoadPage(doc.mDocumentAddress, re, pageIndex);
			// mPageNumber and mPageAddress change only on success, so a failed load leaves the
			// earlier values in place.
			if (err == 0) {
				mPageNumber = pageIndex;
				mPageAddress = re.mRecieveValue;
			}
		}
		// Failures are logged after the lock is released; the -1 and -100 early returns are not
		// logged.
		if (err != 0)
			ef(err, "FPDFPage: LoadPage return " + err + ";doc="
					+ doc + ",pageIndex=" + pageIndex);
		return err;
	}

	@Override
	public int ClosePage() {
		int err = 0;
		// Closing when nothing is loaded does nothing and reports success.
		if (mPageAddress == 0)
			return err;
		synchronized (Page_Async) {
			if (PDFNativeClass.getEMBState() != 0)
				return -100;
			// The selection is released while the page handle is still valid, before the native
			// close frees the page.
			if (mSelectpos != 0) {
				mNativeClass.SelectRelease(mPageAddress, mSelectpos);
				mSelectpos = 0;
			}
			err = mNativeClass.ClosePage(mPageAddress);
			// If the native close fails, the handle and page number are kept, so the page still
			// counts as loaded, but the reflow, caches and link data below are released anyway.
			if (err == 0) {
				mPageAddress = 0;
				mPageNumber = -1;
			}
			if (rfPageAddress != 0) {
				// Destroy reflowed information for this page
				DestroyReflowedPage();
				rfPageAddress = 0;
			}

			// Caches are freed on every close that passes the state check, whether or not the
			// native close succeeded.
			mNativeClass.FreeCaches();

		}
		// Link data is dropped outside the lock. A later successful parse rebuilds linkAreas, and
		// a later conversion rebuilds deviceLinkArea.
		if (linkAreas != null)
			linkAreas.clear();
		deviceLinkArea = null;

		if (err != 0)
			ef(err, "FPDFPage: ClosePage return " + err);
		return err;
	}

	@Override
	public int GetPageSize(Point p) {
		if (mPageAddress == 0 || p == null)
			return -1;
		int err = 0;
		// Unlike LoadPage, this query reads the native page without taking Page_Async.
		if (PDFNativeClass.getEMBState() != 0)
			return -100;
		// On success p holds the width in x and the height in y, which is how toString reads it.
		err = mNativeClass.GetPageSize(mPageAddress, p);
		ZalteroApplication.vf("GetPageSize /////////s");
		if (err != 0)
			ef(err, "FPDFPage: GetPageSize return " + err);
		return err;
	}

	@Override
	public int GetPageBBox(Rectangle rect) {
		if (mPageAddress == 0 || rect == null)
			return -1;
		int err = 0;
		if (PDFNativeClass.getEMBState() != 0)
			return -100;
		err = mNativeClass.GetPageBBox(mPageAddress, rect);
		if (err != 0)
			ef(err, "FPDFPage: GetPageBBox return " + err);
		return err;
	}

	/**
	 * Link areas are loaded only when the native parse returns 0. Any nonzero parse result skips
	 * that step and is returned, leaving ContinueParse to load the links when it later returns 0.
	 */
	@Override
	public int StartParse(boolean textOnly) {
		if (mPageAddress == 0)
			return -1;
		int err = 0;
		synchronized (Page_Async) {
			if (PDFNativeClass.getEMBState() != 0)
				return -100;
			err = mNativeClass.StartParsePage(mPageAddress, textOnly,
					mNeedPause);
		}
		// The lock is released and taken again between parsing and link loading, so another page's
		// call can run in between; the state is therefore checked again.
		if (err == 0)
			synchronized (Page_Async) {
				if (PDFNativeClass.getEMBState() != 0)
					return -100;
				// Load the page's link areas
				err = LoadAllLinkData();
			}
		if (err != 0)
			ef(err, "FPDFPage: StartParse return " + err
					+ ";textOnly=" + textOnly);
		return err;
	}

	@Override
	public int ContinueParse() {
		if (mPageAddress == 0)
			return -1;
		int err = 0;
		synchronized (Page_Async) {
			if (PDFNativeClass.getEMBState() != 0)
				return -100;
			err = mNativeClass.ContinueParsePage(mPageAddress, mNeedPause);
		}
		// Unlike StartParse, the state is not checked again before links load. Each successful
		// load appends to linkAreas rather than replacing it.
		if (err == 0)
			synchronized (Page_Async) {
				// Load the page's link areas
				err = LoadAllLinkData();
			}
		if (err != 0)
			ef(err, "FPDFPage: ContinueParse return " + err);
		return err;
	}

	@Override
	public int GetParseProgress() {
		int p = 0;
		// The state check comes before the page check, so -100 takes priority over -1 when both
		// apply. The progress value is returned as is, without logging.
		if (PDFNativeClass.getEMBState() != 0)
			return -100;
		if (mPageAddress == 0)
			p = -1;
		else
			p = mNativeClass.GetParseProgress(mPageAddress);
		return p;
	}

	@Override
	public int CreateRenderContext() {
		// Returns the native context handle, or 0 both when no page is loaded and when the native
		// call fails. Only the -100 engine-state result stands apart.
		Reciever re = new Reciever();
		if (mPageAddress == 0)
			return 0;
		if (PDFNativeClass.getEMBState() != 0)
			return -100;
		int err = mNativeClass.CreateRenderContext(mPageAddress, re);
		if (err == 0)
			return re.mRecieveValue;
		return 0;
	}

	@Override
	public int StartRender(BaseBitmap bitmap, int startx, int starty,
			int sizex, int sizey, int rotate, int flags, Rectangle clip, int rendercontext) {
		if (mPageAddress == 0 || bitmap == null)
			return -1;
		int err = 0;
		ZalteroApplication.mf("FPDFPage StartRender startx="+startx+"starty="+starty+"sizex="+sizex+"sizey="+sizey);
		// Fill the background before drawing the real content
		bitmap.Memset(-1, -1);
		// The background fill runs before the lock and the state check, so the bitmap is filled
		// even when this call then returns -100.
		synchronized (Page_Async) {
			if (PDFNativeClass.getEMBState() != 0)
				return -100;
			// rendercontext is a handle from CreateRenderContext. ContinueRender takes the same
			// handle, and DestoryRenderContext releases it.
			err = mNativeClass.StartRenderPage(mPageAddress,
					bitmap.mBitmapAddress, startx, starty, sizex, sizey,
					rotate, flags, clip, mNeedPause, rendercontext);
		}
		if (err != 0)
			ef(err, "FPDFPage: StartRender return " + err + ";bitmap="
					+ bitmap + ",stx=" + startx + ",sty=" + starty + ",szx="
					+ sizex + ",szy=" + sizey + ",r=" + rotate + ",f=" + flags
					+ ",clip=" + clip);
		return err;
	}

	@Override
	public int ContinueRender(int rendercontext) {
		if (mPageAddress == 0)
			return -1;
		int err = 0;
		synchronized (Page_Async) {
			if (PDFNativeClass.getEMBState() != 0)
				return -100;
			err = mNativeClass.ContinueRenderPage(mPageAddress, mNeedPause, rendercontext);
		}
		if (err != 0)
			ef(err, "FPDFPage: ContinueRender return " + err);
		return err;
	}

	@Override
	public int DestoryRenderContext(int address)
	{
		// Takes no lock and does not log the native result.
		if (mPageAddress == 0)
			return -1;
		int err = 0;
		if (PDFNativeClass.getEMBState() != 0)
			return -100;
		
		err = mNativeClass.DestoryRenderContext(mPageAddress, address);
		
 		return err;
	}
		
	@Override
	public int GetRenderProgress() {
		if (mPageAddress == 0)
			return -1;
		int err = 0;
		if (PDFNativeClass.getEMBState() != 0)
			return -100;
		err = mNativeClass.GetRenderProgress(mPageAddress);
		if (err != 0)
			ef(err, "FPDFPage: GetRenderProgress return " + err);
		return err;
	}

	@Override
	public void DeviceToPagePoint(int startx, int starty, int sizex, int sizey,
			int rotate, Point p) {
		// Converts p in place. When the engine state is nonzero it returns silently and p keeps
		// its input value. mPageAddress is passed even when it is 0. The three conversion methods
		// below follow the same pattern for rectangles and for the opposite direction.
		if(PDFNativeClass.getEMBState() != 0){
			return;
		}
		mNativeClass.DeviceToPagePoint(mPageAddress, startx, starty, sizex,
				sizey, rotate, p);
		return;
	}

	@Override
	public void DeviceToPageRect(int startx, int starty, int sizex, int sizey,
			int rotate, Rectangle rect) {
		if(PDFNativeClass.getEMBState() != 0){
			return;
		}
		mNativeClass.DeviceToPageRect(mPageAddress, startx, starty, sizex,
				sizey, rotate, rect);
		return;
	}

	@Override
	public void PageToDevicePoint(int startx, int starty, int sizex, int sizey,
			int rotate, Point p) {
		if(PDFNativeClass.getEMBState() != 0){
			return;
		}
		mNativeClass.PageToDevicePoint(mPageAddress, startx, starty, sizex,
				sizey, rotate, p);
		return;
	}

	@Override
	public void PageToDeviceRect(int startx, int starty, int sizex, int sizey,
			int rotate, Rectangle rect) {
		if(PDFNativeClass.getEMBState() != 0){
			return;
		}
		mNativeClass.PageToDeviceRect(mPageAddress, startx, starty, sizex,
				sizey, rotate, rect);
		return;
	}

	@Override
	public int FindFrom(String pattern, int pos, int flags) {
		if (mPageAddress == 0)
			return -1;
		int err = 0;
		synchronized (Page_Async) {
			if (PDFNativeClass.getEMBState() != 0)
				return -100;
			// The search state lives on the native page. FindNext, FindPrev, CountFoundRect and
			// GetFoundRect pass the same page address to reach it.
			err = mNativeClass.FindFrom(mPageAddress, pattern, pos, flags);
		}
		if (err != 0)
			ef(err, "FPDFPage: FindFrom return " + err + ";pattern="
					+ pattern + ",pos=" + pos + ",flags=" + flags);
		return err;
	}

	@Override
	public int FindNext() {
		if (mPageAddress == 0)
			return -1;
		int err = 0;
		synchronized (Page_Async) {
			if (PDFNativeClass.getEMBState() != 0)
				return -100;
			err = mNativeClass.FindNext(mPageAddress);
		}
		if (err != 0)
			ef(err, "FPDFPage: FindNext return " + err);
		return err;
	}

	@Override
	public int FindPrev() {
		if (mPageAddress == 0)
			return -1;
		int err = 0;
		synchronized (Page_Async) {
			if (PDFNativeClass.getEMBState() != 0)
				return -100;
			err = mNativeClass.FindPrev(mPageAddress);
		}
		if (err != 0)
			ef(err, "FPDFPage: FindPrev return " + err);
		return err;
	}

	@Override
	public int CountFoundRect() {
		if (mPageAddress == 0)
			return -1;
		int err = 0;
		if (PDFNativeClass.getEMBState() != 0)
			return -100;
		// The native value is returned unchecked and unlogged, so a rectangle count and an error
		// code share this return value.
		err = mNativeClass.CountFoundRect(mPageAddress);
		return err;
	}

	@Override
	public int GetFoundRect(int index, Rectangle rect) {
		if (mPageAddress == 0)
			return -1;
		int err = 0;
		if (PDFNativeClass.getEMBState() != 0)
			return -100;
		// The native code fills rect; a null rect is passed through without a check here.
		err = mNativeClass.GetFoundRect(mPageAddress, index, rect);
		if (err != 0)
			ef(err, "FPDFPage: GetFoundRect return " + err
					+ ";index=" + index);
		return err;
	}

	@Override
	public int LinkGetCount(Reciever count, int reserved) {
		if (mPageAddress == 0)
			return -1;
		int err = 0;
		synchronized (Page_Async) {
			if (PDFNativeClass.getEMBState() != 0)
				return -100;
			err = mNativeClass.LinkGetCount(mPageAddress, count, reserved);
		}
		if (err != 0)
			ef(err, "FPDFPage: LinkGetCount return " + err
					+ ";reserved=" + reserved);
		return err;
	}

	@Override
	public int LinkGetAction(int linkIndex, Reciever actionAddress) {
		if (mPageAddress == 0)
			return -1;
		int err = 0;
		synchronized (Page_Async) {
			if (PDFNativeClass.getEMBState() != 0)
				return -100;
			err = mNativeClass
					.LinkGetAction(mPageAddress, linkIndex, actionAddress);
		}
		if (err != 0)
			ef(err, "FPDFPage: LinkGetAction return " + err
					+ ";linkIndex=" + linkIndex);
		return err;
	}

	@Override
	public int LinkGetAreaCount(int linkIndex, Reciever count) {
		if (mPageAddress == 0)
			return -1;
		int err = 0;
		synchronized (Page_Async) {
			if (PDFNativeClass.getEMBState() != 0)
				return -100;
			err = mNativeClass
					.LinkGetAreaCount(mPageAddress, linkIndex, count);
		}
		if (err != 0)
			ef(err, "FPDFPage: LinkGetAreaCount return " + err
					+ ";linkIndex=" + linkIndex);
		return err;
	}

	@Override
	public int LinkGetArea(int linkIndex, int areaIndex, Point[] points) {
		if (mPageAddress == 0)
			return -1;
		int err = 0;
		synchronized (Page_Async) {
			if (PDFNativeClass.getEMBState() != 0)
				return -100;
			err = mNativeClass.LinkGetArea(mPageAddress, linkIndex, areaIndex,
					points);
		}
		if (err != 0)
			ef(err, "FPDFPage: LinkGetArea return " + err
					+ ";linkIndex=" + linkIndex + ",areaIndex=" + areaIndex);
		return err;
	}

	/**
	 * Walks every link, then every area of that link, adding one LinkArea per area to linkAreas.
	 * Returns 0 on success or the first failing code.
	 */
	private int LoadAllLinkData() {
		if (mPageAddress == 0)
			return -1;
		int err = 0;
		// One Reciever is reused for the link count, each area count and each action address. Each
		// value is copied into a local before the next call overwrites it.
		Reciever recieve = new Reciever();
		err = LinkGetCount(recieve, 0);
		if (err != 0) {
			ZalteroApplication
					.ef("FPDFPage:LoadAllLinkData:LinkGetCount return "
							+ err);
			return err;
		}
		int linkCount = recieve.mRecieveValue;
		// A negative count is treated as failure (-1). A count of 0 is success and leaves
		// linkAreas untouched, possibly still null.
		if (linkCount < 0) {
			ZalteroApplication.ef("FPDFPage:LoadAllLinkData:linkCount="
					+ linkCount);
			err = -1;
			return err;
		} else if (linkCount == 0) {
			err = 0;
			return err;
		}
		if (linkAreas == null)
			linkAreas = new ArrayList<LinkArea>();
		LinkArea tempArea;
		int ActionAddress;
		int areaCount;
		Point[] points;
		// The same four Point objects are refilled by LinkGetArea for every area and handed to
		// each new LinkArea.
		points = new Point[4];
		for (int j = 0; j < 4; j++) {
			points[j] = new Point();
		}
		// Every area of link i gets link i's action address. For example, with two links where the
		// first has 1 area and the second has 3, linkAreas gains 4 entries, and the last three
		// share one action address.
		for (int i = 0; i < linkCount; i++) {
			err = LinkGetAreaCount(i, recieve);
			// Any failure returns at once, and the entries already appended stay in linkAreas.
			if (err != 0) {
				ZalteroApplication
						.ef("FPDFPage:LoadAllLinkData:LinkGetAreaCount return "
								+ err + ",i=" + i);
				return err;
			}
			areaCount = recieve.mRecieveValue;

			err = LinkGetAction(i, recieve);
			if (err != 0) {
				ZalteroApplication
						.ef("FPDFPage:LoadAllLinkData: LinkGetAction return "
								+ err + ",i=" + i);
				return err;
			}
			ActionAddress = recieve.mRecieveValue;
			for (int areaIndex = 0; areaIndex < areaCount; areaIndex++) {
				err = LinkGetArea(i, areaIndex, points);
				if (err != 0) {
					ZalteroApplication
							.ef("FPDFPage:LoadAllLinkData: LinkGetArea return "
									+ err);
					return err;
				}
				tempArea = new LinkArea(points, ActionAddress);
				linkAreas.add(tempArea);
			}
		}
		return 0;
	}

	/**
	 * Maps each page-space link area into a device area of pagewidth by pageheight, with origin
	 * 0,0 and no rotation, and stores it in deviceLinkArea at the same index. Always returns 0.
	 * When linkAreas is null or empty, deviceLinkArea is left as it was.
	 */
	public int ConvertLinkToDeviceCoordinate(int pagewidth, int pageheight) {
		int err = 0;
		if (linkAreas == null || linkAreas.size() <= 0)
			return err;
		int size = linkAreas.size();
		LinkArea tempArea;
		// The array is sized from linkAreas when absent or of a different size. Otherwise calls
		// reuse its entries through updateVertexs instead of allocating new ones.
		if (deviceLinkArea == null || deviceLinkArea.length != size) {
			deviceLinkArea = new LinkArea[size];
		}
		Point[] points = new Point[4];
		for (int i = 0; i < 4; i++) {
			points[i] = new Point();
		}

		for (int i = 0; i < size; i++) {
			tempArea = linkAreas.get(i);
			// Each vertex is copied before conversion, so the page-space values in linkAreas stay
			// unchanged.
			for (int j = 0; j < 4; j++) {
				points[j].copy(tempArea.vertexs[j]);
				PageToDevicePoint(0, 0, pagewidth, pageheight, 0, points[j]);
			}
			if (deviceLinkArea[i] == null) {
				deviceLinkArea[i] = new LinkArea(points, tempArea.actionAddress);
			} else {
				deviceLinkArea[i].updateVertexs(points);
			}// end if
		}// end for

		return err;
	}

	/**
	 * Returns the action address of the first device area whose enclosing rectangle contains (x,
	 * y), scanning in index order. Returns 0 when no area matches or none has been converted.
	 * Overlapping areas resolve to the lowest index, and the test uses the bounding rectangle
	 * rather than the four-point shape.
	 */
	public int GetPointLinkAction(int x, int y) {
		if (deviceLinkArea == null)
			return 0;
		int linklistcount = deviceLinkArea.length;
		if (linklistcount > 0) {
			Point p = new Point(x, y);
			Rectangle encloseRect;
			LinkArea tempLink;
			for (int i = 0; i < linklistcount; i++) {
				tempLink = deviceLinkArea[i];
				encloseRect = tempLink.encloseRectangle();
				if (encloseRect != null && encloseRect.Contains(p)) {

					return tempLink.actionAddress;
				}
			}
		} else {
			return 0;
		}
		return 0;
	}

	/**
	 * Returns the count itself, -1 when no page is loaded or the native call fails, or -100 for
	 * engine state; a count of 0 is a valid result.
	 */
	public int AnnotGetCount() {
		if (mPageAddress == 0)
			return -1;
		int err = 0;
		Reciever recieve = new Reciever();
		synchronized (Page_Async) {
			if (PDFNativeClass.getEMBState() != 0)
				return -100;
			err = mNativeClass.AnnotGetCount(mPageAddress, recieve);
		}
		if (err != 0) {
			ef(err, "FPDFPage: AnnotGetCount return " + err);
			return -1;
		}
		return recieve.mRecieveValue;
	}

	public int AnnotGetIndexAtPoint(int x, int y) {
		if (mPageAddress == 0)
			return -1;
		synchronized (Page_Async) {
			if (PDFNativeClass.getEMBState() != 0)
				return -100;
			// The native result is returned unchanged, and nothing is logged.
			return mNativeClass.AnnotGetIndexAtPoint(mPageAddress, x, y);
		}
	}

	public int AnnotGetIntInfo(int index, int infoType, Reciever value) {
		if (mPageAddress == 0)
			return -1;
		synchronized (Page_Async) {
			if (PDFNativeClass.getEMBState() != 0)
				return -100;
			return mNativeClass.AnnotGetIntInfo(mPageAddress, index, infoType,
					value);
		}
	}

	/**
	 * Returns null when no page is loaded, when the engine state is nonzero, or when the native
	 * call returns null. Otherwise the returned bytes are decoded by
	 * BaseDocument.GetUTF16LECharCodeFromByte.
	 */
	public String AnnotGetStringInfo(int index, int infoType) {
		if (mPageAddress == 0)
			return null;
		byte[] value;
		synchronized (Page_Async) {
			if (PDFNativeClass.getEMBState() != 0)
				return null;
			value = mNativeClass.AnnotGetStringInfo(mPageAddress, index,
					infoType);
		}
		if (value == null)
			return null;
		return BaseDocument.GetUTF16LECharCodeFromByte(value);
	}

	public int AnnotSetIntInfo(int index, int infoType, int value) {
		if (mPageAddress == 0)
			return -1;
		synchronized (Page_Async) {
			if (PDFNativeClass.getEMBState() != 0)
				return -100;
			return mNativeClass.AnnotSetIntInfo(mPageAddress, index, infoType,
					value);
		}
	}

	public int AnnotSetStringInfo(int index, int infoType, String value) {
		if (mPageAddress == 0)
			return -1;
		synchronized (Page_Async) {
			if (PDFNativeClass.getEMBState() != 0)
				return -100;
			return mNativeClass.AnnotSetStringInfo(mPageAddress, index,
					infoType, value);
		}
	}

	public int AnnotRTAddNote(String author, String content, int color,
			int opacity, Rectangle rect) {
		// Any null text or rectangle is rejected with -1 before the native call.
		if (mPageAddress == 0 || author == null || content == null || rect == null)
			return -1;
		synchronized (Page_Async) {
			if (PDFNativeClass.getEMBState() != 0)
				return -100;
			return mNativeClass.AnnotRTAddNote(mPageAddress, author, content,
					color, opacity, rect);
		}
	}

	/**
	 * Only one selection may be open at a time. A call while mSelectpos is nonzero returns -1 and
	 * leaves it unchanged. Returns 0 when the native call yields a handle and 2 when it yields 0.
	 */
	public int SelectStart(int x, int y) {
		if (mPageAddress == 0)
			return -1;
		if (mSelectpos != 0)
			return -1;
		synchronized (Page_Async) {
			if (PDFNativeClass.getEMBState() != 0)
				return -100;
			mSelectpos = mNativeClass.SelectStart(mPageAddress, x, y);
		}
		if (mSelectpos != 0)
			return 0;
		return 2;
	}

	public int SelectMove(int x, int y) {
		if (mPageAddress == 0)
			return -1;
		if (mSelectpos == 0)
			return -1;
		synchronized (Page_Async) {
			if (PDFNativeClass.getEMBState() != 0)
				return -100;
			return mNativeClass.SelectMove(mPageAddress, x, y, mSelectpos);
		}
	}

	/**
	 * mSelectpos is cleared after the native release, whatever that returns, but not on the -1 or
	 * -100 early returns.
	 */
	public int SelectRelease() {
		if (mPageAddress == 0)
			return -1;
		if (mSelectpos == 0)
			return -1;
		int err = 0;
		synchronized (Page_Async) {
			if (PDFNativeClass.getEMBState() != 0)
				return -100;
			err = mNativeClass.SelectRelease(mPageAddress, mSelectpos);
		}
		mSelectpos = 0;
		return err;
	}

	public int SelectCountRect() {
		if (mPageAddress == 0)
			return -1;
		if (mSelectpos == 0)
			return -1;
		synchronized (Page_Async) {
			if (PDFNativeClass.getEMBState() != 0)
				return -100;
			return mNativeClass.SelectCountRect(mPageAddress, mSelectpos);
		}
	}

	/**
	 * Returns a new Rectangle filled by native code. Returns null when no page is loaded, no
	 * selection is open, the engine state is nonzero, or the native call fails.
	 */
	public Rectangle SelectGetRect(int index) {
		if (mPageAddress == 0)
			return null;
		if (mSelectpos == 0)
			return null;
		Rectangle r;
		int err = 0;
		r = new Rectangle();
		synchronized (Page_Async) {
			if (PDFNativeClass.getEMBState() != 0)
				return null;
			err = mNativeClass.SelectGetRect(mPageAddress, mSelectpos, index, r);
		}
		if (err != 0)
			r = null;
		return r;
	}

	/**
	 * Highlights the text under the current selection handle. The selection is not released here.
	 */
	public int AnnotRTAddHighlight(String author, int color, int opacity) {
		if (mPageAddress == 0 || mSelectpos == 0 || author == null)
			return -1;
		int err = 0;
		synchronized (Page_Async) {
			if (PDFNativeClass.getEMBState() != 0)
				return -100;
			err = mNativeClass.AnnotRTAddHighlight(mPageAddress, author, color,
					opacity, mSelectpos);
		}
		return err;
	}

	public int AnnotRTAddPencil(Line[] data, String author, int color,
			int opacity, int usebezier, int lineWidth) {
		if (mPageAddress == 0 || data == null || author == null)
			return -1;
		int err = 0;
		synchronized (Page_Async) {
			if (PDFNativeClass.getEMBState() != 0)
				return -100;
			err = mNativeClass.AnnotRTAddPencil(mPageAddress, data, author,
					color, opacity, usebezier, lineWidth);
		}
		if (err != 0)
			ef(err, "FPDFPage: AnnotRTAddPencil return " + err
					+ ";data=" + data + ",author=" + author + ",color=" + color
					+ ",opacity=" + opacity + ",usebezier=" + usebezier
					+ ",lineWidth=" + lineWidth);
		return err;
	}

	public int AnnotRTDelete(Point position, int types) {
		if (mPageAddress == 0 || position == null)
			return -1;
		int err = 0;
		synchronized (Page_Async) {
			if (PDFNativeClass.getEMBState() != 0)
				return -100;
			err = mNativeClass.AnnotRTDelete(mPageAddress, position, types);
		}
		if (err != 0)
			ef(err, "FPDFPage: AnnotRTDelete return " + err
					+ ";position=" + position + ",types=" + types);
		return err;
	}

	/**
	 * Passes -1 in place of a page number and returns the value received. AnnotUndo instead passes
	 * mPageNumber and returns only the error code. Any native error maps to -1.
	 */
	public int AnnotGetUndoPageIndex() {
		if (mPageAddress == 0)
			return -1;
		int err = 0;
		Reciever recieve = new Reciever();
		synchronized (Page_Async) {
			if (PDFNativeClass.getEMBState() != 0)
				return -100;
			err = mNativeClass.AnnotUndo(recieve, mPageAddress,
					-1);
		}
		if (err != 0) {
			ef(err, "FPDFPage: AnnotGetUndoPageIndex return " + err);
			return -1;
		}
		return recieve.mRecieveValue;
	}

	public int AnnotUndo() {
		if (mPageAddress == 0)
			return -1;
		int err = 0;
		Reciever recieve = new Reciever();
		synchronized (Page_Async) {
			if (PDFNativeClass.getEMBState() != 0)
				return -100;
			err = mNativeClass
					.AnnotUndo(recieve, mPageAddress, mPageNumber);
		}
		if (err != 0)
			ef(err, "FPDFPage: AnnotUndo return " + err);
		return err;
	}

	/**
	 * Same pattern as AnnotGetUndoPageIndex, but through AnnotRedo.
	 */
	public int AnnotGetRedoPageNumber() {
		if (mPageAddress == 0)
			return -1;
		int err = 0;
		Reciever recieve = new Reciever();
		synchronized (Page_Async) {
			if (PDFNativeClass.getEMBState() != 0)
				return -100;
			err = mNativeClass.AnnotRedo(recieve, mPageAddress,
					-1);
		}
		if (err != 0) {
			ef(err, "FPDFPage: AnnotGetRedoPageNumber return " + err);
			return -1;
		}
		return recieve.mRecieveValue;
	}

	public int AnnotRedo() {
		if (mPageAddress == 0)
			return -1;
		int err = 0;
		Reciever recieve = new Reciever();
		synchronized (Page_Async) {
			if (PDFNativeClass.getEMBState() != 0)
				return -100;
			err = mNativeClass
					.AnnotRedo(recieve, mPageAddress, mPageNumber);
		}
		if (err != 0)
			ef(err, "FPDFPage: AnnotRedo return " + err);
		return err;
	}

	public int AnnotRTStartRender(BaseBitmap bitmap, int startx, int starty,
			int sizex, int sizey, int rotate) {
		// Unlike StartRender, this rejects a bitmap whose native address is 0 and does not fill
		// the bitmap first.
		if (mPageAddress == 0 || bitmap == null || bitmap.mBitmapAddress == 0)
			return -1;
		int err = 0;
		synchronized (Page_Async) {
			if (PDFNativeClass.getEMBState() != 0)
				return -100;
			err = mNativeClass.AnnotRTStartRender(bitmap.mBitmapAddress,
					mPageAddress, startx, starty, sizex, sizey, rotate,
					mNeedPause);
		}
		if (err != 0)
			ef(err, "FPDFPage: AnnotRTStartRender return " + err
					+ ";bitmap=" + bitmap + ",stx" + startx + ",sty=" + starty
					+ ",szx=" + sizex + ",szy=" + sizey + ",r=" + rotate);
		return err;
	}

	public int AnnotTranslateRectForRTRender(int startx, int starty, int sizex,
			int sizey, int rotate) {
		if (mPageAddress == 0)
			return -1;
		int err = 0;
		// Runs without taking Page_Async.
		if (PDFNativeClass.getEMBState() != 0)
			return -100;
		err = mNativeClass.AnnotTranslateRectForRTRender(mPageAddress, startx,
				starty, sizex, sizey, rotate);
		if (err != 0)
			ef(err, "FPDFPage: AnnotTranslateRectForRTRender return "
					+ err + ";stx" + startx + ",sty=" + starty + ",szx=" + sizex
					+ ",szy=" + sizey + ",r=" + rotate);
		return err;
	}

	/**
	 * Any earlier reflowed page is destroyed first. Returns true only when the native allocation
	 * yields a nonzero handle. On nonzero engine state both steps return early, so rfPageAddress
	 * keeps its previous value.
	 */
	public boolean AllocReflowedPage() {
		DestroyReflowedPage();
		synchronized (Page_Async) {
			if (PDFNativeClass.getEMBState() != 0)
				return false;
			rfPageAddress = mNativeClass.AllocReflowedPage();
		}
		if (rfPageAddress == 0)
			return false;
		return true;
	}

	public void DestroyReflowedPage() {
		// A zero handle makes this do nothing. On nonzero engine state the handle is kept, so a
		// later call can still release it.
		if (rfPageAddress == 0)
			return;
		synchronized (Page_Async) {
			if (PDFNativeClass.getEMBState() != 0)
				return;
			mNativeClass.DestroyReflowedPage(rfPageAddress);
			rfPageAddress = 0;
		}
	}

	public int GetRFPageSize(Point p) {
		if (rfPageAddress == 0)
			return -1;
		int err = 0;
		if (PDFNativeClass.getEMBState() != 0)
			return -100;
		err = mNativeClass.GetRFPageSize(rfPageAddress, p);
		if (err != 0)
			ef(err, "FPDFPage: GetRFPageSize return " + err);
		return err;
	}

	public int RFStartParse(float width, float fitheight, int flags) {
		if (rfPageAddress == 0)
			return -1;
		int err = 0;
		synchronized (Page_Async) {
			if (PDFNativeClass.getEMBState() != 0)
				return -100;
			// Both the reflow handle and the source page handle are passed, but only rfPageAddress
			// is checked, so mPageAddress may be 0 here.
			err = mNativeClass.RFStartParse(rfPageAddress, mPageAddress, width,
					fitheight, mNeedPause, flags);
		}
		if (err != 0)
			ef(err, "FPDFPage: RFStartParse return " + err + ";width="
					+ width + ",fitheight=" + fitheight + ",flags=" + flags);
		return err;
	}

	public int RFContinueParse() {
		if (rfPageAddress == 0)
			return -1;
		int err = 0;
		synchronized (Page_Async) {
			if (PDFNativeClass.getEMBState() != 0)
				return -100;
			err = mNativeClass.RFContinueParse(rfPageAddress);
		}
		if (err != 0)
			ef(err, "FPDFPage: RFContinueParse return " + err);
		return err;
	}

	public int RFStartRender(BaseBitmap bitmap, int startx, int starty,
			int sizex, int sizey, int rotate) {
		if (rfPageAddress == 0 || bitmap == null)
			return -1;
		int err = 0;
		// Fill the background before drawing the real content
		bitmap.Memset(-1, -1);
		// As in StartRender, the fill happens before the lock and the state check.
		synchronized (Page_Async) {
			if (PDFNativeClass.getEMBState() != 0)
				return -100;
			err = mNativeClass.RFStartRender(bitmap.mBitmapAddress,
					rfPageAddress, startx, starty, sizex, sizey, rotate,
					mNeedPause);
		}
		if (err != 0)
			ef(err, "FPDFPage: RFStartRender return " + err
					+ ";bitmap=" + bitmap + ",stx" + startx + ",sty=" + starty
					+ ",szx=" + sizex + ",szy=" + sizey + ",r=" + rotate);
		return err;
	}

	public int RFContinueRender() {
		if (rfPageAddress == 0)
			return -1;
		int err = 0;
		synchronized (Page_Async) {
			if (PDFNativeClass.getEMBState() != 0)
				return -100;
			err = mNativeClass.RFContinueRender(rfPageAddress);
		}
		if (err != 0)
			ef(err, "FPDFPage: RFContinueRender return " + err);
		return err;
	}

	@Override
	public String toString() {
		// Returns null when no page is loaded. The same Point is reused for the reflow size after
		// the page size has already been appended.
		if (mPageAddress == 0)
			return null;
		Point p = new Point();
		GetPageSize(p);
		StringBuilder sb = new StringBuilder();
		sb.append("pageAdd=" + mPageAddress + ",w=" + p.x + ",h=" + p.y);
		if (rfPageAddress != 0) {
			GetRFPageSize(p);
			sb.append(",rfAdd=" + rfPageAddress + ",rfw=" + p.x + ",rfh=" + p.y);
		}
		return sb.toString();
	}

	/**
	 * Failure paths that log in this class pass through here to PDFNativeClass.ErrorHanlde with
	 * the code and a message.
	 */
	public void ef(int err, String msg) {
		PDFNativeClass.ErrorHanlde(err, msg);
	}

}
