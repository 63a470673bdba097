/*
 * Builds the paged request body for a feed query tied to one user id and query type, and reads a
 * cached XML response for that user back into UserFeedInfo records. Both sides share only v8Id and
 * queryType, which the constructor sets. The cache file sits in a per-user folder under the app
 * file path, and getUserFeedInfo opens the same path that getFilePath returns. The response must
 * already be stored at that path before getUserFeedInfo runs, and that method deletes the file
 * once it has read it.
 */
package com.quatetix.FileUtils.weiba;

import com.quatetix.config.ConfigInfo;
import com.quatetix.config.XHRD_CONSTANT;
import com.quatetix.info.weiba.UserFeedInfo;
import com.quatetix.log.LOG;
import com.quatetix.soap.PostXML;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

public class FeedReplyUtils {
	
	public final String LogTag = "FeedReplyUtils";//日志名
	
	/**
	 * Static, so callers can read the endpoint without an instance; it is the feed action path
	 * appended to XHRD_CONSTANT.XHRD_BOSSURL.
	 */
	public static final String url = XHRD_CONSTANT.XHRD_BOSSURL+"uc/userFeedSvr!queryFeedListForRemind.action";
	
	/**
	 * Passed to PostXML.getReqPost so the outgoing envelope carries this request code.
	 */
	private final String reqCode = "xhrd05000032";//get user feed List
	
	private String v8Id;//用户编号
	private String queryType;//查询类型

	public FeedReplyUtils(String v8Id, String queryType) {
		super();
		this.v8Id = v8Id;
		this.queryType = queryType;
	}
	/**
	 * 获取储存文件夹路径
	 */
	public String getFileDir(){
		return ConfigInfo.getAppFilePath() + v8Id + "/";
	}
	/**
	 * 获取储存文件名
	 */
	public String getFileName(){
		// The log tag, query type and "xml" are joined as they stand; for example, queryType "2"
		// gives "FeedReplyUtils2xml".
		return LogTag + queryType + "xml";
	}
	/**
	 * 获取储存路径
	 */
	public String getFilePath(){
		return getFileDir() + getFileName();
	}
	/**
	 * 获取post方式发送的数据
	 * @param latGetFeedDate 最后一篇文章的创建日期
	 * @param startIndex 开始索引
	 * @param endIndex 结束索引
	 * @return 
	 */
	public String getSoapContent(String latGetFeedDate,int startIndex, int endIndex){
		// Builds three fragments: userFeedQB (queryType, latDate), then pagingInfo (startIndex,
		// endIndex), then queryFeedBean wrapping both, and finally the envelope with reqCode.
		String parentIndex0 = "userFeedQB";
		String parentContent0 = null;		
		String[] elementNames = {"queryType","latDate"};
		String[] vals = {queryType,latGetFeedDate};
		parentContent0 = PostXML.getReqContent(parentIndex0, elementNames, vals);
		
		String parentIndex1 = "pagingInfo";
		String parentContent1 = null;
		elementNames = new String[]{"startIndex", "endIndex"};
		// Index values are turned into strings by concatenation; for example, startIndex 0 and
		// endIndex 19 become "0" and "19".
		vals = new String[]{startIndex+"", endIndex+""};
		parentContent1 = PostXML.getReqContent(parentIndex1, elementNames, vals);
		
		String parentIndex = "queryFeedBean";
		String parentContent = null;
		// The fragments are passed in the order userFeedQB, then pagingInfo.
		parentContent = PostXML.getReqContentComplex(parentIndex, null, null, new String[]{parentContent0,parentContent1});
		
		parentContent = PostXML.getReqPost(parentContent, reqCode);
		LOG.LOG(4, LogTag, parentContent);
		
		return parentContent;
	}
	/**
	 * 从本地缓存中获取最新的所有动态信息
	 * @return
	 */
	public ArrayList<UserFeedInfo> getUserFeedInfo(){
		ArrayList<UserFeedInfo> feedList = new ArrayList<UserFeedInfo>();
		
		// Opens the same path that getFilePath builds.
		File file = new File(getFileDir()+getFileName());
		InputStream inStream = null;
		try {
			// If the file is missing, FileNotFoundException is thrown and caught below, so the
			// caller gets an empty list.
			inStream = new FileInputStream(file);
			if(inStream == null){
				return null;
			}
			XmlPullParserFactory factory  = XmlPullParserFactory.newInstance();
			XmlPullParser pullParser = factory.newPullParser();						
			//***********解析XML字符串***********
			pullParser.setInput(inStream, "UTF-8");
			int event = pullParser.getEventType();//事件类型
			String nodeName;		//节点名称
			UserFeedInfo feed = null;
			while(event != XmlPullParser.END_DOCUMENT)
			{
				// getName is null for text events, but only the START_TAG and END_TAG branches use
				// nodeName.
				nodeName = pullParser.getName();
				switch(event)
				{
				case XmlPullParser.START_DOCUMENT:
					break;
				case XmlPullParser.START_TAG:
					// The container tags are matched and ignored so that they are not read as
					// fields.
					if(nodeName.equals("rspCode")){
						
					}else if(nodeName.equals("resultFeedBean")){
						
					}else if(nodeName.equals("resultFeedList")){
						
					}else if(nodeName.equals("userFeed")){
						// Each userFeed element starts a new record; field tags are expected only
						// inside one. A field tag that appears before any userFeed hits a null
						// feed, and the catch then returns the list built so far.
						feed = new UserFeedInfo();
					}else if(nodeName.equals("userFeedId")){
						// nextText reads up to the matching end tag, so the END_TAG case never
						// sees the end tags of field elements.
						String val = pullParser.nextText();
						feed.setUserFeedId(val);
					}else if(nodeName.equals("userFeedTypeId")){
						String val = pullParser.nextText();
						feed.setUserFeedTypeId(val);
					}else if (nodeName.equals("partyObjectId")) {
						String val = pullParser.nextText();
						feed.setPartyObjectId(val);
					}else if (nodeName.equals("nickName")) {
						String val = pullParser.nextText();
						feed.setV8NickName(val);
					}else if (nodeName.equals("createDate")) {
						String val = pullParser.nextText();
						feed.setCreateDate(val);
					}else if (nodeName.equals("feedContent")) {
						String val = pullParser.nextText();
						feed.setFeedContent(val);
					}else if (nodeName.equals("feedObjectType")) {
						String val = pullParser.nextText();
						feed.setFeedObjectType(val);
					}else if (nodeName.equals("feedObjectId")) {
						String val = pullParser.nextText();
						feed.setFeedObjectId(val);
					}else if (nodeName.equals("feedSts")) {
						String val = pullParser.nextText();
						feed.setFeedSts(val);
					}else if (nodeName.equals("stsDate")) {
						String val = pullParser.nextText();
						feed.setStsDate(val);
					}else if (nodeName.equals("talkContentId")) {
						String val = pullParser.nextText();
						feed.setTalkContentId(val);
					}else if (nodeName.equals("createLongMill")) {
						String val = pullParser.nextText();
						feed.setCreateLongMill(val);
					}else if (nodeName.equals("shareCount")) {
						String val = pullParser.nextText();
						feed.setShareCount(val);
					}else if (nodeName.equals("replyCount")) {
						String val = pullParser.nextText();
						feed.setReplyCount(val);
					}else if (nodeName.equals("remarks")) {
						String val = pullParser.nextText();
						feed.setRemarks(val);
					}else if (nodeName.equals("v8IcoUrl")) {
						String val = pullParser.nextText();
						feed.setV8IcoUrl(val);
					}
					else if (nodeName.equals("v8UserType")) {
						String val = pullParser.nextText();
						feed.setV8UserType(val);
					}
					break;
				case XmlPullParser.END_TAG:
					if(nodeName.equals("userFeed")){
						// A record is added only when its userFeed end tag is reached. The parsed
						// content is derived at that point from the type id and raw content
						// already read.
						feed.setFeedContentInfoNew(FeedContentInfoUtil_New.getFeedContentInfo(feed.getUserFeedTypeId(), feed.getFeedContent()));
						feedList.add(feed);
					}
					break;
				}
				event = pullParser.next();
			}	
		} catch (Exception e) {
			// Any parse or IO error is printed, and the records parsed before it are still
			// returned.
			e.printStackTrace();
		} finally {
			if(inStream != null){
				try {
					inStream.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		// The cache file is removed after every read, even when parsing failed, so a repeat call
		// without a new download returns an empty list.
		if(file.exists()){
			file.delete();
		}
		return feedList;
	}
	
}
