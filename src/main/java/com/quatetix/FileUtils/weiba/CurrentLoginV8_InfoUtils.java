/*
 * Reads the current user's own profile from a cached XML file into a single V8_Info, and builds
 * the request used to fetch it. The file lives at the app file path plus
 * "<v8Id>/CurrentLoginV8_InfoUtils.xml", with the id taken from the constructor. Parsing creates
 * the object at the v8Info start tag and fills it from child elements. It returns as soon as
 * v8Info closes, so any later content is never read.
 */
package com.quatetix.FileUtils.weiba;

import com.quatetix.config.ConfigInfo;
import com.quatetix.config.XHRD_CONSTANT;
import com.quatetix.info.V8_Info;
import com.quatetix.log.LOG;
import com.quatetix.soap.PostXML;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

/**
 * 获取微吧信息
 */
public class CurrentLoginV8_InfoUtils {
	private static String LOGTAG = "CurrentLoginV8_InfoUtils";
	/**
	 * Evaluated at class load from LOGTAG, giving "CurrentLoginV8_InfoUtils.xml".
	 */
	public static String fileName = LOGTAG + ".xml";
	public static String httpUrl = new StringBuilder().append(XHRD_CONSTANT.XHRD_BOSSURL)
			.append("space/v8InfoSvr!queryV8SelfInfo.action").toString();
	private static final String ReqCode = "xhrd04000024";
	private String mV8Id = null;

	public CurrentLoginV8_InfoUtils(String v8Id) {
		mV8Id = v8Id;
	}
	/**
	 * 获取当前登陆的微吧信息
	 */
	public V8_Info getCurrentLoginV8Info() {
		// Stays null when the file is missing or contains no v8Info element.
		V8_Info info =null;
		File file = new File(this.getFilePath());
		boolean flag = file.exists();
		if (flag) {
			InputStream in = null;
			try {
				// 创建一个新的xmlPullParser实例
				XmlPullParserFactory factory = XmlPullParserFactory
						.newInstance();
				// 创建一个解释器实例
				XmlPullParser xmlParser = factory.newPullParser();
				// 输入流，可以设置在那里解析
				in = new FileInputStream(file);
				// 读取字符的编码
				xmlParser.setInput(in, "UTF-8");

				int eventType = xmlParser.getEventType();
				while (eventType != XmlPullParser.END_DOCUMENT) {

					String nodeName = xmlParser.getName();
					switch (eventType) {
					case XmlPullParser.START_DOCUMENT:

						break;
					case XmlPullParser.START_TAG:
						if (nodeName.equals("v8Info")) 
						{
							// A second v8Info start tag would replace the object, but the return
							// at the first end tag comes before one is reached.
							info = new V8_Info();
						} 
					    else if (nodeName.equals("v8Id"))
						{
							String v8Id = xmlParser.nextText();
							info.setV8Id(v8Id);
						} 
					    else if (nodeName.equals("v8TypeId"))
						{
							String v8TypeId = xmlParser.nextText();
							info.setV8TypeId(v8TypeId);
						} 
					    else if (nodeName.equals("v8UserType"))
						{
							String v8UserType = xmlParser.nextText();
							info.setV8UserType(v8UserType);
						} 
					    else if (nodeName.equals("v8UserId"))
						{
							String v8UserId = xmlParser.nextText();
							info.setV8UserId(v8UserId);
						} 
					    else if (nodeName.equals("v8Name")) 
						{
							String v8Name = xmlParser.nextText();
							info.setV8Name(v8Name);
						} 
					    else if (nodeName.equals("v8Sign"))
						{
							String v8Sign = xmlParser.nextText();
							info.setV8Sign(v8Sign);
						} 
					    else if (nodeName.equals("v8Ico")) 
						{
							String v8Ico = xmlParser.nextText();
							info.setV8Ico(v8Ico);
						} 
					    else if (nodeName.equals("v8Desc")) 
						{
							String v8Desc = xmlParser.nextText();
							info.setV8Desc(v8Desc);
						} 
					    else if (nodeName.equals("v8Scope")) 
						{
							String v8Scope = xmlParser.nextText();
							info.setV8Scope(v8Scope);
						} 
					    else if (nodeName.equals("v8Url")) 
						{
							String v8Url = xmlParser.nextText();
							info.setV8Url(v8Url);
						} 
					    else if (nodeName.equals("v8NickName"))
						{
							String v8Nickname = xmlParser.nextText();
							info.setV8NickName(v8Nickname);
						}
						break;
					case XmlPullParser.END_TAG:
						if (nodeName.equals("v8Info"))
						{
							// Returning here still runs the finally block, so the stream is
							// closed.
							return info;
						}
						break;

					}
					eventType = xmlParser.next();
				}

			}

			catch (Exception e) {
				// After an error, the partly filled object, or null, falls through to the return
				// below.
				e.printStackTrace();

			}
			finally {
				if (in != null) {
					try {
						in.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
		}
		// Reached only when no v8Info end tag was seen.
		return info;
	}

	/**
	 * 获取当前登陆用户微吧信息 文件路径
	 */
	private String getFilePath() {
		return new StringBuilder().append(getFileDir()).append(fileName)
				.toString();
	}

	/**
	 * 获取微吧用户信息 目录名
	 */
	private String getDirName() {
		// The directory is just the id with a trailing slash, placed directly under the app file
		// path with no fixed prefix.
		return new StringBuilder().append(mV8Id).append("/").toString();
	}

	/**
	 * 获取微吧用户信息 文件所在目录
	 */
	public String getFileDir() {
		return new StringBuilder().append(ConfigInfo.getAppFilePath())
				.append(getDirName()).toString();
	}

	/**
	 * 获取当前登陆微吧信息的webservice内容
	 */
	public String getsoapContent() {
		// The request body is empty, so mV8Id is not sent; it only selects the local file.
		String postXML = PostXML.getReqPost("", ReqCode);
		{
			LOG.LOG(4, LOGTAG, "the postxml is: " + postXML);
			LOG.DEBUG(LOGTAG, "url:" + httpUrl + "\nthe postxml is: "
					+ postXML);
		}
		return postXML;
	}

}
