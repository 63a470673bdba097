/*
 * Talks to the conversation service to fetch messages, send a message and check for new ones.
 * getMessageList posts through ParseXmlFather, which leaves the response in a temporary file; that
 * file is pull-parsed into DH_MessageInfo objects and then deleted. sendMessage posts through
 * ParseXmlFatherNoFile and only compares the returned code, while hasMessage pull-parses the HTTP
 * response stream directly, with no file. Each request body is built by a private helper that
 * passes parameters to PostXML and wraps them with the action's request code; all methods are
 * static and keep no state between calls.
 */
package com.quatetix.FileUtils;

import com.quatetix.config.XHRD_CONSTANT;
import com.quatetix.info.chat.DH_MessageInfo;
import com.quatetix.log.LOG;
import com.quatetix.soap.HttpUtil;
import com.quatetix.soap.PostXML;
import com.quatetix.utils.ParseXmlFather;
import com.quatetix.utils.ParseXmlFatherNoFile;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

public class WB_Talk_MessageInfoUtil {

	private static final String LogTag = "WB_Talk_MessageInfoUtil";
	
	/**
	 * Name given to ParseXmlFather for the temporary response file that getMessageList reads back
	 * and deletes.
	 */
	private static final String fileName = "WB_Talk_MessageInfoUtil.xml";
	
	private static final String url = XHRD_CONSTANT.XHRD_BOSSURL+"interact/ConversationSVR!queryMessage.action";
	private static final String sendMessageUrl =  XHRD_CONSTANT.XHRD_BOSSURL+"interact/ConversationSVR!createConversation.action";
	private static final String hasMessageUrl =  XHRD_CONSTANT.XHRD_BOSSURL+"interact/ConversationSVR!checkNewMessage.action";
	
	private static final String reqCode = "xhrd0500002";
	private static final String sendMessageReqCode = "xhrd0500003";
	private static final String hasMessageReqCode = "xhrd0500004";
	
	/**
	 * @param smsCount 每次读取条数
	 */
	public static ArrayList<DH_MessageInfo> getMessageList(String v8Id, String senderId, String smsType, String smsCount){
		// Returns null if the post fails, if an rspCode in the response differs from the success
		// code, or if reading throws; otherwise returns the parsed messages, which may be an empty
		// list.
		ArrayList<DH_MessageInfo> list = new ArrayList<DH_MessageInfo>();
		DH_MessageInfo dh_MessageInfo = null;
		ParseXmlFather parseXmlFather = new ParseXmlFather(url, getSoapContent(v8Id, senderId, smsType, smsCount),null,fileName,LogTag);
		// This local shadows the reqCode field and holds the parse result; a response file is read
		// from getTmpFilePath only when this result equals the success code.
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
					// Sender name and type may appear anywhere in the response, but they are
					// copied onto the messages only at the closing XHRDBOSS tag.
					String senderName = null;
					String senderType = null;
					while(eventType!=XmlPullParser.END_DOCUMENT)
								{
				     				name=parser.getName();
				     				switch(eventType)
				     				{
				     				case XmlPullParser.START_DOCUMENT:
				     					break;
				     				case XmlPullParser.START_TAG:
				     					// A non-success rspCode inside the file returns null; the
				     					// finally block still closes the stream and deletes the
				     					// file.
				     					if (name.equals("rspCode")) {
											String reqReturn = parser.nextText();
											//post error 处理
											LOG.LOG(4,LogTag,"get messagelist Return Message reqCode is " + reqReturn);
											LOG.DEBUG(LogTag, "url:"+url+"\n"+"get messagelist Return Message reqCode is " + reqReturn);
											if (!reqReturn.equals("00000000")) {
												return null;
											}
										}else if (name.equals("smsContentListInfo")){
										}else if (name.equals("smsContentInfo")) {
											// Each smsContentInfo start creates a fresh object for
											// the content and date tags that follow; those tags
											// depend on one having been opened first, since
											// dh_MessageInfo starts as null.
											dh_MessageInfo = new DH_MessageInfo();
										}else if (name.equals("smsContent")) {
											String content = parser.nextText();
											dh_MessageInfo.setM_sContent(content);
										}else if (name.equals("smsSendDate")) {
											String date = parser.nextText();
											dh_MessageInfo.setM_tSendDate(date);
										}else if (name.equals("smsSender")) {
											senderName = parser.nextText();
										}else if (name.equals("smsType")) {
											senderType = parser.nextText();
										}
				     					break;
				     				case XmlPullParser.END_TAG:
				     					if (name.equals("smsContentInfo")) {
											// A message is added only when its tag closes, so an
											// entry that is opened but never closed is left out.
											list.add(dh_MessageInfo);
										}else if (name.equals("smsContentListInfo")) {
										}else if (name.equals("XHRDBOSS")) {
											// sender and type come once per response and apply to every message
											for (DH_MessageInfo item: list) {
												// For example, with three messages and a single
												// smsSender of A, all three get sender A; if
												// smsSender appears twice, the last value is used
												// for every message.
												item.setM_sSender(senderName);
												item.setM_sType(senderType);
											}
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
				// Any failure, such as a malformed document or a missing file, discards partial
				// results and returns null.
				return null;
			} finally {
				if (in != null) {
					try {
						in.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
				// The temporary file is removed once parsing has finished, whatever the outcome.
				if (file.exists()) {
					file.delete();
				}
			}
		}else {
			return null;
		}//end reqCode verification
		return list;
	}
	
	private static String getSoapContent(String v8Id, String senderId, String smsType, String smsCount){
		String[] keys={"v8Id", "senderId", "smsType", "smsCount"};
		String[] vals={v8Id, senderId, smsType, smsCount};
		String content = PostXML.getReqContent(null, keys, vals);
		String postContent = PostXML.getReqPost(content, reqCode);
		LOG.LOG(4,LogTag,"MessageList "+postContent);
		return postContent;
	}
	
	/**
	 * Returns true only when the parse result equals the success code; a null result or any other
	 * code gives false.
	 */
	public static boolean sendMessage(String v8Id, String smsContent, String smsToObjectId, String smsType, String isFirst, String smsTitle){
		ParseXmlFatherNoFile parseXmlFatherNoFile = new ParseXmlFatherNoFile(sendMessageUrl, getSendMessageSoap(v8Id, smsContent, smsToObjectId, smsType, isFirst,smsTitle), LogTag);
		String str = parseXmlFatherNoFile.parse();
		LOG.LOG(4,LogTag,"send message rsp " + str);
		if (str!=null && str.equals("00000000")) {
			return true;
		}
		return false;
	}
	
	/**
	 * The content and recipient are built as an smsContentInfo fragment, which is passed to
	 * getReqContentComplex as a child next to the top-level v8Id, smsType, isFirst and smsTitle
	 * values.
	 */
	private static String getSendMessageSoap(String v8Id, String smsContent, String smsToObjectId, String smsType, String isFirst, String smsTitle){
		String firstFather = "smsContentInfo";
		String[] firstElements = {"smsContent","smsToObjectId"};
		String[] firstValues = {smsContent, smsToObjectId};
		String firstParam =  PostXML.getReqContent(firstFather, firstElements, firstValues);
		
		String[] secondElements = {"v8Id","smsType","isFirst","smsTitle"};
		String[] secondValues = {v8Id, smsType, isFirst , smsTitle};
		
		String content = PostXML.getReqContentComplex(null, secondElements, secondValues, new String[]{firstParam});
		String postContent = PostXML.getReqPost(content, sendMessageReqCode);
		LOG.LOG(4,LogTag,"sendMessage " + postContent);
		return postContent;
	}
	
	/**
	 * Returns 0 for a success rspCode with resCode 1; -1 for a non-success rspCode, any other
	 * resCode, a null stream, or a response with neither tag; and -2 when posting or parsing
	 * throws.
	 */
	public static int hasMessage(String v8Id){
		int returnFlag = -1;
		InputStream in = null;
		try {
			in = HttpUtil.getInputStreamFromHttpPost(hasMessageUrl, getHasMessageSoap(v8Id));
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
										if (name.equals("rspCode"))
										{
											String reqCode = parser.nextText();
											//post error 处理
											LOG.LOG(4,LogTag,"Has new Message the rspCode is " + reqCode);
											// A non-success rspCode stops the scan before any
											// resCode is read.
											if (!reqCode.equals("00000000")) {
												return -1;
											}
										}else if (name.equals("resCode")) {
											String resCode = parser.nextText();
											// The first resCode ends the scan, and returning from
											// inside try still runs the finally block that closes
											// the stream; for example, resCode 1 gives 0 and
											// resCode 0 gives -1.
											return resCode.equals("1")?0:-1;
										}
										break;
									case XmlPullParser.END_TAG:
										break;
									default:
										break;
									}//end switch
									eventType=parser.next();
								}//end while
						}//end if
		} catch (Exception e) {
			e.printStackTrace();
			return -2;
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	return returnFlag;
	}
	
	/**
	 * The request body holds only v8Id, wrapped with the check-new-message request code.
	 */
	private static String getHasMessageSoap(String v8Id){
		String[] keys={"v8Id"};
		String[] val={v8Id};
		String content = PostXML.getReqContent(null, keys, val);
		String postContent = PostXML.getReqPost(content, hasMessageReqCode);
		LOG.LOG(4,LogTag," has new Msg" + postContent);
		LOG.DEBUG(LogTag, "url:"+url+"\n"+" has new Msg" + postContent);
		return postContent;
	}
	
}
