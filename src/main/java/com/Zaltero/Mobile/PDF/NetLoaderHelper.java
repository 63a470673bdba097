/*
 * Downloads files from the reader server URL in the config into the app's files directory, and
 * parses the downloaded update.xml into an UpdateInfoBean. LoadFileByRelativePath writes a .tmp
 * file first and renames it only after a full copy, so the target file is never replaced by
 * partial data. readUpdateInfo reads only the file already on disk and makes no network call.
 */
package com.Zaltero.Mobile.PDF;

import android.content.Context;
import android.util.Xml;

import com.quatetix.config.ConfigInfo;

import org.xmlpull.v1.XmlPullParser;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 从阅读器的服务器地址(v8config.properties 的 pdfReaderUrl)下载文件到应用目录，并读出更新信息。
 * 更新信息文件：
 * &lt;update xmlVersion="" minReaderVersion="" readerNewestVersion="" readerNewestMustUpdateVersion=""&gt;
 * &lt;version vid=""/&gt;... &lt;push&gt;消息&lt;/push&gt;... &lt;/update&gt;
 */
public class NetLoaderHelper {
	/** 0: 下载中, 1: 已下载, -1: 失败 */
	public static int mUpdatetFileState = 0;
	/**
	 * Relative path used both under the server URL and under the files directory.
	 */
	private static final String UPDATE_FILE = "update.xml";
	private final Context mContext;

	private NetLoaderHelper(Context context) {
		mContext = context;
	}

	public static NetLoaderHelper CreateHelperHandler(Context context) {
		return new NetLoaderHelper(context);
	}

	public static String getUpdateUrl() {
		return UPDATE_FILE;
	}

	/** 下载到 files 目录下的同名文件；useCache 时已有的文件不再下载 */
	public void LoadFileByRelativePath(String path, boolean useCache) throws IOException, ErrorException {
		File file = new File(mContext.getFilesDir(), path);
		// The cache check is existence only; an old file is kept however stale it is.
		if (useCache && file.exists()) {
			return;
		}
		// The base URL and relative path are joined by plain concatenation, so any separator must
		// come from the configured value.
		HttpURLConnection conn = (HttpURLConnection) new URL(ConfigInfo.getV8Config("pdfReaderUrl") + path).openConnection();
		try {
			// A non-200 response throws before anything is written.
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				throw new ErrorException("HTTP " + conn.getResponseCode() + " " + path);
			}
			File tmp = new File(file.getPath() + ".tmp");
			tmp.getParentFile().mkdirs();
			InputStream in = conn.getInputStream();
			try {
				OutputStream out = new FileOutputStream(tmp);
				try {
					byte[] buf = new byte[4096];
					for (int n; (n = in.read(buf)) > 0;) {
						out.write(buf, 0, n);
					}
				} finally {
					out.close();
				}
			} catch (IOException e) {
				tmp.delete();
				throw e;
			} finally {
				in.close();
			}
			// The completed temp file replaces the target by rename; if the rename fails an
			// IOException is thrown.
			if (!tmp.renameTo(file)) {
				throw new IOException("rename " + tmp);
			}
		} finally {
			conn.disconnect();
		}
	}

	/** 读出下载的更新信息，没有或格式错误时返回 null */
	public static UpdateInfoBean readUpdateInfo(Context context) {
		File file = new File(context.getFilesDir(), UPDATE_FILE);
		if (!file.exists()) {
			return null;
		}
		UpdateInfoBean info = new UpdateInfoBean();
		try {
			InputStream in = new FileInputStream(file);
			try {
				XmlPullParser parser = Xml.newPullParser();
				parser.setInput(in, "UTF-8");
				// Only start tags are examined; unknown tags are skipped, so extra elements do not
				// break parsing.
				for (int type = parser.getEventType(); type != XmlPullParser.END_DOCUMENT; type = parser.next()) {
					if (type != XmlPullParser.START_TAG) {
						continue;
					}
					if ("update".equals(parser.getName())) {
						info.setXmlVersion(parser.getAttributeValue(null, "xmlVersion"));
						info.setXmlMinReaderVersion(parser.getAttributeValue(null, "minReaderVersion"));
						info.setReaderNewestVersion(parser.getAttributeValue(null, "readerNewestVersion"));
						info.setReaderNewestMustUpdateVersion(parser.getAttributeValue(null, "readerNewestMustUpdateVersion"));
					} else if ("version".equals(parser.getName())) {
						UpdateVersionBean bean = new UpdateVersionBean();
						bean.vid = parser.getAttributeValue(null, "vid");
						info.addUpdateVersionBean(bean);
					} else if ("push".equals(parser.getName())) {
						info.pushInfoList.add(parser.nextText());
					}
				}
			} finally {
				in.close();
			}
		} catch (Exception e) {
			return null;
		}
		return info;
	}
}
