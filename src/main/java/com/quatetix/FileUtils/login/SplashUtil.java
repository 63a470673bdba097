/*
 * Builds the splash request that carries the screen width as dpi, and works with a Splash.xml list
 * kept in the app's splash directory. downloadThumb parses Splash.xml again on each call and
 * fetches the picUrl at the given index into splash<index>.png. getPicPath returns that same name,
 * so callers find the image by index.
 */
package com.quatetix.FileUtils.login;

import com.quatetix.config.ConfigInfo;
import com.quatetix.config.XHRD_CONSTANT;
import com.quatetix.soap.HttpUtil;
import com.quatetix.soap.PostXML;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;

/**
 * 启动页图片：从服务器取图片列表 Splash.xml，下载图片，启动页显示下载好的图片
 */
public class SplashUtil {
	private static final String httpUrl = XHRD_CONSTANT.XHRD_BOSSURL + "terminal/TerminalSVR!getSplash.action";
	private static final String reqCode = "xhrd01000004";

	public static String getHttpUrl() {
		return httpUrl;
	}

	public static String getSoapContent() {
		String content = PostXML.getReqContent(null, new String[] { "dpi" }, new String[] { ConfigInfo.getDpiWidth() });
		return PostXML.getReqPost(content, reqCode);
	}

	/** 启动页资源目录，以 / 结尾 */
	public static String getFieDir() {
		String dir = ConfigInfo.getAppFilePath() + "splash/";
		// mkdirs runs on every call, so the returned directory exists whenever it can be created;
		// its result is not checked.
		new File(dir).mkdirs();
		return dir;
	}

	/** 第 index 张图片保存的位置 */
	public static String getPicPath(int index) {
		return getFieDir() + "splash" + index + ".png";
	}

	/** 下载 Splash.xml 中第 index 张图片 */
	public static void downloadThumb(int index) {
		ArrayList<String> urls = getPicUrls();
		// An index past the list does nothing; a missing Splash.xml gives an empty list, so
		// nothing is downloaded.
		if (index < urls.size()) {
			HttpUtil.downloadFileByUrl(urls.get(index), getFieDir(), "splash" + index + ".png");
		}
	}

	private static ArrayList<String> getPicUrls() {
		ArrayList<String> urls = new ArrayList<String>();
		try {
			XmlPullParser parser = XmlPullParserFactory.newInstance().newPullParser();
			FileInputStream in = new FileInputStream(getFieDir() + "Splash.xml");
			try {
				parser.setInput(in, "UTF-8");
				for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
					if (event == XmlPullParser.START_TAG && "picUrl".equals(parser.getName())) {
						urls.add(parser.nextText());
					}
				}
			} finally {
				in.close();
			}
		} catch (Exception e) {
			// A read or parse error returns the URLs collected so far, which may be none.
			e.printStackTrace();
		}
		return urls;
	}
}
