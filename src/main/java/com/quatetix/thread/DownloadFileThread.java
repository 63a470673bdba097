/*
 * Downloads one URL to a file on a background thread. When a Handler is set, it posts
 * MESSAGE_DOWNLOAD_FILE_DONE with the full path, or MESSAGE_DOWNLOAD_FILE_FAILED with null.
 * downloadFileString opens the connection, rejects anything but HTTP 200, and writes the stream
 * through FileDirectory.write2SDFromInput. It then checks the stored size against Content-Length.
 * If no handler has been set by the time the result is ready, nothing is posted.
 */
package com.quatetix.thread;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.quatetix.FileUtils.FileDirectory;
import com.quatetix.log.LOG;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

public class DownloadFileThread extends Thread {
	public static final int SW_SUCCESS = 0;
	public static final int MESSAGE_DOWNLOAD_FILE_DONE = 150001;
	public static final int MESSAGE_DOWNLOAD_FILE_FAILED = 150002;
	/**
	 * Any failure in downloadFileString returns this code; SW_SUCCESS (0) is the only other value
	 * it returns.
	 */
	public static final int SW_DOWNLOAD_FILE_ERROR = -268107775;

	private String m_sURL;
	private String m_sPath;
	private String m_sFileName;
	private Handler m_pHandler;
	private static String LOGTAG = "DownloadFileThread";

	public DownloadFileThread(String sURL, String sPath, String sFileName) {
		LOG.LOG(4, LOGTAG, "in DownloadFileThread()");
		LOG.LOG(4, LOGTAG, "sURL:" + sURL);
		LOG.LOG(4, LOGTAG, "sPath:" + sPath);
		LOG.LOG(4, LOGTAG, "sFileName:" + sFileName);
		m_sURL = sURL;
		m_sPath = sPath;
		m_sFileName = sFileName;
	}

	public void setMessageHandler(Handler pHandler) {
		m_pHandler = pHandler;
	}

	/**
	 * Does nothing without a handler, so the thread can run with no listener.
	 */
	private void sendMsg(int what, Object obj) {
		if (m_pHandler != null) {
			Message msg = m_pHandler.obtainMessage();
			msg.what = what;
			msg.obj = obj;
			m_pHandler.sendMessage(msg);
		}
	}

	@Override
	public void run() {
		super.run();
		// Gives this thread a message queue, which is quit once the result is posted.
		Looper.prepare();

		int rv = downloadFileString(m_sURL, m_sPath, m_sFileName);
		if (rv == SW_SUCCESS) {
			// The path is joined by plain concatenation, so sPath must end with a separator, e.g.
			// "/sdcard/app/" + "a.png".
			sendMsg(MESSAGE_DOWNLOAD_FILE_DONE, m_sPath + m_sFileName);
		} else {
			sendMsg(MESSAGE_DOWNLOAD_FILE_FAILED, null);
		}

		Looper.myLooper().quit();
	}
	/**
	 * 下载文件到指定目录
	 * @param sURL
	 * @param sPath
	 * @param sFileName
	 * @return int
	 */
	private int downloadFileString(String sURL, String sPath, String sFileName) {
		LOG.LOG(4, LOGTAG, "in downloadFile, thread id:"
				+ Thread.currentThread().getId());

		int iRet = SW_SUCCESS;
		File file = null;
		try {
			LOG.LOG(4, LOGTAG, "get InputStream");
			URL url = new URL(sURL);
			HttpURLConnection urlConn;
			urlConn = (HttpURLConnection) url.openConnection();
			// Connect and read each wait at most 30 s; a timeout is an IOException and ends as
			// SW_DOWNLOAD_FILE_ERROR.
			urlConn.setConnectTimeout(30000);
			urlConn.setReadTimeout(30000);
			int isok = urlConn.getResponseCode();
			// Any status other than 200, such as 404, becomes a RuntimeException that the generic
			// catch maps to the error code.
			if (isok != HttpURLConnection.HTTP_OK)
				throw new RuntimeException("URL ERRor");
			InputStream is = urlConn.getInputStream();

			LOG.LOG(4, LOGTAG, "start download File");

			file = FileDirectory.write2SDFromInput(sPath, sFileName, is);
			// A null or missing file from the writer counts as a failed download.
			if (file == null || file.exists() == false) {
				LOG.LOG(4, LOGTAG, "write2SDFromInput return null");
				iRet = SW_DOWNLOAD_FILE_ERROR;
			} else {
				// 获取文件尺寸，比较下载文件是否完全
				int length = urlConn.getContentLength();
				// When Content-Length is declared, the download counts as complete only when the
				// file size equals it. getContentLength() gives -1 when that header is absent.
				if (length >= 0 && length != FileDirectory.getFileSize(sPath + sFileName)) {
					// E.g. Content-Length 2048 but 2000 bytes on disk lands here.
					LOG.LOG(4, LOGTAG, "下载不完全");
					iRet = SW_DOWNLOAD_FILE_ERROR;
				} else {
					LOG.LOG(4, LOGTAG,
							"url.getContentLength = "
									+ urlConn.getContentLength());
					LOG.LOG(4, LOGTAG, "file.Length = "
							+ FileDirectory.getFileSize(sPath + sFileName));
					iRet = SW_SUCCESS;
				}
			}
		} catch (MalformedURLException e) {
			LOG.LOG(4, LOGTAG, "MalformedURLException");
			e.printStackTrace();
			iRet = SW_DOWNLOAD_FILE_ERROR;
		} catch (IOException e) {
			LOG.LOG(4, LOGTAG, "IOException");
			e.printStackTrace();
			iRet = SW_DOWNLOAD_FILE_ERROR;
		} catch (Exception e) {
			LOG.LOG(4, LOGTAG, "Exception");
			e.printStackTrace();
			iRet = SW_DOWNLOAD_FILE_ERROR;
		}

		return iRet;
	}
}
