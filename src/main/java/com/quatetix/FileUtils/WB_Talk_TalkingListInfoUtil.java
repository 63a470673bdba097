/*
 * Fetches a user's conversation list and turns it into DH_ChatInfo objects. The request carries
 * only v8Id with this action's request code; ParseXmlFather posts it and saves the response to a
 * temporary file, which is pull-parsed tag by tag and then deleted. Unlike the two utilities
 * above, the fields and methods here are instance members, so callers need an instance to call
 * getTalkingList.
 */
package com.quatetix.FileUtils;

import com.quatetix.config.XHRD_CONSTANT;
import com.quatetix.info.chat.DH_ChatInfo;
import com.quatetix.log.LOG;
import com.quatetix.soap.PostXML;
import com.quatetix.utils.ParseXmlFather;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

public class WB_Talk_TalkingListInfoUtil {

	private final String LogTag = "WB_Talk_TalkingListInfoUtil";
	
	private final String fileName = "WB_Talk_TalkingListInfoUtil.xml";//文件名称
	
	private final String url = XHRD_CONSTANT.XHRD_BOSSURL+"interact/ConversationSVR!queryConversation.action";
	
	private final String reqCode = "xhrd0500001";
	
	/**
	 * Returns null if the post fails, if an rspCode in the file differs from the success code, or
	 * if reading throws; otherwise returns the list, which may be empty.
	 */
	public ArrayList<DH_ChatInfo> getTalkingList(String v8Id){
		String reqUrl = url;
		ArrayList<DH_ChatInfo> list = new ArrayList<DH_ChatInfo>();
		DH_ChatInfo dh_ChatInfo = null;
		
		ParseXmlFather parseXmlFather = new ParseXmlFather(reqUrl, getSoapContent(v8Id), null,fileName,LogTag);
		// This local shadows the reqCode field and holds the parse result, not the request code.
		String reqCode = parseXmlFather.parse();
		if (reqCode!=null && reqCode.equals("00000000")) {
			File file = new File(parseXmlFather.getTmpFilePath());
			InputStream in = null;
			try {
				in = new FileInputStream(file);
				if (in!=null) {
					//处理获取到的文件
					//初始化参数
					XmlPullParserFactory factory=XmlPullParserFactory.newInstance();
					XmlPullParser parser=factory.newPullParser();
					parser.setInput(in, "UTF-8");
					int eventType=parser.getEventType();
					String name;
					while(eventType!=XmlPullParser.END_DOCUMENT)
								{
				     				name=parser.getName();
				     				switch(eventType)
				     				{
				     				case XmlPullParser.START_DOCUMENT:
				     					break;
				     				case XmlPullParser.START_TAG:
				     					if (name.equals("rspCode")) {
				     						String rspReturn = parser.nextText();
											//post error 处理
											LOG.LOG(4,LogTag,"get chatList return message rspCode is "+rspReturn);
											LOG.DEBUG(LogTag,"url:"+reqUrl+"\n"+"get chatList return message rspCode is "+rspReturn);
											// A non-success rspCode inside the file returns null;
											// the finally block still closes the stream and
											// deletes the file.
											if (!rspReturn.equals("00000000")) {
												return null;
											}
										}else if (name.equals("smsListInfo")) {
										}else if (name.equals("smsInfo")) {
											// Each smsInfo start opens a new entry for the
											// nickname, icon, sender id, type and title tags that
											// follow; senderId is stored as the chat id.
											dh_ChatInfo = new DH_ChatInfo();
										}else if (name.equals("v8NickName")) {
											String m_sFNickName = parser.nextText();
											dh_ChatInfo.setM_sNickName(m_sFNickName);
										}else if (name.equals("v8Ico")) {
											String m_sICO = parser.nextText();
											dh_ChatInfo.setM_sIco(m_sICO);
										}else if (name.equals("senderId")) {
											String m_sSenderID = parser.nextText();
											dh_ChatInfo.setM_sChatId(m_sSenderID);
										}else if (name.equals("smsType")) {
											String m_sType = parser.nextText();
											dh_ChatInfo.setM_sType(m_sType);
										}else if (name.equals("smsTitle")) {
											String m_sTitle = parser.nextText();
											dh_ChatInfo.setM_sTitle(m_sTitle);
										}
				     					break;
				     				case XmlPullParser.END_TAG:
				     					if (name.equals("smsInfo")) {
											// An entry joins the list only when its smsInfo tag
											// closes.
											list.add(dh_ChatInfo);
										}
				     					else if (name.equals("smsListInfo")) {
				     						// Closing smsListInfo returns at once and ignores
				     						// anything after it, and the finally block still
				     						// cleans up; if that tag never appears, the loop runs
				     						// to the end of the document and the same list is
				     						// returned below.
				     						return list;
	     								}
				     					break;
				     				default:
				     					break;
				     				}//end switch
				     				eventType=parser.next();
				     				
							}//end while
						}//end if
			} catch (Exception e) {
				e.printStackTrace();
				return null;
			} finally {
				// Close failures are swallowed silently here, and the file is deleted whether
				// parsing succeeded or not.
				if (in != null) {
					try {
						in.close();
					} catch (IOException e) {
					}
				}
				if (file.exists()) {
					file.delete();
				}
			}
		}else {
			return null;
		}//end reqCode verification
		return list;
	}
	
	/**
	 * The request body holds only v8Id, wrapped with this class's request code, and is logged at
	 * level 4 and to the debug log together with the URL.
	 */
	private String getSoapContent(String v8Id){
		String[] key={"v8Id"};
		String[] val={v8Id};
		String content = PostXML.getReqContent(null, key, val);
		String postContent = PostXML.getReqPost(content, reqCode);
		LOG.LOG(4,LogTag,"get chat list "+postContent);
		LOG.DEBUG(LogTag,"url:"+url+"\nget chat list "+postContent);
		return postContent;
	}
	
}
