/*
 * Fetches the current user's message-reminder counts from a remote service and turns them into a
 * list of typed entries. getSoapContent builds the request body from the v8Id and the request
 * code. getMessageReminderInfo hands that body and the URL to ParseXmlFather, and if the result is
 * "00000000" it pull-parses the saved response file into a MessageReminderInfo. getMsgRemindeList,
 * the public entry, calls it and copies each non-empty count into a map. "00000000" means success
 * throughout, and null means failure.
 */
package com.quatetix.FileUtils;

import com.quatetix.config.MyWbInfo;
import com.quatetix.config.XHRD_CONSTANT;
import com.quatetix.info.MessageReminderInfo;
import com.quatetix.log.LOG;
import com.quatetix.soap.PostXML;
import com.quatetix.utils.ParseXmlFather;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

public class MessageReminderUtils {
	private static final String LogTag = "MessageReminderUtils";
	private static final String url = XHRD_CONSTANT.XHRD_BOSSURL
			+ "interact/MsgRemindRecSVR!queryMsgRemindRec.action";
	private static final String reqCode = "XHRD0510001";
	/**
	 * Passed to ParseXmlFather as the response file name; the full path is read back through
	 * getTmpFilePath.
	 */
	private static final String fileName = "MessageReminderUtils.xml";

	/**
	 * 获取信息提示接口信息
	 */
	private String getSoapContent() {
		String soapContent = "";
		String[] localElStr1 = { "v8Id" };
		String[] localValuesStr1 = { MyWbInfo.getV8Id() };

		// The body holds a single v8Id element, and getReqPost then wraps it together with
		// reqCode.
		soapContent = PostXML.getReqContent(null, localElStr1, localValuesStr1);
		soapContent = PostXML.getReqPost(soapContent, reqCode);
		LOG.LOG(4, LogTag,
				"Get message reminde soap" + soapContent);
		LOG.DEBUG(LogTag, "url:"+url+"\n"+"Get message reminde soap" + soapContent);
		return soapContent;
	}

	/**
	 * 根据api提供的接口获取信息
	 */
	private String getMessageReminderInfo(MessageReminderInfo info) {
		// Returns "00000000" on success and the server's rspCode when that differs. Null comes
		// back when the call result is not success or reading the file throws. The fields of info
		// are filled in place.
		String retValue = null;
		ParseXmlFather parseXmlFather = new ParseXmlFather(url,
				getSoapContent(), null, fileName, LogTag);

		String retStr = parseXmlFather.parse();
		// The parse result must equal the success code before the saved file is read at all.
		if (retStr != null && retStr.equals("00000000")) {
			File xmlFile = new File(parseXmlFather.getTmpFilePath());
			InputStream is = null;
			try {
				is = new FileInputStream(xmlFile);
				if (is != null) {
					XmlPullParserFactory factory = XmlPullParserFactory
							.newInstance();
					XmlPullParser parser = factory.newPullParser();
					parser.setInput(is, "UTF-8");
					int event = parser.getEventType();
					String nodeName = null;
					String typeTmp = "";
					while (event != XmlPullParser.END_DOCUMENT) {
						// The name is read before the switch so END_TAG cases see the closing
						// element's name; text events give null, but only tag events use it.
						nodeName = parser.getName();
						switch (event) {
						case XmlPullParser.START_TAG:
							if (nodeName.equals("rspCode")) {
								// nextText moves the parser to this element's end tag, and a
								// non-success rspCode stops parsing at once, leaving any fields
								// set so far in info.
								retValue = parser.nextText();
								LOG.LOG(4, LogTag,
										"get message reminder return " + retValue);
								LOG.DEBUG(LogTag, "url:"+url+"\n"+"get message reminder return " + retValue);
								if(!retValue.equals("00000000")){
									return retValue;
								}
							}else if(!nodeName.equals("msgRemindRec")){
								if (nodeName.equals("friendsAppCount")) {
									typeTmp = parser.nextText();
									info.setFriendsAppCount(typeTmp);
								}else if (nodeName.equals("msgCount")) {
									typeTmp = parser.nextText();
									info.setMsgCount(typeTmp);
								}else if (nodeName.equals("smsCount")) {
									typeTmp = parser.nextText();
									info.setSmsCount(typeTmp);
								}else if (nodeName.equals("feedReCount")) {
									typeTmp = parser.nextText();
									info.setFeedReCount(typeTmp);
								}else if (nodeName.equals("atCount")) {
									typeTmp = parser.nextText();
									info.setAtCount(typeTmp);
								}else if (nodeName.equals("latGetFridDate")) {
									typeTmp = parser.nextText();
									info.setLatGetFridDate(typeTmp);
								}else if (nodeName.equals("latGetMsgDate")) {
									typeTmp = parser.nextText();
									info.setLatGetMsgDate(typeTmp);
								}else if (nodeName.equals("latGetSmsDate")) {
									typeTmp = parser.nextText();
									info.setLatGetSmsDate(typeTmp);
								}else if (nodeName.equals("latGetFeedDate")) {
									typeTmp = parser.nextText();
									info.setLatGetFeedDate(typeTmp);
								}else if (nodeName.equals("latGetAtDate")) {
									typeTmp = parser.nextText();
									info.setLatGetAtDate(typeTmp);
								}
							}
							break;
						case XmlPullParser.END_TAG:
							if (nodeName.equals("msgRemidRec")) {
								return "00000000";
							}
							break;
						default:
							break;
						}
						event = parser.next();
					}
				}
				// Reaching the end of the document counts as success, even when no rspCode element
				// appeared.
				retValue = "00000000";
			} catch (Exception e) {
				e.printStackTrace();
				// An I/O or XML error yields null, so getMsgRemindeList adds nothing.
				retValue = null;
			} finally {
				if (is != null) {
					try {
						is.close();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}

		} else {
			retValue = null;
		}
		return retValue;
	}

	/**
	 * 业务方法：获取消息提醒列表，将接口中提醒数量不为空的项加入list，
	 * 例如：info.msgCount不为"" 则加入Type为"msg"、Value为msgCount的map
	 */
	public String getMsgRemindeList(ArrayList<HashMap<String, String>> list) {
		// Entries are appended to the caller's list without clearing it, in the fixed order msg,
		// feedRe, sms, friendsApp, at, and a null or empty count adds nothing. Only feedRe and at
		// carry a date, under the keys "LatGetFeedDate" and "latGetAtDate", whose first letters
		// differ in case, so readers must use them exactly.
		MessageReminderInfo info = new MessageReminderInfo();
		String relStr = getMessageReminderInfo(info);
		// On failure the list is left unchanged and null is returned.
		if (relStr == null || info == null) {
			relStr = null;
		}else{
			if (info.getMsgCount() != null && !info.getMsgCount().equals("")) {
				HashMap<String, String> map = new HashMap<String, String>();
				map.put("Type", "msg");
				map.put("Value", info.getMsgCount());
				list.add(map);
			}
			if (info.getFeedReCount() != null && !info.getFeedReCount().equals("")) {
				HashMap<String, String> map = new HashMap<String, String>();
				map.put("Type", "feedRe");
				map.put("Value", info.getFeedReCount());
				map.put("LatGetFeedDate", info.getLatGetFeedDate());
				list.add(map);
			}
			if (info.getSmsCount() != null && !info.getSmsCount().equals("")) {
				HashMap<String, String> map = new HashMap<String, String>();
				map.put("Type", "sms");
				map.put("Value", info.getSmsCount());
				list.add(map);
			}
			if (info.getFriendsAppCount() != null && !info.getFriendsAppCount().equals("")) {
				HashMap<String, String> map = new HashMap<String, String>();
				map.put("Type", "friendsApp");
				map.put("Value", info.getFriendsAppCount());
				list.add(map);
			}

			if (info.getAtCount() != null && !info.getAtCount().equals("")) {
				HashMap<String, String> map = new HashMap<String, String>();
				map.put("Type", "at");
				map.put("Value", info.getAtCount());
				map.put("latGetAtDate", info.getLatGetAtDate());
				list.add(map);
			}
		}
		return relStr;
	}
}
