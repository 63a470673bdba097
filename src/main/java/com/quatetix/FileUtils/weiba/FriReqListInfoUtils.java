/*
 * Reads a cached friend-request response for the current user into ContactsInfo entries, and
 * builds the paged request body used to fetch that list. The user id is taken from MyWbInfo when
 * an instance is created, so the cache path stays fixed for the life of the instance. Parsing
 * stops early on an rspCode other than "00000000" or at the end of v8List. A missing file gives an
 * empty list.
 */
package com.quatetix.FileUtils.weiba;

import com.quatetix.config.ConfigInfo;
import com.quatetix.config.MyWbInfo;
import com.quatetix.config.XHRD_CONSTANT;
import com.quatetix.info.weiba.ContactsInfo;
import com.quatetix.log.LOG;
import com.quatetix.soap.PostXML;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

/**
 * 获取好友请求列表
 */
public class FriReqListInfoUtils {
	public static final String url = XHRD_CONSTANT.XHRD_BOSSURL+"uc/userFriendsInfoSvr!applyFriendList.action";
	private static String reqCode = "xhrd04000011";//好友请求列表的命令号
	
	private String LOGTAG = "FriReqListInfo";
	
	/**
	 * This field initializer runs once during construction, so a later change in MyWbInfo does not
	 * move this instance's cache path.
	 */
	private String v8Id = MyWbInfo.getV8Id();
	/**
	 * Together with getFileDir, this gives, for v8Id "123", the path <app
	 * path>FriReqListInfo/WB_FriReqList/123/FriReqListInfo.xml.
	 */
	private String fileDir = "WB_FriReqList/"+v8Id+"/";
	private String fileName = LOGTAG+".xml";

	public FriReqListInfoUtils() {
		super();
	}

	/**
	 * 获取解析好后的list
	 * @return
	 */
	public ArrayList<ContactsInfo> getFriReqList(){
		ArrayList<ContactsInfo> applyList = new ArrayList<ContactsInfo>();
		
		//文件的路径	
		File file = new File(getFilePath());
		// If there is no cached file, parsing is skipped and an empty list is returned.
		if(file.exists())
		{
			FileInputStream fis = null;
			try
			{
				XmlPullParserFactory  factory = XmlPullParserFactory.newInstance();
				XmlPullParser pullParser = factory.newPullParser();						
				
				//***********解析XML字符串***********
				fis = new FileInputStream(file);
				pullParser.setInput(fis, "UTF-8");
				
				int event = pullParser.getEventType();//事件类型
				String nodeName;		//节点名称
				ContactsInfo contactsInfo = null;
				while(event != XmlPullParser.END_DOCUMENT)
				{
					nodeName = pullParser.getName();
					switch(event)
					{
					case XmlPullParser.START_DOCUMENT:
						
						break;
					case XmlPullParser.START_TAG:
						
						if(nodeName.equals("rspCode")){
							String val = pullParser.nextText();
							// Any other code returns at once: the list is empty if rspCode comes
							// before the entries. The finally block still closes the stream.
							if(!val.equals("00000000")){
								return applyList;
							}
						}else if(nodeName.equals("v8List")){
							
						}else if(nodeName.equals("v8Info")){
							contactsInfo = new ContactsInfo();
							// Every entry parsed here gets contacts type 3.
							contactsInfo.setContactsType(3);
						}else if(nodeName.equals("userTypeIco")){
							String  val = pullParser.nextText();
							contactsInfo.setUserTypeIco(val);
						}else if(nodeName.equals("v8HeadIco")){
							String  val = pullParser.nextText();
							contactsInfo.setV8HeadIco(val);
						}else if(nodeName.equals("v8Id")){
							String  val = pullParser.nextText();
							contactsInfo.setV8ID(val);
						}else if(nodeName.equals("friendId")){
							String  val = pullParser.nextText();
							contactsInfo.setFriendId(val);
						}else if(nodeName.equals("v8Name")){
							String  val = pullParser.nextText();
							contactsInfo.setV8Name(val);
						}else if(nodeName.equals("v8NickName")){
							String  val = pullParser.nextText();
							contactsInfo.setV8NickName(val);
						}else if(nodeName.equals("v8UserId")){
							String  val = pullParser.nextText();
							contactsInfo.setV8UserId(val);
						}else if("fansCount".equals(nodeName)){
							String val = pullParser.nextText();
							contactsInfo.setFansCount(val);
						}else if("followsCount".equals(nodeName)){
							String val = pullParser.nextText();
							contactsInfo.setFollowCount(val);
						}else if("productCount".equals(nodeName)){
							String val = pullParser.nextText();
							contactsInfo.setProductCount(val);
						}
						break;
					case XmlPullParser.END_TAG:
						if(nodeName.equals("v8Info")){
							// An entry is added only at its v8Info end tag, after all of its
							// fields are filled.
							applyList.add(contactsInfo);
							
						}else if(nodeName.equals("v8List")){
							// The method returns at the end of v8List, so any content after it is
							// not read.
							return applyList;
						}
						break;
					}
					
					event = pullParser.next();
				}
			}
			catch (Exception e) {
				
				// If an error occurs, the entries already added are returned.
				e.printStackTrace();
			}
			finally {
				if(fis != null){
					try {
						fis.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
			
		}
		return applyList;
	}
	
	/**
	 * 组装SOAP数据
	 * @return
	 */
	public String getFriReqSoapContent(int startIndex, int endIndex){
		// Nests pageInfo (startIndex, endIndex) inside userInfo and wraps it with reqCode; for
		// example, 0 and 9 become "0" and "9".
		String result = null;
		String parentNode = "userInfo";
		String[] elementNames = {"startIndex", "endIndex"};
		String[] vals = {String.valueOf(startIndex), String.valueOf(endIndex)};		
		String preResul = PostXML.getReqContent("pageInfo", elementNames, vals);
		result = PostXML.getReqContentComplex(parentNode, null, null, new String[]{preResul});
		result = PostXML.getReqPost(result, reqCode);
		// The request is written to standard output and to the debug log together with url.
		System.out.println("[get friend request list]"+result);
		LOG.DEBUG(LOGTAG, "url:"+url+"\n[get friend request list]"+result);
		return result;
	}
	
	public String getFileDir() {
		return ConfigInfo.getAppFilePath()+LOGTAG+"/"+fileDir;
	}
	
	public String getFileName() {
		return fileName;
	}
	
	public String getFilePath(){
		return getFileDir()+getFileName();
	}
}
