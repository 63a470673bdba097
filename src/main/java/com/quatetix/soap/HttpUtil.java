/*
 * Collects the HTTP helpers the request classes share: posting XML bodies and opening GET streams
 * with timeouts, saving downloads to files through FileDirectory, and pulling the rspCode value
 * out of an XML reply. Posted downloads go through a temporary file, and its response code decides
 * whether it replaces the target. URL downloads and pictures are written directly; pinTu rewrites
 * a picture URL for a size variant before downPic fetches it. The download methods catch
 * exceptions raised while fetching and writing, and report results as response codes or -1, 0 and
 * 1 status numbers.
 */
package com.quatetix.soap;

import com.quatetix.FileUtils.FileDirectory;
import com.quatetix.log.LOG;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.util.ArrayList;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.CoreConnectionPNames;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

/**
 * 
 * @description:http相关的请求提交外面要有返回值,主要是提供一些解析方法和和请求返回的流
 */
public class HttpUtil {
	private static final String LOGTAG = "HttpUtil";
	
	/*
	 * 有可能用到的具体REPCODE
	 */
	public static final String OK_RSPCODE = "00000000";
	public static final String TokenId_Invalid = "10100003";//验证TokenId失败
	public static final String UN_LOGIN_ERROR = "10100005";//用户未登录
	public static final String PASSWORD_ERROR = "10700103";//密钥错误
	public static final String OLD_MIMA_ERROR = "10700120";//密钥不一致
	public static final String LOGINNAME_ERROR = "10700115";//注册用户名已存在

	/**
	 * Posts requestCode as the body, saves the whole reply to fileName_tmp, and reads rspCode from
	 * that saved copy. Only an OK code replaces the target with the temp file, so a failed reply
	 * never overwrites the last good file. Any exception is logged and the code found so far,
	 * possibly null, is returned.
	 */
	public static String downloadFile(String url, String requestCode,
			String fileDir, String fileName) {
		String rspCode = null;
		try {
			InputStream is = HttpUtil.getInputStreamFromHttpPost(url,
					requestCode);
			File resultFile_tmp = FileDirectory.write2SDFromInput(fileDir,
					fileName + "_tmp", is);
			if (resultFile_tmp != null&&resultFile_tmp.exists()) {
				FileInputStream fis = new FileInputStream(resultFile_tmp);
				try {
					rspCode =  getRspCode(fis);
				} finally {
					fis.close();
				}
				if(OK_RSPCODE.equals(rspCode)){					
					// fileDir is joined to fileName with no separator, so it is expected to end
					// with one.
					File resultFile = new File(fileDir+fileName);
					if(resultFile != null&&resultFile.exists()){
						resultFile.delete();
					}
					resultFile_tmp.renameTo(resultFile);
				}
				

			} 
		}catch (Exception e) {
			e.printStackTrace();
		}
		LOG.LOG(4, LOGTAG, fileName+" : the download repcode is "+ rspCode);
		LOG.DEBUG(LOGTAG, "url:" + url + "\n"+fileName+" : the download repcode is "+ rspCode);
		return rspCode;
	}

	/*
	 * 下载文件
	 * 返回0成功，返回-1失败
	 */
	public static int downloadFileByUrl(String url, String fileDir,
			String fileName) {
		// Returns 0 only when write2SDFromInput yields an existing file. A non-200 reply throws
		// RuntimeException inside getInputStreamFromUrl2, which is caught here and becomes -1.
		try {
			InputStream is = HttpUtil.getInputStreamFromUrl(url);
			File resultFile1 = FileDirectory.write2SDFromInput(fileDir,
					fileName, is);
			if (resultFile1 != null&&resultFile1.exists()) {
				return 0;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return -1;
	}

	/*
	 * 输入参数和值 返回值以ArrayList形式存在
	 */
	public static ArrayList<BasicNameValuePair> getBasicNameValuePair(
			String[] paramNames, String[] values) {
		ArrayList<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
		// Pairs names and values by index; values must be at least as long as paramNames or this
		// throws ArrayIndexOutOfBoundsException, and extra values are ignored.
		for (int i = 0; i < paramNames.length; i++) {
			BasicNameValuePair param = new BasicNameValuePair(paramNames[i],
					values[i]);
			params.add(param);
		}
		return params;
	}

	/*
	 * 获取返回的REPCODE
	 */
	public static String getRspCode(InputStream is) {
		// Checks every start tag and keeps the text of the last rspCode element, wherever it sits
		// in the tree; the rspHeader branch does nothing. A parse error returns whatever code was
		// read before it, or null.
		String repCode = null;
		try {
			XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
			XmlPullParser parser = factory.newPullParser();
			parser.setInput(is,"UTF-8");
			int eventType = parser.getEventType();
			while (eventType != XmlPullParser.END_DOCUMENT) {
				String nodeName = parser.getName();
				switch (eventType) {
				case XmlPullParser.START_DOCUMENT:
					break;
				case XmlPullParser.START_TAG:
					if ("rspHeader".equals(nodeName)) {

					} else if ("rspCode".equals(nodeName)) {
						repCode = parser.nextText();
						LOG.LOG(4, LOGTAG, "the repcode is " + repCode);
						LOG.DEBUG(LOGTAG, "the repcode is " + repCode);
					}
					break;
				case XmlPullParser.END_TAG:
					break;
				}
				eventType = parser.next();
			}
			return repCode;
		} catch (Exception e) {
			e.printStackTrace();
			return repCode;
		}
	}

	/*
	 * 将流变成字符串
	 */
	public static String convertStreamToString(InputStream is) {
		BufferedReader reader = new BufferedReader(new InputStreamReader(is));
		StringBuilder sb = new StringBuilder();
		String line = null;
		try {
			// Lines are joined without their line breaks, so "a\nb" comes back as "ab"; the reader
			// uses the platform default charset, and the source stream is closed in finally.
			while ((line = reader.readLine()) != null) {
				sb.append(line);
			}
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			try {
				is.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return sb.toString();

	}

	/**
	 * Size selectors for pinTu: 0 and 1 insert a /small or /middle path segment, and 2 keeps the
	 * URL as given.
	 */
	public static final int PIC_SMALL = 0;
	public static final int PIC_MID = 1;
	public static final int PIC_SRC = 2;

	/*
	 * 下载图片的默认方法，返回下载是否成功的状态 -1失败 0成功 1本地有资源
	 */
	public static int downPic(String urlStr, String filepath, String fileName) {
		return downPic(urlStr, filepath, fileName, PIC_SMALL);
	}

	/*
	 * 根据预定的清晰度拼凑图片 /small /middle kind0 2 3 其他---原图
	 */
	public static String pinTu(String urlStr, int kind0) {
		int lastIndexOf = urlStr.lastIndexOf("/");
		if (lastIndexOf == -1) {
			return null;
		}
		String mhead = "";
		switch (kind0) {
		case PIC_SMALL:
			mhead = "/small";
			break;
		case PIC_MID:
			mhead = "/middle";
			break;
		case PIC_SRC:
			return urlStr;
		default:
			break;
		}

		String head = urlStr.substring(0, lastIndexOf);
		String tail = urlStr.substring(lastIndexOf);
		String newurl = head + mhead + tail;
		return newurl;
	}

	/*
	 * 下载图片的默认 返回下载是否成功的状态 -1失败 0成功 1本地有资源
	 */
	public static int downPic(String urlStr, String filepath, String fileName,
			int kind0) {
		InputStream is = null;
		urlStr = pinTu(urlStr, kind0);
		if (urlStr == null || fileName == null) {
			return -1;
		}
		try {
			// An existing local file returns 1 before any network call; filepath is joined to
			// fileName directly, so it needs a trailing separator.
			File file = new File(filepath + fileName);
			if (file.exists()) {
				is = null;
				return 1;
			}
			is = HttpUtil.getInputStreamFromUrl(urlStr);
			File resultFile1 = FileDirectory.write2SDFromInput(filepath,
					fileName, is);
			if (resultFile1 != null && resultFile1.exists()) {
				return 0;
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// The network stream is closed here after write2SDFromInput returns, including on the
			// early returns.
			if (is != null) {
				try {
					is.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		return -1;
	}

	public static InputStream getInputStreamFromUrl(String urlStr,
			int connectTimeOut, int readTimeOut) throws MalformedURLException,
			IOException, SocketTimeoutException {
		return getInputStreamFromUrl2(urlStr, connectTimeOut, readTimeOut);
	}

	public static InputStream getInputStreamFromUrl(String urlStr,
			int connectTimeOut) throws MalformedURLException, IOException,
			SocketTimeoutException {
		// The read timeout defaults to 30 seconds.
		return getInputStreamFromUrl2(urlStr, connectTimeOut, 30000);
	}

	public static InputStream getInputStreamFromUrl(String urlStr)
			throws MalformedURLException, IOException, SocketTimeoutException {
		// Both the connect and read timeouts default to 30 seconds.
		return getInputStreamFromUrl2(urlStr, 30000, 30000);
	}

	private static InputStream getInputStreamFromUrl2(String urlStr,
			int connectTimeOut, int readTimeOut) throws MalformedURLException,
			IOException, SocketTimeoutException {
		URL url = new URL(urlStr);
		HttpURLConnection urlConn = (HttpURLConnection) url.openConnection();

		urlConn.setConnectTimeout(connectTimeOut);
		urlConn.setReadTimeout(readTimeOut);

		// getResponseCode opens the connection; any status other than 200 throws an unchecked
		// RuntimeException rather than an IOException, so callers that catch only IOException will
		// not see it.
		if (urlConn.getResponseCode() == HttpURLConnection.HTTP_OK) {
			InputStream is = urlConn.getInputStream();
			return is;
		} else {
			throw new RuntimeException("URL ERRor");

		}
	}

	public static InputStream getInputStreamFromHttpPost(final String url,
			final String postxml) throws ClientProtocolException, IOException {
		LOG.LOG(4, LOGTAG, "the url  is " + url);
		// A new client is created for each call; the connect and socket timeouts are both 30,000
		// ms (3000 * 10).
		DefaultHttpClient httpClient = new DefaultHttpClient();
		HttpPost httpPost = new HttpPost(url);

		StringEntity entity = new StringEntity(postxml, "UTF-8");

		httpPost.addHeader("Content-Type", "text/xml; charset=UTF-8");
		httpPost.setEntity(entity);
		httpClient.getParams().setParameter(
				CoreConnectionPNames.CONNECTION_TIMEOUT, 3000 * 10);
		httpClient.getParams().setParameter(CoreConnectionPNames.SO_TIMEOUT,
				3000 * 10);
		HttpResponse httpResponse = httpClient.execute(httpPost);
		HttpEntity resEntity = httpResponse.getEntity();
		// The response status is not checked: the body of any reply is returned, and the caller
		// owns the stream and must close it.
		InputStream is = resEntity.getContent();
		return is;
	}

}
