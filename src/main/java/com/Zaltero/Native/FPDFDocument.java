/*
 * Wraps a native PDF engine handle behind the BaseDocument interface, so the app can load, query,
 * search, annotate and save a document. Nearly every method first checks
 * PDFNativeClass.getEMBState(); when it is nonzero, the method returns a fixed fallback (-100, 0
 * or null) or does nothing, without reaching native code. InitLibrary must run first and records
 * the library address. A load call then records mDocumentAddress, which most queries need to be
 * nonzero. A load may stop partway with code 8, and ContinueLoadDocument completes it. Nonzero
 * native results are reported through ef.
 */
package com.Zaltero.Native;

import com.Zaltero.Mobile.PDF.ZalteroApplication;

import java.io.FileDescriptor;

public class FPDFDocument extends BaseDocument {
	/**
	 * Kept so _StartLoadDocument can read it together with mFileName and mFontFile; a failed load
	 * resets all three to null.
	 */
	private String mPassword = null;
	private String mFontFile = null;
	/**
	 * Created in the constructor; every native call in this class goes through this handle.
	 */
	private PDFNativeClass mNativeClass = null;

	public FPDFDocument() {
		super();
		// Builds the native handle before any other method can use mNativeClass.
		InitAndrJFPDF();
	}

	private void InitAndrJFPDF() {
		mNativeClass = PDFNativeClass.CreateNativeHandle();
		return;
	}

	/**
	 * When a library is already held, it is destroyed before the new one is initialized. Only on
	 * result 0 are the six CMap sets loaded and the library address taken from the receiver.
	 */
	@Override
	public int InitLibrary(int width) {
		int ret = -99;
		if (PDFNativeClass.getEMBState() != 0) {
			ret = -100;
			return ret;
		}
		if(mLibraryAddress != 0)
			DestoryLibrary();
		// The native init writes the library address into this out-parameter instead of returning
		// it.
		Reciever re = new Reciever();
		ret = mNativeClass.InitLibrary(width,re,false);
		if(ret==0)
		{
			 mNativeClass.LoadCMap_GB();
			 mNativeClass.LoadCMap_GB_Ext();
			 mNativeClass.LoadCMap_CNS();
			 mNativeClass.LoadCMap_Korea();
			 mNativeClass.LoadCMap_Japan();
			 mNativeClass.LoadCMap_Japan_Ext();
			 mLibraryAddress = re.mRecieveValue;
		}
		if (ret != 0) {
			ef(ret, "FPDFDocument: InitLibrary return " + ret + ";size=" + width);
		}
		return ret;
	}

	/**
	 * Returns 0 when no library is held; the address is cleared only on success, so a failed
	 * destroy keeps it for another attempt.
	 */
	@Override
	public int DestoryLibrary() {
		int ret = -99;
		if (PDFNativeClass.getEMBState() != 0) {
			ret = -100;
			return ret;
		}
		ret = 0;
		if (mLibraryAddress != 0) {
			ret = mNativeClass.DestoryLibrary(mLibraryAddress);
		}
		if (ret == 0) {
			mLibraryAddress = 0;
		}
		if (ret != 0) {
			ef(ret, "FPDFDocument: DestoryLibrary return " + ret);
		}
		return ret;
	}

	/**
	 * A null descriptor gives -1 without a native call. Result 0 marks the document opened. Result
	 * 8 stores the address but leaves mDocumentOpened false, so ContinueLoadDocument can finish
	 * the load.
	 */
	@Override
	public int StartLoadDocumentWithFd(FileDescriptor fd, String password, String pfontFile) {
		int ret = -1;
		if(fd == null)
		{
			ret = -1;
		}
		else
		{
			Reciever re = new Reciever();
			ZalteroApplication.ef("FPDFDocument StartLoadDocumentWithFd");
			ret = mNativeClass.StartLoadDocumentWithFd(fd, password, pfontFile, re, mLoadDocumentNeedPause);
			if(ret == 0 || ret == 8)
			{
				if(ret == 0)
				{
					mDocumentOpened = true;
				}
				mDocumentAddress = re.mRecieveValue;
			}
			else
			{
				// Any other result drops the stored name, font and password so they are not reused
				// with a failed document.
				mFileName = null;
				mFontFile = null;
				mPassword = null;
			}
		}
		return ret;
	}
	/**
	 * Reads the file name, font and password from fields, so StartLoadDocument must set them
	 * first; a null name gives -1.
	 */
	private int _StartLoadDocument() {
		int ret = -1;
		if (mFileName == null) {
			ret = -1;
		} else {
			Reciever re = new Reciever();
			ret = mNativeClass.StartLoadDocument(mFileName, mFontFile, mPassword, re, mLoadDocumentNeedPause);
			if (ret == 0 || ret == 8) {
				if (ret == 0) {
					mDocumentOpened = true;
				}
				mDocumentAddress = re.mRecieveValue;
			} else {
				mFileName = null;
				mFontFile = null;
				mPassword = null;
			}
		}
		return ret;
	}

	@Override
	public int StartLoadDocument(String pfileName, String pfontFile, String password) {
		int ret = -99;
		if (PDFNativeClass.getEMBState() != 0) {
			ret = -100;
			return ret;
		}
		// Stored before the call because _StartLoadDocument takes its inputs from these fields,
		// not from parameters.
		mFileName = pfileName;
		mFontFile = pfontFile;
		mPassword = password;
		ret = _StartLoadDocument();
		if (ret != 0) {
			ef(ret, "FPDFDocument: StartLoadDocument return " + ret + ";fileName=" + pfileName
				+ ",fontFile=" + pfontFile);
		}
		return ret;
	}

	@Override
	public int ContinueLoadDocument() {
		int ret = -99;
		if (PDFNativeClass.getEMBState() != 0) {
			ret = -100;
			return ret;
		}
		// Needs the address stored by a start call that returned 0 or 8; otherwise it returns -1.
		if (mDocumentAddress == 0) {
			ret = -1;
		} else {
			ret = mNativeClass.ContinueLoadDocument(mDocumentAddress, mLoadDocumentNeedPause);
			if (ret != 0) {
				ef(ret, "FPDFDocument: ContinueLoadDocument return " + ret);
			} else {
				mDocumentOpened = true;
			}
		}
		return ret;
	}

	/**
	 * The temporary file is closed before the document. Caches are freed and mDocumentOpened is
	 * set false even when the native close fails, but the address is cleared only when the close
	 * returns 0.
	 */
	@Override
	public int CloseDocument() {
		int ret = -99;
		if (PDFNativeClass.getEMBState() != 0) {
			ret = -100;
			return ret;
		}
		if (mDocumentAddress == 0) {
			ret = -1;
		} else {
			mNativeClass.CloseTemporaryFile();
			ret = mNativeClass.CloseDocument(mDocumentAddress);
			if (ret == 0) {
				mDocumentAddress = 0;
			}
			if (ret != 0) {
				ef(ret, "FPDFDocument: CloseDocument return " + ret);
			}
			mNativeClass.FreeCaches();
			mDocumentOpened = false;
		}
		return ret;
	}

	@Override
	public boolean DocumentHaveOpened() {
		return mDocumentOpened;
	}

	@Override
	public int GetPageCount() {
		// When the EMB state is nonzero this returns 0 rather than -100, so callers see an empty
		// document; with no document loaded it returns -1.
		int ret = -99;
		if (PDFNativeClass.getEMBState() != 0) {
			ret = 0;
			return ret;
		}
		if (mDocumentAddress == 0) {
			ret = -1;
		} else {
			ret = mNativeClass.GetPageCount(mDocumentAddress);
		}
		return ret;
	}

	@Override
	public String GetDocInfoString(String infoType) {
		String _ret = null;
		if (PDFNativeClass.getEMBState() != 0) {
			_ret = null;
			return _ret;
		}
		if (mDocumentAddress == 0) {
			_ret = null;
		} else {
			// The native side returns raw bytes, which the inherited GetUTF16LECharCodeFromByte
			// helper turns into a String; a null array stays null.
			byte[] ret = mNativeClass.GetDocInfoString(mDocumentAddress, infoType);
			if (ret != null) {
				_ret = GetUTF16LECharCodeFromByte(ret);
			} else {
				_ret = null;
			}
		}
		return _ret;
	}

	@Override
	public Point ActionGetTypeAndSize(int actionAddress) {
		Point point = null;
		if (PDFNativeClass.getEMBState() != 0) {
			point = null;
			return point;
		}
		if (mDocumentAddress == 0) {
			point = null;
		} else {
			// The native call fills both receivers; the Point carries the action type as its first
			// coordinate and the data size as its second.
			Reciever actiontype = new Reciever();
			Reciever size = new Reciever();
			int ret = mNativeClass.ActionGetType(mDocumentAddress, actionAddress, actiontype, size);
			if (ret != 0) {
				ef(ret, "FPDFDocument: ActionGetTypeAndSize return " + ret);
				point = null;
			} else {
				point = new Point(actiontype.mRecieveValue, size.mRecieveValue);
			}
		}
		return point;
	}

	@Override
	public int ActionGetIntData(int actionAddress, int actiontype, int datatype, int datasize) {
		// Integer.MIN_VALUE marks "no document". With a nonzero EMB state the method returns 0
		// instead.
		int ret = Integer.MIN_VALUE;
		if (PDFNativeClass.getEMBState() != 0) {
			ret = 0;
			return ret;
		}
		if (mDocumentAddress == 0) {
			ret = Integer.MIN_VALUE;
		} else {
			ret = mNativeClass.ActionGetIntData(mDocumentAddress, actionAddress, actiontype, datatype, datasize);
		}
		return ret;
	}

	@Override
	public String ActionGetStringData(int actionAddress, int actiontype, int datatype, int datasize) {
		String ret = null;
		if (PDFNativeClass.getEMBState() != 0) {
			ret = null;
			return ret;
		}
		if (mDocumentAddress == 0) {
			ret = null;
		} else {
			ret = mNativeClass.ActionGetStringData(mDocumentAddress, actionAddress, actiontype, datatype, datasize);
			if (ret != null) {
				// Leading and trailing whitespace is trimmed from the native string before it is
				// returned.
				ret = ret.trim();
			}
		}
		return ret;
	}
	
	@Override
	public void SetEMBListener(PDFNativeClass.FEMBListener listener)
	{
		mNativeClass.setEMBListener(listener);
	}
	
	/**
	 * Together with BookMarkGetNextSibling, walks the outline tree. The result code reports
	 * success, and the child address arrives through the Reciever.
	 */
	@Override
	public int BookMarkGetFirstChild(int parent,Reciever bookmarkAddress)
	{
		int ret = -99;
		if (PDFNativeClass.getEMBState() != 0) {
			ret = -100;
			return ret;
		}
		if (mDocumentAddress == 0) {
			ret = -1;
		} else {
			ret = mNativeClass.BookMarkGetFirstChild(mDocumentAddress, parent,bookmarkAddress);
			if (ret != 0) {
				ef(ret, "FPDFDocument: BookMarkGetFirstChild return " + ret);
			}
		}
		return ret;
	}
	@Override
	public int BookMarkGetNextSibling(int bookmarkAddress,Reciever nextAddress)
	{
		int ret = -99;
		if (PDFNativeClass.getEMBState() != 0) {
			ret = -100;
			return ret;
		}
		if (mDocumentAddress == 0) {
			ret = -1;
		} else {
			ret = mNativeClass.BookMarkGetNextSibling(mDocumentAddress, bookmarkAddress, nextAddress);
			if (ret != 0) {
				ef(ret, "FPDFDocument: BookMarkGetNextSibling return " + ret);
			}
		}
		return ret;
	}
	@Override
	public String BookMarkGetTitle(int bookmarkAddress)
	{
		String ret = null;
		if (PDFNativeClass.getEMBState() != 0) {
			ret = null;
			return ret;
		}
		if (mDocumentAddress == 0) {
			ret = null;
		} else {
			// Only the bookmark address is passed here, yet an open document is still required to
			// get past the check above.
			ret = mNativeClass.BookMarkGetTitle(bookmarkAddress);
		}
		return ret;
	}
	@Override
	public int BookMarkGetPage(int bookmarkAddress,Reciever index)
	{
		int ret = -99;
		if (PDFNativeClass.getEMBState() != 0) {
			ret = -100;
			return ret;
		}
		if (mDocumentAddress == 0) {
			ret = -1;
		} else {
			// Unlike the other bookmark calls, a nonzero result here is returned without going
			// through ef.
			ret = mNativeClass.BookMarkGetPage(mDocumentAddress, bookmarkAddress,index);
		}
		return ret;
	}
	@Override
	public int BookMarkGetAction(int bookmarkAddress, Reciever actionAddress)
	{
		int ret = -99;
		if (PDFNativeClass.getEMBState() != 0) {
			ret = -100;
			return ret;
		}
		if (mDocumentAddress == 0) {
			ret = -1;
		} else {
			ret = mNativeClass.BookMarkGetAction(mDocumentAddress, bookmarkAddress, actionAddress);
			if (ret != 0) {
				ef(ret, "FPDFDocument: BookMarkGetAction return " + ret);
			}
		}
		return ret;
	}
	
	@Override
	public int QuickSearch(int pageIndex, String findwhat,boolean matchcase)
	{
		int ret = -99;
		if (PDFNativeClass.getEMBState() != 0) {
			ret = -100;
			return ret;
		}
		if (mDocumentAddress == 0) {
			ret = -1;
		} else {
			// Searches the single page at pageIndex; a nonzero result is logged through ef and
			// returned as is.
			ret = mNativeClass.QuickSearch(mDocumentAddress, pageIndex, findwhat, matchcase);
			if (ret != 0) {
				ef(ret, "FPDFDocument: QuickSearch return " + ret);
			}
		}
		return ret;
	}
	
	public void AnnotSetRTModeOn(int maxRecord, int types)
	{
		// Does nothing when the EMB state is nonzero, so callers get no sign that the mode was not
		// set.
		if (PDFNativeClass.getEMBState() == 0) {
			mNativeClass.AnnotSetRTModeOn(maxRecord, types);
		}
	}
	
	public void AnnotCleanHistroy()
	{
		if (PDFNativeClass.getEMBState() == 0) {
			mNativeClass.AnnotCleanHistroy( );
		}
	}
	
	public int AnnotGetHistoryCount()
	{
		// Reports an empty history when the EMB state is nonzero.
		if (PDFNativeClass.getEMBState() != 0) {
			return 0;
		}
		return mNativeClass.AnnotGetHistoryCount();	
	}
	//save document
	@Override
	public int SaveDocument(String pfileName,int flag, boolean needPause)
	{
		// When needPause is true the save may stop partway; ContinueSaveDocument carries on with
		// the same document address.
		int ret = -99;
		if (PDFNativeClass.getEMBState() != 0) {
			ret = -100;
			return ret;
		}
		if(mDocumentAddress == 0)
		{
			ret = -1;
		}
		else
		{
			ret = mNativeClass.SaveDocument(mDocumentAddress,pfileName,flag,needPause);
			if (ret != 0) {
				ef(ret, "FPDFDocument: SaveDocument return " + ret 
						+ ";filename=" + pfileName + ",flag=" + flag + ",needPause=" + needPause);
			}
		}
		return ret;
	}
	
	@Override
	public int ContinueSaveDocument(boolean needPause)
	{
		int ret = -99;
		if (PDFNativeClass.getEMBState() != 0) {
			ret = -100;
			return ret;
		}
		// Needs a loaded document; with none it returns -1.
		if(mDocumentAddress == 0)
		{
			ret = -1;
		}
		else
		{
			ret = mNativeClass.ContinueSaveDocument(mDocumentAddress,needPause);
			if (ret != 0) {
				ef(ret, "FPDFDocument: ContinueSaveDocument return " + ret + ";needPause=" + needPause);
			}
		}
		return ret;
	}
	@Override
	public int StartTemporaryFile(String tempAnnot, String tempHistory)
	{
		int ret = -99;
		if (PDFNativeClass.getEMBState() != 0) {
			ret = -100;
			return ret;
		}
		// Unlike most calls here, no document address is needed, so this can run before a document
		// is loaded.
		ret = mNativeClass.StartTemporaryFile(tempAnnot, tempHistory);
		if (ret != 0) {
			ef(ret, "FPDFDocument: StartTemporaryFile return " + ret 
					+ ";annotFile=" + tempAnnot + ",historyFile=" + tempHistory);
		}
		return ret;
	}
	@Override
	public void TemporaryFileFlush()
	{
		if (PDFNativeClass.getEMBState() == 0) {
			mNativeClass.TemporaryFileFlush();	
		}
	}
	@Override
	public int OOMDataRecovery(String tempAnnot, String tempHistory)
	{
		int ret = -99;
		if (PDFNativeClass.getEMBState() != 0) {
			ret = -100;
			return ret;
		}
		// Replays the annotation and history temporary files into the loaded document; with no
		// document it returns -1.
		if(mDocumentAddress == 0)
		{
			ret = -1;
		}
		else
		{
			ret = mNativeClass.OOMDataRecovery(mDocumentAddress, tempAnnot, tempHistory);
			if (ret != 0) {
				ef(ret, "FPDFDocument: OOMDataRecovery return " + ret 
						+ ";annotFile=" + tempAnnot + ",historyFile=" + tempHistory);
			}
		}
		return ret;
	}
	@Override
	public int GetDocumentPermissions()
	{
		int ret = -99;
		if (PDFNativeClass.getEMBState() != 0) {
			ret = -100;
			return ret;
		}
		// With no document loaded this reports permission value 0 rather than an error code.
		if(mDocumentAddress == 0)
		{
			ret = 0;
		}
		else
		{
			ret = mNativeClass.GetDocumentPermissions(mDocumentAddress);
		}
		return ret;
	}
	@Override
	public void FreeCaches()
	{
		// Does nothing when the EMB state is nonzero.
		if (PDFNativeClass.getEMBState() == 0) {
			mNativeClass.FreeCaches();
		}
	}
	
	@Override
	public void SetHalftoneLimit(int limit)
	{
		// The limit goes to the native engine as is; nothing is done when the EMB state is
		// nonzero.
		if (PDFNativeClass.getEMBState() == 0) {
			mNativeClass.SetHalftoneLimit(limit);
		}
	}	
	@Override
	public int CloseTemporaryFile()
	{
		int ret = -99;
		if (PDFNativeClass.getEMBState() != 0) {
			ret = -100;
			return ret;
		}
		// Reports 0 whenever the EMB state is zero; no native result is checked here.
		mNativeClass.CloseTemporaryFile();
		return 0;
	}

	/**
	 * Passes the result code and a context message describing the call to
	 * PDFNativeClass.ErrorHanlde, which every failing method here uses.
	 */
	public void ef(int ret, String position) {
		PDFNativeClass.ErrorHanlde(ret, position);
		return;
	}
}
