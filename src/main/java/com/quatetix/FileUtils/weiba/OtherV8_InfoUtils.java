/*
 * Reads a cached profile for the v8Id given to the constructor into a single V8_Info, and builds
 * the request body that asks for that profile. The cache path is the app file path, then the id as
 * a folder, then fileName. The getter returns null when the file is missing or holds no v8Info
 * element. It returns a partly filled object when a parse error happens after a v8Info has
 * started.
 */
package com.quatetix.FileUtils.weiba;

import com.quatetix.config.ConfigInfo;
import com.quatetix.config.XHRD_CONSTANT;
import com.quatetix.info.V8_Info;
import com.quatetix.log.LOG;
import com.quatetix.soap.PostXML;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

public class OtherV8_InfoUtils {
	/**
	 * Unlike ReqCode, this is an instance field, so an object is needed to read the endpoint.
	 */
	public final String httpUrl = XHRD_CONSTANT.XHRD_BOSSURL+"space/v8InfoSvr!queryV8OtherInfo.action";
	
	private static final String ReqCode = "xhrd04000024";
	private String LOGTAG = "OtherV8_InfoUtils";
	/**
	 * Public and not final; getFilePath reads it on every call, so a change here moves the cache
	 * file.
	 */
	public String fileName = LOGTAG+".xml";
	
	/**
	 * The empty default is replaced by whatever the constructor receives.
	 */
	private String mV8Id = "";
	
	public OtherV8_InfoUtils(String v8Id) {
		super();
		this.mV8Id = v8Id;
	}
	
	/**
	 * 获取本地缓存中的用户信息
	 * @return
	 */
	public V8_Info getCurrentLoginV8Info(){
		// Stays null unless a v8Info start tag is reached.
		V8_Info info = null;
		
		File file = new File(getFilePath());
		// With no cached file, null is returned.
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
				
				while(event != XmlPullParser.END_DOCUMENT)
				{
					nodeName = pullParser.getName();
					switch(event)
					{
					case XmlPullParser.START_DOCUMENT:						
						break;
					case XmlPullParser.START_TAG:
						if(nodeName.equals("v8Info")){
							// A field tag that appears before v8Info hits a null info; the
							// exception is caught, and null is returned.
							info = new V8_Info();
						}else if(nodeName.equals("v8Id")){
							// nextText moves the parser past the field's end tag, so END_TAG only
							// reacts to v8Info.
							String val = pullParser.nextText();
							info.setV8Id(val);
						}else if(nodeName.equals("v8UserType")){
							String val = pullParser.nextText();
							info.setV8UserType(val);
						}else if(nodeName.equals("v8UserId")){
							String val = pullParser.nextText();
							info.setV8UserId(val);
						}else if(nodeName.equals("v8Name")){
							String val = pullParser.nextText();
							info.setV8Name(val);
							// The name is also printed to standard output.
							System.out.println(val);
						}else if(nodeName.equals("v8Sign")){
							String val = pullParser.nextText();
							info.setV8Sign(val);
						}
						else if(nodeName.equals("v8Ico")){
							String val = pullParser.nextText();
							info.setV8Ico(val);
						}else if(nodeName.equals("v8Desc")){
							String val = pullParser.nextText();
							info.setV8Desc(val);
						}else if(nodeName.equals("sex")){
							String val = pullParser.nextText();
							info.setSex(val);
						}else if(nodeName.equals("v8TypeIcon")){
							String val = pullParser.nextText();
							info.setV8TypeIcon(val);
						}else if(nodeName.equals("v8NickName")){
							String val = pullParser.nextText();
							info.setV8NickName(val);
						}else if(nodeName.equals("v8AttentCount")){
							String val = pullParser.nextText();
							info.setV8AttentCount(val);
						}else if(nodeName.equals("v8FriendCount")){
							String val = pullParser.nextText();
							info.setV8FriendCount(val);
						}else if(nodeName.equals("v8GoodsCount")){
							String val = pullParser.nextText();
							info.setV8GoodsCount(val);
						}else if(nodeName.equals("v8FansCount")){
							String val = pullParser.nextText();
							info.setV8FansCount(val);
						}else if(nodeName.equals("v8FollowSelf")){
							String val = pullParser.nextText();
							info.setV8FollowSelf(val);
						}
						break;
					case XmlPullParser.END_TAG:
						if(nodeName.equals("v8Info")){
							// The method returns at the first v8Info end, so any later v8Info
							// elements are ignored; the finally block still closes the stream.
							return info;
						}
						break;
					}					
					event = pullParser.next();
				}
			}
			catch (Exception e) {
				// After an error, the method falls through to return info as built so far, which
				// may be null or only partly filled.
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
		return info;
	}
	
	public String getFilePath(){
		return getFileDir() + fileName;
	}
	public String getFileDir(){
		return ConfigInfo.getAppFilePath() + getDir();
	}
	private String getDir(){
		return mV8Id+"/";
	}
	
	public String getV8InfoSoapContent(){
		// The body is a v8Info element with a single v8Id child, wrapped with ReqCode. It is
		// logged at level 4 and at debug level together with httpUrl.
		String parentIndex0 = "v8Info";
		String parentContent0 = null;
		
		String[] elementNames = {"v8Id"};
		String[] vals = {mV8Id};
		parentContent0 = PostXML.getReqContent(parentIndex0, elementNames, vals);
		parentContent0 = PostXML.getReqPost(parentContent0, ReqCode);
		LOG.LOG(4, LOGTAG, "the postxml is: "+parentContent0);
		LOG.DEBUG(LOGTAG, "url:"+httpUrl+"\nthe postxml is: "+parentContent0);
		return parentContent0;
	}
}
