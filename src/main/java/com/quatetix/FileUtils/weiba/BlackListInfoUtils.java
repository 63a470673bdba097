/*
 * Reads one user's blacklist from a cached XML file into ContactsInfo objects and builds the paged
 * request used to fetch it. The instance's v8Id picks the directory BlackListInfo/<v8Id>/ under
 * the app file path and is also sent in the request. The file name and URL are static and shared
 * by all instances. Parsing opens an entry at each userBlackListInfo start tag, fills it from
 * child elements and adds it at the matching end tag.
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

public class BlackListInfoUtils {
	private static final  String LOGTAG = "BlackListInfo";
	/**
	 * Static and not final, so changing it redirects getFilePath for every instance.
	 */
	public 	static String fileName = "BlackListInfo.xml";
	//黑名单列表Url
	public static String url = new StringBuilder().append(XHRD_CONSTANT.XHRD_BOSSURL).append("uc/userBehavioralControlServiceSvr!userBlackList.action").toString();
	private static String reqCode ="xhrd04000005";
	//用户id
	private String mV8Id = null;
	public BlackListInfoUtils(String v8Id)
	{
		mV8Id = v8Id;
	}

 public  ArrayList<ContactsInfo> getWBBlackList()
    {
		// Empty when the file is absent, and partly filled when parsing stops on an error.
		ArrayList<ContactsInfo> mWBBlackList = new  ArrayList<ContactsInfo>();
    	File file = new File(this.getFilePath());
    	boolean flag = file.exists();
    	ContactsInfo info =null;
    	InputStream in = null;
    	if (flag) {
	try {
		     //创建一个新的xmlPullParser实例
		       XmlPullParserFactory  factory = XmlPullParserFactory.newInstance();
		             //----创建一个解释器实例
		     XmlPullParser   xmlParser = factory.newPullParser();
		     //输入流，可以设置在那里解析
		     in =new FileInputStream(file);
		            //读取字符的编码
		      xmlParser.setInput(in,"UTF-8");

		      int eventType =xmlParser.getEventType();
		       while (eventType !=XmlPullParser.END_DOCUMENT) {

		    // getName is null for text and document events, so only the START_TAG and END_TAG
		    // cases dereference it.
		    String nodeName =xmlParser.getName();
		    switch (eventType) {
		      case XmlPullParser.START_DOCUMENT:

		             break;
		      case XmlPullParser.START_TAG:
		    	  if (nodeName.equals("blackList")) 
		    	  {
		    		  
		    	  }
		    	  else if(nodeName.equals("userBlackListInfo"))
		    	  {
		    		  // Child tags must follow this start tag, since info stays null until the
		    		  // first entry opens.
		    		  info =new ContactsInfo();
		              }
		    	  else if (nodeName.equals("v8Id")) {
		    		  	  String v8Id = xmlParser.nextText();
		    			  info. setV8ID(v8Id);
		              }
		    	  else if (nodeName.equals("v8Ico")) {
		    		  	  String v8Ico = xmlParser.nextText();
		    			  info. setV8HeadIco(v8Ico);
		              }
		    	  else if (nodeName.equals("v8NickName")) {
		    		      String v8NickName = xmlParser.nextText();
		    			  // The nickname element fills the entry's name field; no separate
		    			  // nickname is stored.
		    			  info. setV8Name(v8NickName);
		              }
		    	  else if (nodeName.equals("blacklistId")) {
		    		      String blackId = xmlParser.nextText();
		    			  info. setBlacklistId(blackId);
		              }
		    	  else if (nodeName.equals("blacklistDate")) {
		    		      String  blackDate = xmlParser.nextText();
		    			  info. setBlacklistDate(blackDate);
		              }
		    	  else if (nodeName.equals("blacklistSts")) {
		    		      String blackSts= xmlParser.nextText();
		    			  info. setBlacklistSts(blackSts);
		              }
		    	  else if (nodeName.equals("blacklistLever")) {
		    		      String  blacklistLever = xmlParser.nextText();
		    			  info. setBlacklistLever(blacklistLever);
		              }
		    	  else if (nodeName.equals("v8UserType")) {
		    		      String  v8UserType = xmlParser.nextText();
		    			  info. setV8UserType(v8UserType);
		              }
		    	else if ("fansCount".equals(nodeName))
		    	{
		    		      String fans = xmlParser.nextText();
		    		      // Counts are kept as raw text and are not converted to numbers.
		    		      info.setFansCount(fans);
		    	}
		    	else if ("followsCount".equals(nodeName))
		    	{
		    		String follow = xmlParser.nextText();
		    		info.setFollowCount(follow);
		    	}
		    	else if ("productCount".equals(nodeName))
		    	{
		    		String products = xmlParser.nextText();
		    		info.setProductCount(products);
		    	}
		            break;
		      case XmlPullParser.END_TAG:
		    	  if (nodeName.equals("userBlackListInfo"))
		    	  {
		    		  mWBBlackList.add(info);
		    	  }

		             break;
		       }
		      // Advances at the end of the loop body; after nextText the parser sits on the
		      // element's end tag, so this moves past it.
		      eventType = xmlParser.next();
		    }

		} 
		catch (Exception e) 
		{
			e.printStackTrace();	
		}      	
		finally
		{
			if (in != null)
			{
				try
				{
					in.close();
				}
				catch (Exception e)
				{
					e.printStackTrace();
				}
			}
		}
	}
    	return mWBBlackList;
    }
	 public String getFileDir()
	 {
		  // For id "abc" the directory is the app file path followed by "BlackListInfo/abc/".
		  return new StringBuilder().append(ConfigInfo.getAppFilePath()).append("BlackListInfo").append("/").append(mV8Id).append("/").toString();    
	 }
	 public String getFilePath()
	 {
	    return new StringBuilder().append(getFileDir()).append(fileName).toString();      
	 }	

   /**
    * 获取黑名单webservice的内容
    */
	public String getFansSoapContent(String st,String end)
	{
		String firstTag = "v8Info";
		String secondTag = "pageInfo";
		String[] firstElements = {"v8Id"};
		String[] firstValues = {mV8Id};
	 // Start and end indexes arrive as strings and are passed through unchanged under startIndex
	 // and endIndex.
	 String  pageInfo = PostXML.getReqContent(secondTag, new String[]{"startIndex","endIndex" }, new String[]{st,end});
		  // The paging block is nested inside v8Info next to the v8Id element, and the result
		  // becomes the request body.
		  String body=PostXML.getReqContentComplex(firstTag, firstElements, firstValues, new String[]{pageInfo});
		  String postXML= PostXML.getReqPost(body, reqCode);
          // The body is printed to standard output as well as logged.
          System.out.print(postXML);
		  LOG.DEBUG(LOGTAG, "url:"+url+"\nthe postxml is: "+postXML); 
		 return postXML;
	}
     
}
