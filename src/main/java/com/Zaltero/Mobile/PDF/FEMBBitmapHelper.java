/*
 * Holds one native render target, the page position it was drawn for, and a simple lock around it.
 * A renderer calls lockBitmap before drawing; if the lock is taken, it queues its request with
 * addUnlockMessageToStack, and RenderNeedToPause reports that a request is waiting. unlockBitmap
 * drops the queue, and unless told to clear it, first re-locks and runs only the newest request on
 * the calling thread. Destory can free the DIB and resets page index and links.
 */
package com.Zaltero.Mobile.PDF;

import com.Zaltero.Native.BaseBitmap;
import com.Zaltero.Native.BaseDocument;
import com.Zaltero.Native.BasePage;
import com.Zaltero.Native.FPDFBitmap;
import com.Zaltero.Native.FPDFDocument;
import com.Zaltero.Native.FPDFPage;
import com.Zaltero.Native.LinkArea;

import java.util.LinkedList;

/**
 * 一个渲染目标：一块本地位图和它在页面上的位置(页号、页面像素大小、起点)。
 * 渲染时加锁；加锁期间到来的请求排队，解锁时执行最新的那个。
 */
public class FEMBBitmapHelper {
	/**
	 * Created only for an FPDFDocument; for other document types it stays null.
	 */
	public BaseBitmap mBaseBitmap = null;
	public int mAddressFlags = 0;
	/** HandleLink 记下的本页链接区域(设备坐标)，绘制时用 */
	public LinkArea[] mLinkAreas = null;

	private int mPageIndex = -1;
	private int mSizeX = 0;
	private int mSizeY = 0;
	/**
	 * MAX_VALUE start coordinates mark a target with no position yet.
	 */
	private int mStartX = Integer.MAX_VALUE;
	private int mStartY = Integer.MAX_VALUE;
	private boolean mLocked = false;
	/**
	 * Each entry is an {action, params} pair; only the last one added is ever run.
	 */
	private final LinkedList<Object[]> mUnlockStack = new LinkedList<Object[]>();

	public class FEMBHelperParams {
		public int mPageNumber;
		public int mPageSizeX;
		public int mPageSizeY;
		public int mStartX = Integer.MAX_VALUE;
		public int mStartY = Integer.MAX_VALUE;
	}

	public interface ForceActionWhileUnlocked {
		void action(FEMBBitmapHelper tobeforce, FEMBHelperParams params);
	}

	public FEMBBitmapHelper(BaseDocument doc) {
		if (doc instanceof FPDFDocument) {
			mBaseBitmap = new FPDFBitmap();
		}
	}

	public int getPageIndex() {
		return mPageIndex;
	}

	public void setPageIndex(int pageIndex) {
		mPageIndex = pageIndex;
	}

	public int getSizeX() {
		return mSizeX;
	}

	public void setSizeX(int sizeX) {
		mSizeX = sizeX;
	}

	public int getSizeY() {
		return mSizeY;
	}

	public void setSizeY(int sizeY) {
		mSizeY = sizeY;
	}

	public int getStartX() {
		return mStartX;
	}

	public void setStartX(int startX) {
		mStartX = startX;
	}

	public int getStartY() {
		return mStartY;
	}

	public void setStartY(int startY) {
		mStartY = startY;
	}

	public void setParams(FEMBHelperParams params) {
		mPageIndex = params.mPageNumber;
		mSizeX = params.mPageSizeX;
		mSizeY = params.mPageSizeY;
		mStartX = params.mStartX;
		mStartY = params.mStartY;
	}

	/**
	 * Returns a new object, so queued params are not changed by later setter calls on this helper.
	 */
	public FEMBHelperParams getCopyParams() {
		FEMBHelperParams params = new FEMBHelperParams();
		params.mPageNumber = mPageIndex;
		params.mPageSizeX = mSizeX;
		params.mPageSizeY = mSizeY;
		params.mStartX = mStartX;
		params.mStartY = mStartY;
		return params;
	}

	public synchronized boolean lockBitmap() {
		if (mLocked) {
			return false;
		}
		mLocked = true;
		return true;
	}

	/**
	 * 解锁；clearStack 为 true 时丢弃排队的请求，否则执行最新的请求(它再次加锁)。
	 */
	public void unlockBitmap(boolean clearStack) {
		Object[] last = null;
		synchronized (this) {
			mLocked = false;
			if (!clearStack && !mUnlockStack.isEmpty()) {
				last = mUnlockStack.getLast();
			}
			mUnlockStack.clear();
		}
		// The lock is retaken before the action runs; if another thread locked first, the newest
		// request is dropped because the queue is already cleared.
		if (last != null && lockBitmap()) {
			((ForceActionWhileUnlocked) last[0]).action(this, (FEMBHelperParams) last[1]);
		}
	}

	public synchronized boolean BitmapIsUsing() {
		return mLocked;
	}

	public synchronized void addUnlockMessageToStack(ForceActionWhileUnlocked action, FEMBHelperParams params) {
		mUnlockStack.add(new Object[] { action, params });
	}

	/** 有新的请求在等待时，正在进行的渲染应当暂停 */
	public synchronized boolean RenderNeedToPause() {
		return !mUnlockStack.isEmpty();
	}

	public void HandleLink(BasePage page) {
		mLinkAreas = page instanceof FPDFPage ? ((FPDFPage) page).deviceLinkArea : null;
	}

	/**
	 * The page index goes back to -1, so this helper no longer matches any page; queued requests
	 * survive unless clearStack is true.
	 */
	public void Destory(boolean destroyDIB, boolean clearStack) {
		if (destroyDIB && mBaseBitmap != null) {
			mBaseBitmap.DestroyDIB();
		}
		synchronized (this) {
			if (clearStack) {
				mUnlockStack.clear();
			}
		}
		mPageIndex = -1;
		mLinkAreas = null;
	}
}
