/*
 * Serves the cached advertisement list. getAdInfos and downloadThumb pull-parse the XML file at
 * getFilePath(), which is the app file path plus "AdInfo/AdInfo.xml". getHttpUrl and
 * getSoapContent build the endpoint and request body used to fetch that list, and the tag helpers
 * cut single values out of an ad link string. Every member is static, and the class keeps no state
 * beyond its constants. Both parsers only read a file already on disk, and the link helpers match
 * literal tag text with indexOf rather than parsing XML.
 */
package com.quatetix.FileUtils.weiba;

import com.quatetix.FileUtils.FileDirectory;
import com.quatetix.config.ConfigInfo;
import com.quatetix.config.XHRD_CONSTANT;
import com.quatetix.info.weiba.AdInfo;
import com.quatetix.log.LOG;
import com.quatetix.soap.HttpUtil;
import com.quatetix.soap.PostXML;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

/**
 * .广告
 */
public class AdInfoUtil
{
  private static final  String LOGTAG = "AdInfo";
   //WebService 接口地址
   private static final String BaseUrl = "square/V8SquareSVR!advertisementV8List.action";
   /**
    * Request code passed to PostXML.getReqPost; it is the only thing that distinguishes the
    * advertisement list call.
    */
   private static final String ReqCode = "xhrd04000025";
   /**
    * Appended right after ConfigInfo.getAppFilePath(), so it has no leading slash and ends with
    * one; getFilePath appends fileName directly after it.
    */
   private static final String fileDir = "AdInfo/";//文件存放的相对目录
   public static final String fileName = "AdInfo.xml"; 
   
  //广告链接内容的解析标签
  private static final String TAG_1 = "productId";
  private static final String TAG_2 = "productConsistType";
  private static final String TAG_3 = "v8Id";
  private static final String TAG_4 = "v8Name";
  private static final String TAG_5 = "v8UserType";
   /** 
    * 返回广告信息
    */
   public static ArrayList<AdInfo> getAdInfos()
   {
   	  // Returned even when the file is missing or parsing fails, so callers get an empty or partly
   	  // filled list, never null.
   	  ArrayList<AdInfo> adInfos = new ArrayList<AdInfo>();
   	  
      File file = new File(AdInfoUtil.getFilePath());
      boolean flag = file.exists();
      
      if (flag)
      {
    	  InputStream  in = null;
    	  try
          {
      	    XmlPullParserFactory	factory = XmlPullParserFactory.newInstance();		
      		XmlPullParser        parse = factory.newPullParser();				
      		
      		in = new FileInputStream(file);
      		parse.setInput(in, "UTF-8");                  //设置输入
      		AdInfo adInfo = null;
      		// Walks pull events until END_DOCUMENT; each nextText call below leaves the parser on
      		// that element's end tag, so the following next() continues after the element.
      		for (int event_type = parse.getEventType(); event_type != XmlPullParser.END_DOCUMENT; event_type = parse.next())
      			
      		{						
      			String name = parse.getName();				
      			switch (event_type) 
      			{						
      				case XmlPullParser.START_TAG:								
      					// The root element is skipped; every other start tag is matched by name,
      					// and unlisted tags are ignored.
      					if (!"advertisementList".equals(name)) 
      					{									
      						if ("advertisementItem".equals(name))
      						{
	      						// A fresh item begins at each advertisementItem, so picURL,
	      						// picLink and advertType must appear inside one, since adInfo is
	      						// null before the first item.
	      						adInfo = new AdInfo();
      						}
      						else if ("picURL".equals(name))
    						{
	      						String url = parse.nextText();
	      						adInfo.setAdPicUrl(url);	      						
    						}
      					    else if ("picLink".equals(name))
    						{
	      						String picLink = parse.nextText();
	      						
	      					    adInfo.setAdUrl(picLink);
    						}
      					    else if ("advertType".equals(name))
      					    {
      					    	String advertType = parse.nextText();	      					    	
      					    	
      					    	adInfo.setAdvertType(advertType);
      					    }
      					}								
      				break;						
      				
      				case XmlPullParser.END_TAG:								
      					// The item is added only when its end tag is reached, so a document cut
      					// off inside an item leaves that item out.
      					if ("advertisementItem".equals(name)) 
      					{
      						adInfos.add(adInfo);
      					}
      				break;						
      			}
      		}
          }
          catch(Exception e)
          {
          	// Any parse or I/O error ends the loop, and items completed before the error stay in
          	// the list.
          	e.printStackTrace();	
          }      	
          finally
          {
          	if (in != null)
          	{
          		try { in.close(); } catch (Exception e) { e.printStackTrace(); }
          	}
          }
      }
      return adInfos;
   }
   
   /**
    * 返回对应广告的产品Id
    * @param adlink 广告链接
    * @return 返回对应广告的产品Id
    */
   public static String getProductId(String adlink)
   {
	   return getInfoByTag( adlink, TAG_1);
   }
   
   /**
    * 返回对应广告的产品来源
    * @param adlink 广告链接
    * @return 返回对应广告的产品来源
    */
   public static String getConsistType(String adlink)
   {
		return getInfoByTag( adlink, TAG_2);
   }
   
   /**
    * 返回对应广告的产品Url
    * @param adlink 广告链接
    * @return 返回对应广告的产品Url
    */
   public static String getProductUrl(String adlink)
   {
		// Both values come from the same link string; if either tag is absent, the empty string is
		// passed on to ConfigInfo.getGoodUrl.
		String productId = getInfoByTag( adlink, TAG_1);
		String productConsistType = getInfoByTag( adlink, TAG_2);
		 
		return ConfigInfo.getGoodUrl(productId,productConsistType);   
	} 
   
   /**
    * 返回广告对应的V8Id
    * @param adlink 广告链接
    * @return 返回广告对应的V8Id
    */
   public static String getV8Id(String adlink)
   {
	   return getInfoByTag( adlink, TAG_3);
   }
   
   /**
    * 返回广告对应的V8Name
    * @param adlink 广告链接
    * @return 返回广告对应的V8Name
    */
   public static String getV8Name(String adlink)
   {
	   return getInfoByTag( adlink, TAG_4);
   }
   
   /**
    * 返回广告对应的V8UserType
    * @param adlink 广告链接
    * @return 返回广告对应的V8UserType
    */
   public static String getV8UserType(String adlink)
   {
	   return getInfoByTag( adlink, TAG_5);
   }
   
   
   /**
    * 下载缩略图
    */
   public static boolean downloadThumb(int downnum)
   {
	   // Unlike getAdInfos there is no exists check: a missing file makes FileInputStream throw,
	   // and the catch below absorbs it.
	   File file = new File(AdInfoUtil.getFilePath());
	   InputStream         in = null;
	   	   
	   try
	    {
		  XmlPullParserFactory  factory = XmlPullParserFactory.newInstance();		
		  XmlPullParser        parse = factory.newPullParser();				
		  
		  in = new FileInputStream(file);
		  parse.setInput(in, "UTF-8");                  //设置输入
		
		  for (int event_type = parse.getEventType(); event_type != XmlPullParser.END_DOCUMENT; event_type = parse.next())
		  {						
			  String name = parse.getName();		
		      		
			  switch (event_type) 
			  {						
				  case XmlPullParser.START_TAG:								
					  if (!"advertisementList".equals(name)) 
					  {									
						  if ("advertisementItem".equals(name))
						  {
	    						
						  }
	    				  else if ("picURL".equals(name))
	    				  {
	      						// Every picURL in the file is downloaded as it is met, in document
	      						// order, whichever item encloses it.
	      						String url = parse.nextText();
	      						// The local name is derived from the URL, so the same URL maps to
	      						// the same file in the icon directory.
	      						String localname = FileDirectory.getFileNameByURL(url);
	      						HttpUtil.downPic(url, ConfigInfo.getIconPath(), localname, 2);
	      				  }
						   
					   }								
					break;						
											
				  }
			  }
		    }
		    catch(Exception e)
		    {
	        	e.printStackTrace();	
	        }     
	        finally
	        {
	        	if (in != null)
	        	{
	        		try { in.close(); } catch (Exception e) { e.printStackTrace(); }
	        	}
	        }
	   // Returns true whether or not the file was read or any picture downloaded.
	   return true;
   }
   
   /**
    * 获取广告文件目录  
    */
   public static String getFieDir()
   {
	   // Same directory that getFilePath uses, without the file name.
	   return new StringBuilder().append(ConfigInfo.getAppFilePath()).append(fileDir).toString();    
   }
   
   /**
    * 获取广告文件路径
    */
   public static String getFilePath()
   {
      return new StringBuilder().append(ConfigInfo.getAppFilePath()).append(fileDir).append(fileName).toString();      
   }
   
   /**
    * 获取广告Url
    */
   public static String getHttpUrl()
   {
	  // The endpoint is the shared base URL followed by the relative action path in BaseUrl.
	  return new StringBuilder().append(XHRD_CONSTANT.XHRD_BOSSURL).append(BaseUrl).toString();	  
   }
   
   /** 
    * 获取广告的WebService内容  
    */
   public static  String  getSoapContent()
   {
	    // The advertisement request carries an empty body.
	    String postXML = PostXML.getReqPost("", ReqCode);
			  
	    // The same URL and body are written through both logging calls.
	    LOG.DEBUG(LOGTAG, "url:"+getHttpUrl()+"\nthe postxml is "+postXML);
	    LOG.LOG(4, LOGTAG, "url:"+getHttpUrl()+"\nthe postxml is "+postXML);
	    
		return postXML;
   }
   
   /**
    * 获取数据根据tag
    */
   private static String getInfoByTag(String advertContent,String tag)
   {
	    // Builds literal opening and closing tags, so a tag carrying attributes, such as <v8Id
	    // a="1">, is not matched.
	    String tagStart = "<"+tag+">";
	    String tagEnd   = "</"+tag+">";
	    
	    return getInfoByTags( advertContent, tagStart, tagEnd);   
   }
   
   /**
    * 获取数据根据tag
    * @param advertContent
    * @param tagStart
    * @param tagEnd
    */
   private static String getInfoByTags(String advertContent,String tagStart,String tagEnd)
   {
	    String result = "";
	    try
	    {
	      // Both searches start at index 0 and take the first occurrence of each tag, so only the
	      // first value in the string is returned.
	      int start = advertContent.indexOf(tagStart);
	      int end = advertContent.indexOf(tagEnd);
	      if ((start != -1) && (end != -1))
	      {
	    	     // For "<productId>42</productId>", start is 0, the opening tag is 11 characters
	    	     // long and end is 13, giving substring(11, 13) = "42".
	    	     result = advertContent.substring(start+tagStart.length(), end);
	      }
	     
	     }
	      catch(Exception e)
	      {
	    	// A null advertContent, or a closing tag found before the opening tag, makes the call
	    	// throw; the exception is printed and the empty result kept.
	    	e.printStackTrace();	
	      }
		 // An empty string means the tag pair was absent or unusable, which callers cannot tell
		 // apart from an empty value.
		 return result;
	}
}
