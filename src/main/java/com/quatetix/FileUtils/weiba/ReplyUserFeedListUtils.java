/*
 * Fetches the replies under one feed entry. getSoapContent builds the request body from the parent
 * feed id and a paging window. ParseXmlFather is given that body with the endpoint URL, and only
 * when its parse() yields "00000000" is the temp file at getTmpFilePath read. The file is
 * pull-parsed into UserFeedInfo records in document order, and each poster's icon is downloaded as
 * the record is read. The method returns null on a header mismatch or on any exception during
 * parsing.
 */
package com.quatetix.FileUtils.weiba;

import com.quatetix.FileUtils.FileDirectory;
import com.quatetix.config.ConfigInfo;
import com.quatetix.config.XHRD_CONSTANT;
import com.quatetix.info.weiba.UserFeedInfo;
import com.quatetix.log.LOG;
import com.quatetix.soap.HttpUtil;
import com.quatetix.soap.PostXML;
import com.quatetix.utils.ParseXmlFather;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

public class ReplyUserFeedListUtils {
	
	/**
	 * Besides tagging log lines, this string names the temp file handed to ParseXmlFather (LOGTAG
	 * + ".xml").
	 */
	private static String LOGTAG = "ReplyUserFeedListUtils";
	/**
	 * Request code that getSoapContent passes to PostXML.getReqPost to wrap the request body.
	 */
	private static String reqCode = "xhrd05000018";
	private static String httpUrl = XHRD_CONSTANT.XHRD_BOSSURL+"uc/userFeedSvr!queryReplyUserFeedList.action"	;
	
	/**
	 * Returns the replies in document order, or null when the header check fails or parsing
	 * throws. The list comes back as soon as resultFeedList closes.
	 */
	public static ArrayList<UserFeedInfo> getReplyFeed(String upFeedId,String startIndex,String endIndex){
		
		ArrayList<UserFeedInfo> mUserFeedInfoList = new ArrayList<UserFeedInfo>();
		UserFeedInfo mUserFeedInfo = null;		
		String filePath = "";
		String fileName = LOGTAG+".xml";
		String iconName = null;
		String contentString = getSoapContent(upFeedId, startIndex, endIndex);
		
		ParseXmlFather mParseXmlFather = new ParseXmlFather(httpUrl, contentString, null, fileName, LOGTAG);
		String mreturnCode = mParseXmlFather.parse();
		// Only this exact code counts as success; a null or any other code returns null before any
		// file is opened.
		if (mreturnCode != null && mreturnCode.equals("00000000")) {// 请求头解析成功
		filePath = mParseXmlFather.getTmpFilePath();
	}else {
		return null;
	}
	File file = new File(filePath);
	InputStream inputStream = null;

	try {
		inputStream = new FileInputStream(file);
		XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
		XmlPullParser parser = factory.newPullParser();
		parser.setInput(inputStream, "UTF-8");
		int event = parser.getEventType();
		while (event != XmlPullParser.END_DOCUMENT) {
			String tagName = parser.getName();
			switch (event) {
			case XmlPullParser.START_TAG:
				// Container tags are matched only so that they fall into an empty branch and do
				// nothing.
				if (tagName.equals("resultFeedBean")||
						tagName.equals("resultFeedList")) {
				}else if (tagName.equals("userFeed")) {
					// Each userFeed start begins a fresh record. A field tag that appears before
					// the first userFeed finds mUserFeedInfo null, and the resulting exception
					// makes the method return null.
					mUserFeedInfo = new UserFeedInfo();
				}else if (tagName.equals("userFeedId")) {
					// nextText reads the element's text and leaves the parser on its end tag, so
					// the next() below steps past it. Field end tags therefore never reach the
					// END_TAG case.
					String userFeedId = parser.nextText();
					mUserFeedInfo.setUserFeedId(userFeedId);
				}else if (tagName.equals("userFeedTypeId")) {
					String userFeedTypeId = parser.nextText();
					mUserFeedInfo.setUserFeedTypeId(userFeedTypeId);
				}else if (tagName.equals("partyObjectId")) {
					String partyObjectId = parser.nextText();
					mUserFeedInfo.setPartyObjectId(partyObjectId);
				}else if (tagName.equals("nickName")) {
					String nickName = parser.nextText();
					mUserFeedInfo.setV8NickName(nickName);
				}else if (tagName.equals("createDate")) {
					String createDate = parser.nextText();
					mUserFeedInfo.setCreateDate(createDate);
				}else if (tagName.equals("feedContent")) {
					String feedContent = parser.nextText();
					mUserFeedInfo.setFeedContent(feedContent);
				}else if (tagName.equals("feedObjectType")) {
					String feedObjectType = parser.nextText();
					mUserFeedInfo.setFeedObjectType(feedObjectType);
				}else if (tagName.equals("feedObjectId")) {
					String feedObjectId = parser.nextText();
					mUserFeedInfo.setFeedObjectId(feedObjectId);
				}else if (tagName.equals("feedSts")) {
					String feedSts = parser.nextText();
					mUserFeedInfo.setFeedSts(feedSts);
				}else if (tagName.equals("stsDate")) {
					String stsDate = parser.nextText();
					mUserFeedInfo.setStsDate(stsDate);
				}else if (tagName.equals("remarks")) {
					String remarks = parser.nextText();
					mUserFeedInfo.setRemarks(remarks);
				}
				else if (tagName.equals("v8IcoUrl")) {
					String v8IcoUrl = parser.nextText();
					mUserFeedInfo.setV8IcoUrl(v8IcoUrl);
					// The icon is fetched for every v8IcoUrl as soon as it is read, without
					// checking whether the file is already in the icon directory.
					iconName = FileDirectory.getFileNameByURL(v8IcoUrl);
					HttpUtil.downPic(v8IcoUrl, ConfigInfo.getIconPath(), iconName, 0);
				}else if (tagName.equals("v8UserType")) {
					String v8UserType = parser.nextText();
					mUserFeedInfo.setV8UserType(v8UserType);

				}
				break;
			case XmlPullParser.END_TAG:
				if (tagName.equals("userFeed")) {
					// Built at the record's close so that userFeedTypeId and feedContent, read
					// earlier inside the record, are both available.
					mUserFeedInfo.setFeedContentInfoNew(FeedContentInfoUtil_New.getFeedContentInfo(mUserFeedInfo.getUserFeedTypeId(), mUserFeedInfo.getFeedContent()));
					mUserFeedInfoList.add(mUserFeedInfo);
				}
				else if (tagName.equals("resultFeedList")) {
					
					// Returns from inside the try: finally still closes the stream, but the file
					// deletion below is not reached on this path.
					return mUserFeedInfoList;
                }
				break;

			default:
				break;
			}
			event = parser.next();
		}
		
	}
	catch (Exception e) {
		e.printStackTrace();
		return null;
	}
	finally {
		if (inputStream != null) {
			try {
				inputStream.close();
			} catch (Exception ignored) {
			}
		}
	}

	// Reached only when the document ends without a closing resultFeedList tag.
	if (file.exists()) {
		file.delete();
	}
	return mUserFeedInfoList;
		
	}
	
	/**
	 * Nests userFeedQB{upFeedId} and pagingInfo{startIndex,endIndex} inside queryFeedBean, then
	 * wraps the result with reqCode. For example, ("9", "0", "10") puts upFeedId 9 and the window
	 * 0 to 10 into the body.
	 */
	private static String getSoapContent(String upFeedId,String startIndex,String endIndex){
		String mUserFeedQB = "userFeedQB";
		String[] mUserFeedParamNames = {"upFeedId"};
		String[] mUserFeedParamValues = {upFeedId};
		String pageInfo = "pagingInfo";
		String[] mPageinfoNames = {"startIndex","endIndex"};
		String[] mPageinfoValues = {startIndex,endIndex};	
		String queryFeedBean = "queryFeedBean";
		String mUserFeedInfo = PostXML.getReqContent(mUserFeedQB, mUserFeedParamNames, mUserFeedParamValues);
		String mPageinfo = PostXML.getReqContent(pageInfo, mPageinfoNames, mPageinfoValues);
		// queryFeedBean gets no direct parameters, only the two child blocks, so names and values
		// are null.
		String contentString = PostXML.getReqContentComplex(queryFeedBean,null,null , new String[]{mUserFeedInfo,mPageinfo});
		String postString = PostXML.getReqPost(contentString, reqCode);
		LOG.LOG(4, LOGTAG, "send message:"+postString);
		return postString;
	}

}
