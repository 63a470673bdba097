/*
 * Loads a user's follow or fan list from an XML file cached under a per-user directory, and builds
 * the request body used to fetch that list page by page. getFileDir and getFilePath derive the
 * file location from the app file path and the v8Id given to the constructor, and getWBFunsList
 * parses that file into ContactsInfo objects. getFansSoapContent only builds and logs the request
 * XML; it neither sends it nor writes the file that getWBFunsList reads.
 */
package com.quatetix.FileUtils.weiba;

import com.quatetix.config.ConfigInfo;
import com.quatetix.config.XHRD_CONSTANT;
import com.quatetix.info.weiba.ContactsInfo;
import com.quatetix.log.LOG;
import com.quatetix.soap.PostXML;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

/**
 * 
 * @Title:FansListInfoUtils.java
 * @Description:粉丝和关注的列表
 */
public class FansListInfoUtils {

	private static final String LOGTAG = "FansListInfo";

	/**
	 * Shared by every instance; combined with getFileDir the full path for v8Id 123 is
	 * <appFilePath>FansListInfo/123/FansListInfo.xml.
	 */
	public static String fileName = "FansListInfo.xml";

	public static String url;

	static {
		// Built once when the class loads; within this class it is only written to the debug log
		// in getFansSoapContent.
		url = XHRD_CONSTANT.XHRD_BOSSURL + "space/v8InfoSvr!v8FansList.action";
	}

	/**
	 * Passed to PostXML.getReqPost to tag the request body with this request type.
	 */
	private static String reqCode = "xhrd04000005";

	// 我的V8id
	private String mV8Id;

	/**
	 * 
	 * @Title:FansListInfoUtils 构造器
	 * @param v8Id
	 *            我的v8id
	 */
	public FansListInfoUtils(String v8Id) {
		this.mV8Id = v8Id;
	}

	/**
	 * 
	 * @Description:得到我 的关注列表 或者 粉丝列表
	 *
	 * @return
	 */
	public ArrayList<ContactsInfo> getWBFunsList() {
		// Returns an empty list when the file is missing; any read or parse exception is printed
		// and the contacts collected up to that point are returned.
		ArrayList<ContactsInfo> contactsList = new ArrayList<ContactsInfo>();
		ContactsInfo contacts = null;

		String tagName = null;
		File file = new File(getFilePath());

		if (file.exists()) {
			InputStream inputStream = null;

			try {

				XmlPullParserFactory parserFactory = XmlPullParserFactory
						.newInstance();
				XmlPullParser xmlPullParser = parserFactory.newPullParser();
				inputStream = new FileInputStream(file);
				xmlPullParser.setInput(inputStream, "UTF-8");

				int xmlEventType = xmlPullParser.getEventType();

				while (xmlEventType != XmlPullParser.END_DOCUMENT) {

					// getName gives null for text events, but tagName is only dereferenced in the
					// START_TAG and END_TAG cases.
					tagName = xmlPullParser.getName();

					switch (xmlEventType) {

					case XmlPullParser.START_TAG:
						// 开始节点

						if (tagName.equals("v8FansList")) {

						} else if (tagName.equals("fansInfo")) {
							// Each fansInfo element starts a new contact that the following child
							// tags fill in; it joins the list only at the matching end tag, and
							// type 1 is set on every contact read here.
							contacts = new ContactsInfo();
							contacts.setContactsType(1);

						} else if (tagName.equals("v8ID")) {
							String v8Id = xmlPullParser.nextText();
							contacts.setV8ID(v8Id);
						} else if (tagName.equals("v8Ico")) {
							String v8Ico = xmlPullParser.nextText();
							contacts.setV8HeadIco(v8Ico);
						} else if (tagName.equals("v8Name")) {
							String v8Name = xmlPullParser.nextText();
							contacts.setV8Name(v8Name);
						} else if (tagName.equals("fansCount")) {
							// 粉丝个数
							String fansCount = xmlPullParser.nextText();
							// fansCount (plural) is a total written to the global ConfigInfo,
							// unlike the per-contact fanCount handled below.
							ConfigInfo.setFansCount(fansCount);
						} else if (tagName.equals("friendSts")) {
							// 状态
							String friendSts = xmlPullParser.nextText();
							contacts.setFriendSts(friendSts);
						} else if (tagName.equals("objId")) {
							String objId = xmlPullParser.nextText();
							contacts.setObjId(objId);
						} else if (tagName.equals("followStsA")) {
							String followStsA = xmlPullParser.nextText();
							contacts.setFollowStsA(followStsA);
						} else if (tagName.equals("v8UserType")) {
							String v8UserType = xmlPullParser.nextText();
							contacts.setV8UserType(v8UserType);
						} else if (tagName.equals("v8Sex")) {
							// 性别
							String sex = xmlPullParser.nextText();
							contacts.setSex(sex);
						} else if (tagName.equals("followCount")) {
							// 关注个数
							String followCount = xmlPullParser.nextText();
							contacts.setFollowCount(followCount);
						} else if (tagName.equals("fanCount")) {
							// 粉丝个数
							String fansCount = xmlPullParser.nextText();
							contacts.setFansCount(fansCount);
						} else if (tagName.equals("productCount")) {
							// 关联产品的个数
							String productCount = xmlPullParser.nextText();
							contacts.setProductCount(productCount);
						}

						break;
					case XmlPullParser.END_TAG:
						if (tagName.equals("fansInfo")) {
							// A contact whose fansInfo end tag never appears is not added.
							contactsList.add(contacts);
						}

						break;

					default:
						break;
					}
					xmlEventType = xmlPullParser.next();
				}

			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				if (inputStream != null) {
					try {
						inputStream.close();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}

		}

		return contactsList;
	}

	/**
	 * 
	 * @Description:得到该用户粉丝列表文件所在的目录
	 *
	 * @return
	 */
	public String getFileDir() {

		String fileDir = ConfigInfo.getAppFilePath() + LOGTAG + "/" + mV8Id
				+ "/";
		return fileDir;

	}

	/**
	 * 
	 * @Description:得到这个文件的绝对路径
	 *
	 * @return
	 */
	public String getFilePath() {
		return getFileDir() + fileName;
	}

	/**
	 * 
	 * @Description:获取网络请求内容 ，关注/粉丝列表
	 *
	 * @param startIndex
	 *            开始位置
	 * @param endIndex
	 *            结束位置
	 * @return
	 */
	public String getFansSoapContent(String startIndex, String endIndex) {
		// Nests pageInfo{startIndex,endIndex} inside v8Info next to v8Id, then wraps the whole
		// with reqCode via PostXML; the indices pass through as strings without checks.
		String v8Info = "v8Info";
		String pageInfo = "pageInfo";

		// 开始节点
		String[] startNodes = { "v8Id" };
		// 值
		String[] startNodesValue = { mV8Id };

		// pageInfo 的节点
		String[] childs = { "startIndex", "endIndex" };
		String[] childsValue = { startIndex, endIndex };
		String pageInfoContent = PostXML.getReqContent(pageInfo, childs,
				childsValue);

		String reqContent = PostXML.getReqContentComplex(v8Info, startNodes,
				startNodesValue, new String[] { pageInfoContent });

		String xml = PostXML.getReqPost(reqContent, reqCode);

		System.out.print(xml);

		LOG.DEBUG(LOGTAG, "url:" + url + "\nthe postxml is: " + xml);
		return xml;
	}

}
