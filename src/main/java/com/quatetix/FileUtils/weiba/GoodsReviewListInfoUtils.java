/*
 * Reads a cached comment list for one feed object into UserFeedInfo records, and builds the paged
 * request that asks for those comments. The cache path is the app file path, then feedObjectId as
 * a folder, then "GoodsReviewListInfoUtils.xml", so each feed object's comments have their own
 * folder. A userFeed start tag opens a record, and field tags fill it through nextText. The end of
 * a userFeed derives the content info and appends the record, and the end of resultFeedList
 * returns the list. The cached file is left in place after reading.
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
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

/**
 * 获取评论
 */
public class GoodsReviewListInfoUtils {	
	
	private static final String ReqCode = "xhrd05000030";
	private static String LOGTAG = "GoodsReviewListInfoUtils";
	public static final String httpUrl = XHRD_CONSTANT.XHRD_BOSSURL
			+"uc/userFeedSvr!dynamicCommentList.action";	
	
	/**
	 * The same file name is used for every feed object; only the folder changes.
	 */
	private String fileName = LOGTAG+".xml";
	
	/**
	 * Used both as the folder name for the cache and as the feedObjectId value in the request.
	 */
	private String feedObjectId;// 动态ID(查看哪条动态的评论)
	
	public GoodsReviewListInfoUtils(String feedObjectId) {
		super();
		this.feedObjectId = feedObjectId;
	}

	/**
	 * 获取评论列表数据
	 * @return
	 */
	public ArrayList<UserFeedInfo> getUserFeedList(){
		ArrayList<UserFeedInfo> userFeedList = new ArrayList<UserFeedInfo>();
		
		//文件的路径	
		File file = new File(getFilePath());
		// A missing file returns an empty list without parsing.
		if(file.exists())
		{
			FileInputStream in = null;
			try
			{
				XmlPullParserFactory  factory = XmlPullParserFactory.newInstance();
				XmlPullParser pullParser = factory.newPullParser();						
				
				//***********解析XML字符串***********
				in = new FileInputStream(file);
				pullParser.setInput(in, "UTF-8");
				
				int event = pullParser.getEventType();//事件类型
				String nodeName;		//节点名称
				UserFeedInfo feed = null;	
				while(event != XmlPullParser.END_DOCUMENT) {
					nodeName = pullParser.getName();
					switch(event)
					{
					case XmlPullParser.START_DOCUMENT:
						
						break;
					case XmlPullParser.START_TAG:						
						// The wrapper elements are matched and skipped so that they are not
						// treated as fields.
						if(nodeName.equals("resultFeedBean")){
							
						}else if(nodeName.equals("resultFeedList")){
							
						}else if(nodeName.equals("userFeed")){
							// A field tag seen before any userFeed dereferences a null feed; the
							// catch then returns whatever records were already added.
							feed = new UserFeedInfo();
						}else if(nodeName.equals("userFeedId")){
							// nextText consumes up to the field's end tag, so the END_TAG case
							// only ever sees userFeed and the list wrappers.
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
						}else if (nodeName.equals("createLongMill")) {
							String val = pullParser.nextText();
							feed.setCreateLongMill(val);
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
							// The parsed content is built from the type id and raw content only at
							// the end tag, after both have been read.
							feed.setFeedContentInfoNew(FeedContentInfoUtil_New.getFeedContentInfo(feed.getUserFeedTypeId(), feed.getFeedContent()));
							userFeedList.add(feed);
						}else if(nodeName.equals("resultFeedList")){
							// The method returns at the end of resultFeedList, so anything after
							// it in the file is ignored.
							return userFeedList;
						}
						break;
					}				
					event = pullParser.next();
				}
			}
			catch (Exception e) {
				
				// Parse and IO errors are printed, and the partial list is still returned.
				e.printStackTrace();
			}
			finally {
				if (in != null) {
					// An error while closing the stream is ignored without logging.
					try { in.close(); } catch (IOException e2) { }
				}
			}			
		}
		return userFeedList;
	}
	
	// 组装文件路径=文件夹路径+文件名
	public String getFilePath() {
		return getFileDir() + getFileName();
	}

	// 组装文件夹路径=应用存储路径+动态ID
	public String getFileDir() {
		return ConfigInfo.getAppFilePath() + getDirName();
	}

	/**
	 * The trailing slash lets getFileDir append the file name directly.
	 */
	private String getDirName() {
		return feedObjectId + "/";
	}
	
	// 获取文件名
	public String getFileName() {
		return fileName;
	}
	/**
	 * 获取user feed list的数据
	 * @return
	 */
	public String getUserFeedSoapContent(int startIndex, int endIndex){
		// The request nests userFeedQB (feedObjectId) and pagingInfo inside queryFeedBean, then
		// wraps it with ReqCode.
		String parentIndex0 = "queryFeedBean";
		String parentContent0 = null;
		String parentIndex1_0 = "userFeedQB";
		String parentContent1_0 = null;
		String[] elementNames ={"feedObjectId"};
		String[] vals = {feedObjectId};
		parentContent1_0 = PostXML.getReqContent(parentIndex1_0, elementNames, vals);
		String parentContent1_1 = null;
		// The element names come from PostXML and are paired by position with the start and end
		// index.
		elementNames = PostXML.PageIfnoParamNames;
		// For example, startIndex 0 and endIndex 9 become "0" and "9".
		vals = new String[]{startIndex+"", endIndex + ""};
		parentContent1_1 = PostXML.getReqContent("pagingInfo", elementNames, vals);
		
		// The child fragments are passed in the order userFeedQB, then pagingInfo.
		parentContent0 = PostXML.getReqContentComplex(parentIndex0, null, null, new String[]{parentContent1_0,parentContent1_1});
		parentContent0 = PostXML.getReqPost(parentContent0, ReqCode);
		LOG.LOG(4, LOGTAG, "the postxml is: "+parentContent0);
		LOG.DEBUG(LOGTAG, "url:"+httpUrl+"\nthe postxml is: "+parentContent0);
		return parentContent0;
	}

}
