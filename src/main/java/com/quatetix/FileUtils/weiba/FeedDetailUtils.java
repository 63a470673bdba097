/*
 * Fetches the detail of one feed item by its id and turns the response into a UserFeedInfo whose
 * content is already parsed. getSoapContent builds the request XML, and ParseXmlFather is given
 * the URL, that XML and a temp file name. On response code 00000000, getUserFeedInfo reads the
 * file at the returned temp path with a pull parser. At the end of the first userFeed element the
 * feed content is parsed by FeedContentInfoUtil_New using the feed's type id, and the object is
 * returned.
 */
package com.quatetix.FileUtils.weiba;

import com.quatetix.config.XHRD_CONSTANT;
import com.quatetix.info.weiba.FeedContentInfoNew;
import com.quatetix.info.weiba.UserFeedInfo;
import com.quatetix.log.LOG;
import com.quatetix.soap.PostXML;
import com.quatetix.utils.ParseXmlFather;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

/**
 * 动态详情
 */
public class FeedDetailUtils {
	
	private final String LogTag = "FeedDetailUtils";

	/**
	 * Fixed per instance in the constructor, together with reqCode.
	 */
	private final String url;
	
	private final String reqCode;
	
	
	public FeedDetailUtils() {
		url = XHRD_CONSTANT.XHRD_BOSSURL + "uc/userFeedSvr!queryFeedDetail.action";
		reqCode = "xhrd05000031";
	}

	
	/**
	 * 
	 * @Description: 获取soap格式xml
	 *
	 * @return
	 */
	private String getSoapContent(String userFeedId){
		// Nests userFeedQB{userFeedId} inside queryFeedBean, which gets no direct child nodes of
		// its own (null arrays), then wraps the result with reqCode.
		String userFeedQB = "userFeedQB";
		//开始节点
		String[] startNodes = { "userFeedId" };
		//值
		String[] startNodesValue = { userFeedId };
		String reqContent_parent = PostXML.getReqContent(userFeedQB, startNodes, startNodesValue);

		String queryFeedBean = "queryFeedBean";
		String reqContent_parnet2 = PostXML.getReqContentComplex(queryFeedBean, null, null, new String[]{reqContent_parent});
		String xml = PostXML.getReqPost(reqContent_parnet2, reqCode);// 得到post过去的xml
		
		LOG.LOG(4, LogTag, xml);
		return xml;
	}
	
	
	/**
	 * 发送网络请求， 解析，得到userFeedInfo实体类
	 * @param userFeedId
	 * @return
	 */
	public UserFeedInfo getUserFeedInfo(String userFeedId){
		
		
		// Returns null when the response code isn't 00000000 or no userFeed element starts; a
		// partly filled object comes back if parsing stops before the userFeed end tag.
		UserFeedInfo userFeedInfo = null;
		String currentNode = null;
		String tmpFileName = "FeedDetailUtils.xml";
		ParseXmlFather parseXmlFather = new ParseXmlFather(url, getSoapContent(userFeedId), null, 
				tmpFileName, LogTag);
		
		String rspCode = parseXmlFather.parse();
		if (rspCode != null && rspCode.equals("00000000")) {
			
			File tmpFile = new File(parseXmlFather.getTmpFilePath());
			InputStream inputStream = null;
			try {
				inputStream = new FileInputStream(tmpFile);
				XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
				XmlPullParser parser = factory.newPullParser();
				parser.setInput(inputStream, "UTF-8");
				
				int eventType = parser.getEventType();
				while (eventType != XmlPullParser.END_DOCUMENT) {
					// null for text events; only used in the tag cases.
					currentNode = parser.getName();
					switch (eventType) {
					case XmlPullParser.START_TAG:
						if (currentNode.equals("rspCode")) {
							String text = parser.nextText();
							// The rspCode inside the file is only logged; success was already
							// decided from the value parse() returned.
							LOG.LOG(4, LogTag, "获取上一条动态，返回码："+text);
							
						} else if (currentNode.equals("userFeed")) {
							
							// Child tags are stored only after userFeed starts, and a later
							// userFeed start would replace this object.
							userFeedInfo = new UserFeedInfo();
							
						} else if (currentNode.equals("userFeedId")) {
							String userFeedId2 = parser.nextText();
							userFeedInfo.setUserFeedId(userFeedId2);
							
						} else if (currentNode.equals("userFeedTypeId")) {
							String userFeedTypeId = parser.nextText();
							userFeedInfo.setUserFeedTypeId(userFeedTypeId);
							
						} else if (currentNode.equals("partyObjectId")) {
							String partyObjId = parser.nextText();
							userFeedInfo.setPartyObjectId(partyObjId);
						} else if(currentNode.equals("nickName")) {
							String nickName = parser.nextText();
							userFeedInfo.setV8NickName(nickName);
						} else if (currentNode.equals("createDate")) {
							userFeedInfo.setCreateDate(parser.nextText());
							
						} else if (currentNode.equals("feedContent")) {
							String userFeedContent = parser.nextText();
							userFeedInfo.setFeedContent(userFeedContent);
							
						} else if(currentNode.equals("feedObjectType")) {
							String feedObjType = parser.nextText();
							userFeedInfo.setFeedObjectType(feedObjType);
							
						} else if (currentNode.equals("feedObjectId")) {
							String feedObjId = parser.nextText();
							userFeedInfo.setFeedObjectId(feedObjId);
						} else if (currentNode.equals("feedSts")) {
							String sts = parser.nextText();
							userFeedInfo.setFeedSts(sts);
							
						} else if (currentNode.equals("stsDate")) {
							String stsDate = parser.nextText();
							userFeedInfo.setStsDate(stsDate);
														
						} else if(currentNode.equals("talkContentId")) {
							String talkContentId = parser.nextText();
							userFeedInfo.setTalkContentId(talkContentId);
						} 
						else if(currentNode.equals("createLongMill")) {
							String createLongMill = parser.nextText();
							userFeedInfo.setCreateLongMill(createLongMill);
							
						} else if(currentNode.equals("shareCount")) {
							String shareCount = parser.nextText();
							userFeedInfo.setShareCount(shareCount);
							
						} else if (currentNode.equals("replyCount")) {
							String replyCount = parser.nextText();
							userFeedInfo.setReplyCount(replyCount);
							
						} else if (currentNode.equals("remarks")) {
							String remarks = parser.nextText();
							userFeedInfo.setRemarks(remarks);
							
						} else if(currentNode.equals("v8IcoUrl")) {
							String v8IcoUrl = parser.nextText();
							userFeedInfo.setV8IcoUrl(v8IcoUrl);
							
						} else if (currentNode.equals("v8UserType")) {
							String v8UserType = parser.nextText();
							userFeedInfo.setV8UserType(v8UserType);
							
						}
						
						break;
					case XmlPullParser.END_TAG:
						if (currentNode.equals("userFeed")) {
							
							//内容解析
							LOG.LOG(4, LogTag, "开始解析content");
							// Relies on userFeedTypeId and feedContent having been read first,
							// since the type id picks the branch inside getFeedContentInfo.
							FeedContentInfoNew feedContentInfoNew = 
									FeedContentInfoUtil_New.getFeedContentInfo(userFeedInfo.getUserFeedTypeId(), 
											userFeedInfo.getFeedContent());
							
							userFeedInfo.setFeedContentInfoNew(feedContentInfoNew);
							// Returning here still runs the finally block that closes the stream,
							// but skips the temp-file deletion below.
							return userFeedInfo;
						}
						break;
					default:
						break;
					}
					eventType = parser.next();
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
			
			// Reached only when the loop ended without a closing userFeed tag or an exception was
			// caught.
			if (tmpFile.exists()) {
				tmpFile.delete();
			}
		} else {
			userFeedInfo = null;
		}
		
		
		return userFeedInfo;
		
	}
}
