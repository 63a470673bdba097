/*
 * Wraps a native library as one shared instance that holds a single terminal handle and exposes
 * the native certificate, authorization, data packaging and terminal-information calls.
 * getInstance builds the object lazily, and the constructor creates a DrmLibrary before any native
 * method is reached through it. initTerminal opens the handle once and counts callers. destoryOne
 * closes the handle and drops the instance, so the next getInstance builds a new one.
 */
package com.quatetix.SWCrypto;

import com.quatetix.crypto.DrmLibrary;

public class SWCrypto {
	private String debugInfo;
	private long errno;//错误码
	
	public long getErrno() {
		return errno;
	}
	public void setErrno(long errno) {
		this.errno = errno;
	}
	/**
	 * A value of -1 means no terminal is open; initTerminal and destoryOne both test and reset
	 * this value.
	 */
	private long hkey=-1;//句柄
	public long getHkey() {
		return hkey;
	}
	/**
	 * Raised by each initTerminal call and lowered by each destoryOne call.
	 */
	private int connected=0;
	
	private native long openTerminalJNI(byte []caKeyCertificate,byte []deviceCACertificate,byte []rootCertificate,byte []settlePrivateKey,int settleKeyLen);
	private native int CloseTerminal();
	
	public native int addDownloadTask(
			int flag, 
			int mode, 
			byte[] url, 
			byte[] fileID, 
			byte[] fileType, 
			byte[] productGuid,
			byte[] productName, 
			byte[] toRMS, 
			byte[] license,
			byte[] userGuid, 
			byte[] userName,
			byte[] userCertificate,
			byte[] userPrivateKey,
			byte[] certificateTms,
			byte[] reserved,
			byte[] signature, 
			int signatureLen, 
			byte[] authcode,
			int md5Len,
			byte[] md5);
	
	public native byte []getCertInfo();
	public native byte []createAuthRequest();
	public native int setAuthCode(byte []token,int size,byte []signer);
	public native byte []getAuthCode();
	public native byte [] packageData(byte [] plain,int mode,int algo,byte[]aad,byte[]aead);
	public native byte [] unpackageData(byte [] cipherExt,int mode,int algo,byte[]aad,byte[]aead);
	public native Envelop signTerminalRequest(byte [] productName,int mode,int algo,byte[]aad,byte[]aead);
	public native byte []getTerminalID();
	public native byte [][]getTerminalEnv();
	public native byte []getTerminalSpec();
	public native byte []getTerminalAppVersion(byte []type);
	
	private SWCrypto()
	{
		new DrmLibrary();
	}
	/**
	 * Double-checked locking: volatile makes a thread that sees a non-null value also see a fully
	 * built object.
	 */
	private volatile static SWCrypto instance=null;
	public static SWCrypto getInstance()
	{
		if(instance==null)
		{
			synchronized (SWCrypto.class) {
				if(instance==null)
				{
					instance=new SWCrypto();
				}
			}
		}
		return instance;
	}
	
	public synchronized boolean initTerminal(byte[] caKeyCertificate,
			byte[] deviceCACertificate, byte[] rootCertificate,
			byte[] settlePrivateKey, int settleKeyLen)
	{
		boolean flag=true;
		connected++;
		// Only the first call opens the terminal. Later calls reuse the handle and return true
		// without using the certificates passed in.
		if(hkey==-1)
		{
			hkey=openTerminalJNI(caKeyCertificate, deviceCACertificate, rootCertificate, settlePrivateKey, settleKeyLen);
			// If the native open returns -1, hkey stays -1, so the next call tries again.
			if(hkey==-1)
			{
				flag=false;
			}
		}
		return flag;
	}
	
	public synchronized boolean destoryOne()
	{
		boolean flag=false;
		connected--;
		if(hkey!=-1)
		{
			int errno;
			errno=CloseTerminal();
			// Only a zero result resets the handle and discards the instance. On any other result
			// the handle is kept and false is returned.
			if(errno==0)
			{
				flag=true;
				hkey=-1;
				instance=null;
			}
		}
		return flag;
	}
	public String getDebugInfo() {
		return debugInfo;
	}
	public void setDebugInfo(String debugInfo) {
		this.debugInfo = debugInfo;
	}
	
	
}
