/*
 * Fetches profile data for one v8Id from the server and copies it into the static MyWbInfo store.
 * getSoapContent builds the request body from the id given to the constructor.
 * getCurrentLoginV8Info hands that body to ParseXmlFather, and when the code is "00000000" it
 * pull-parses the file at the parser's temp path, setting one MyWbInfo field per known tag and
 * downloading the two icon URLs into ConfigInfo.getIconPath(). The file is then deleted. The
 * method returns the last rspCode found in the file, or the parse() result if the file has none.
 */
package com.quatetix.soap;

import com.quatetix.FileUtils.FileDirectory;
import com.quatetix.config.ConfigInfo;
import com.quatetix.config.MyWbInfo;
import com.quatetix.config.XHRD_CONSTANT;
import com.quatetix.log.LOG;
import com.quatetix.utils.ParseXmlFather;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

/**
 * name:MyWb_BasicInfoUtils description:get myBasic information function:Send
 * BasicInfo post, response BasicInfo data
 * 
 */
public class MyWb_BasicInfoUtils {

	private static final String LOGTAG = "MyWb_BasicInfoUtils";
	private static final String ReqCode = "xhrd04000024";
	private String Tag = "v8Info";
	public String httpUrl = XHRD_CONSTANT.XHRD_BOSSURL + "space/v8InfoSvr!queryV8OtherInfo.action";
	/**
	 * Paired by index with the single value built in getSoapContent, so this array and that one
	 * must keep the same order and length.
	 */
	private final String[] paramNames = {"v8Id",};

	private String m_sV8Id = null;

	public MyWb_BasicInfoUtils(String sV8Id) {
		m_sV8Id = sV8Id;
	}

	public String getCurrentLoginV8Info() {
		String filename = "MyWb_BasicInfoUtils.xml";

		ParseXmlFather parse = new ParseXmlFather(httpUrl, getSoapContent(), null, filename, "MyWb_BasicInfoUtils");
		String repcode = parse.parse();
		// Any other code, including null, skips the file completely and is returned as is, leaving
		// MyWbInfo untouched.
		if (repcode != null && repcode.equals("00000000")) {
			File file = new File(parse.getTmpFilePath());
			XmlPullParserFactory factory;
			InputStream inStream = null;
			try {
				factory = XmlPullParserFactory.newInstance();
				XmlPullParser xmlParser = factory.newPullParser();

				inStream = new FileInputStream(file);
				xmlParser.setInput(inStream, "UTF-8");
				int eventCode = xmlParser.getEventType();
				String id = null;
				// Only START_TAG events do work; each matched tag's text is read with nextText(),
				// which moves the parser to that element's end tag before the loop calls next().
				for (; eventCode != XmlPullParser.END_DOCUMENT; eventCode = xmlParser.next()) {
					String tag = xmlParser.getName();
					switch (eventCode) {
						case XmlPullParser.START_DOCUMENT:
							break;
						case XmlPullParser.START_TAG:
							if (tag.equals("rspCode")) {
								// Replaces the code from parse(), so the method returns the code
								// written in the response file.
								repcode = xmlParser.nextText();
								LOG.DEBUG(LOGTAG, "url:" + httpUrl + "\nthe repcode is " + repcode);
							} else if (tag.equals("v8Id")) {
								id = xmlParser.nextText();
								MyWbInfo.setV8Id(id);

								System.out.println(id);

							} else if (tag.equals("v8UserType")) {
								String type = xmlParser.nextText();
								MyWbInfo.setV8UserType(type);

								System.out.println(type);

							} else if (tag.equals("v8UserId")) {
								String userId = xmlParser.nextText();
								MyWbInfo.setV8UserId(userId);

								System.out.println(userId);

							} else if (tag.equals("v8Name")) {
								String name = xmlParser.nextText();
								MyWbInfo.setV8Name(name);

								System.out.println(name);

							} else if (tag.equals("v8Sign")) {
								String sign = xmlParser.nextText();
								MyWbInfo.setV8Sign(sign);

								System.out.println("+++++++++" + sign);
							} else if (tag.equals("v8Ico")) {
								String ico = xmlParser.nextText();
								MyWbInfo.setV8Ico(ico);
								// The icon is downloaded while parsing is still running, to a file
								// name taken from FileDirectory.getFileNameByURL(ico).
								HttpUtil.downPic(ico, ConfigInfo.getIconPath(), FileDirectory.getFileNameByURL(ico));
								LOG.LOG(4, LOGTAG, "the v8Ico is " + ico);

							} else if (tag.equals("v8Desc")) {
								String desc = xmlParser.nextText();
								MyWbInfo.setV8Desc(desc);

							} else if (tag.equals("sex")) {
								String sex = xmlParser.nextText();
								MyWbInfo.setV8Sex(sex);

							} else if (tag.equals("v8TypeIcon")) {
								String icon = xmlParser.nextText();
								MyWbInfo.setV8TypeIcon(icon);
								HttpUtil.downPic(icon, ConfigInfo.getIconPath(), FileDirectory.getFileNameByURL(icon));
							} else if (tag.equals("v8NickName")) {

								String nickName = xmlParser.nextText();
								MyWbInfo.setV8NickName(nickName);
							} else if (tag.equals("v8AttentCount")) {
								String count = xmlParser.nextText();

								// A missing or non-numeric count such as "" or "12a" leaves c at
								// 0, so MyWbInfo receives 0 and the loop carries on; the three
								// counts below behave the same way.
								int c = 0;
								try {
									c = Integer.parseInt(count);
								} catch (Exception e) {
									e.printStackTrace();
								}
								MyWbInfo.setV8AttentCount(c);
							} else if (tag.equals("v8FansCount")) {

								String count = xmlParser.nextText();

								int c = 0;
								try {
									c = Integer.parseInt(count);
								} catch (Exception e) {
									e.printStackTrace();
								}
								MyWbInfo.setV8FansCount(c);
							} else if (tag.equals("v8FriendCount")) {
								String count = xmlParser.nextText();

								int c = 0;
								try {
									c = Integer.parseInt(count);
								} catch (Exception e) {
									e.printStackTrace();
								}
								MyWbInfo.setV8FriendCount(c);
							} else if (tag.equals("V8GoodsCount")) {
								String count = xmlParser.nextText();
								
								int c = 0;
								try {
									c = Integer.parseInt(count);
								} catch (Exception e) {
									e.printStackTrace();
								}
								MyWbInfo.setV8GoodsCount(c);
							} else if ("trueName".equals(tag)) {
								String name = xmlParser.nextText();
								MyWbInfo.setV8TrueName(name);
							} else if ("ifSxReg".equals(tag)) {

								String hasImproved = xmlParser.nextText();
								
								MyWbInfo.setHasImproved(hasImproved);
							}

							break;
						case XmlPullParser.END_TAG:
							break;
						default:
							break;
					}
				}
			} catch (Exception e) {
				// An exception ends parsing early; MyWbInfo fields set before it stay set and
				// repcode keeps its last value.
				e.printStackTrace();
			} finally {
				if (inStream != null) {
					try {
						inStream.close();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
			// Reached after the stream has been closed in finally, so the file is removed even
			// after a parse error.
			if (file.exists()) {
				file.delete();
			}
		}

		return repcode;
	}

	// compose the post string
	public String getSoapContent() {
		// prepare the params

		String[] paramValues = new String[] {m_sV8Id};

		// Example with id "42": the content is a v8Info element wrapping <v8Id>42</v8Id>.
		// getReqPost then adds the XML declaration, the XHRDBOSS root and a header with code
		// xhrd04000024 plus the stored account and token.
		String reqContent = PostXML.getReqContent(Tag, paramNames, paramValues);
		String postXml = PostXML.getReqPost(reqContent, ReqCode);
		LOG.LOG(4, LOGTAG, "the postxml is " + postXml);
		LOG.DEBUG(LOGTAG, "url:" + httpUrl + "\nthe postxml is " + postXml);
		return postXml;
	}

}
