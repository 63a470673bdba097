/*
 * Abstract contract for a PDF document backed by native code, with native handles held as int
 * addresses. Most operations return an int status. Bookmark lookups also return the found address
 * through a Reciever, and BookMarkNode treats a lookup as successful only when the status is 0 and
 * the received value is non-zero. The protected fields keep the library size, file name, pause
 * flag, handle addresses and open state for subclasses, and both addresses default to 0.
 */
package com.Zaltero.Native;

import java.io.FileDescriptor;

public abstract class BaseDocument {
	protected int mLibMaxSize;
	protected String mFileName = null;
	protected boolean mLoadDocumentNeedPause = false;
	/**
	 * Only stores the flag in the protected field, where subclasses can read it.
	 */
	public void SetLoadDocumentNeedPause(boolean need)
	{
		mLoadDocumentNeedPause = need;
	}
	protected int mLibraryAddress = 0;
	protected int mDocumentAddress = 0;
	protected boolean mDocumentOpened = false;

	/** decodes UTF-16LE bytes to a trimmed string, null on null input or decoding failure */
	public static String GetUTF16LECharCodeFromByte(byte[] unicodeArray)
	{
		if(unicodeArray == null)
			return null;
		try {
			// trim() also strips leading and trailing characters at or below U+0020, such as NUL
			// padding left after decoding.
			return new String(unicodeArray, "UTF-16LE").trim();
		} catch (Exception e) {
			return null;
		}
	}

	public abstract int ActionGetIntData(int actionAddress, int dataType, int index, int reserved);
	public abstract String ActionGetStringData(int actionAddress, int dataType, int index, int reserved);
	public abstract Point ActionGetTypeAndSize(int actionAddress);

	/**
	 * To walk the outline, call BookMarkGetFirstChild with address 0 for the top level, then
	 * BookMarkGetNextSibling; each found address arrives in the Reciever.
	 */
	public abstract int BookMarkGetAction(int bookmarkAddress, Reciever recieveAction);
	public abstract int BookMarkGetFirstChild(int parentAddress, Reciever recieve);
	public abstract int BookMarkGetNextSibling(int siblingAddress, Reciever recieve);
	public abstract int BookMarkGetPage(int bookmarkAddress, Reciever recieve);
	public abstract String BookMarkGetTitle(int bookmarkAddress);

	public abstract int CloseDocument();
	public abstract int CloseTemporaryFile();
	public abstract int ContinueLoadDocument();
	public abstract int ContinueSaveDocument(boolean isFromMemory);
	public abstract int DestoryLibrary();
	public abstract boolean DocumentHaveOpened();
	public abstract void FreeCaches();
	public abstract String GetDocInfoString(String key);
	public abstract int GetDocumentPermissions();
	public abstract int GetPageCount();
	public abstract int InitLibrary(int libMaxSize);
	public abstract int OOMDataRecovery(String OOM, String sdcard);
	public abstract int QuickSearch(int pageIndex, String value, boolean matchCase);
	public abstract int SaveDocument(String savePath,int FlagXODOutline, boolean isFromMemory);
	public abstract void SetEMBListener(PDFNativeClass.FEMBListener listenner);
	public abstract void SetHalftoneLimit(int uLimitBytes);
	public abstract int StartLoadDocument(String path, String password, String dataBase);
	public abstract int StartLoadDocumentWithFd(FileDescriptor fd, String password, String dataBase);
	public abstract int StartTemporaryFile(String strPath, String strPermitBytes);
	public abstract void TemporaryFileFlush();
}
