/*
 * Loads one user's follow list from a cached XML file into WB_liebiao_Info objects and builds the
 * paged request that fetches it. Each instance is bound to the v8Id given to the constructor. That
 * id selects the directory AttentionListInfo/<v8Id>/ under the app file path and is also the v8Id
 * sent in the request. getWbLbInfos pull-parses the file, opening an entry at each followInfo
 * start tag, filling it from child elements and adding it at the matching end tag. Reading
 * followCount also writes the value to ConfigInfo, so parsing updates that global setting as a
 * side effect.
 */
package com.quatetix.FileUtils.weiba;

import com.quatetix.config.ConfigInfo;
import com.quatetix.config.XHRD_CONSTANT;
import com.quatetix.info.weiba.WB_liebiao_Info;
import com.quatetix.log.LOG;
import com.quatetix.soap.PostXML;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

/**
 * 关注列表信息
 */
public class AttentionListInfoUtil {
	
	 private static final  String LOGTAG = "AttentionListInfo";
	
	 private final String ReqCode = "xhrd04000027";
	 
	 /**
	  * Built once per instance from the shared base URL; in this class it is only used for
	  * logging.
	  */
	 public final String httpUrl = new StringBuilder().append(XHRD_CONSTANT.XHRD_BOSSURL).append("space/v8InfoSvr!v8FollowList.action").toString();
	 
	 public String fileName = "AttentionListInfo.xml";
	 
     /**
      * Used unchanged in both the file path and the request body, so a null id becomes the text
      * "null" in each.
      */
     private  String mV8Id = null;
     
     public AttentionListInfoUtil(String v8Id)
     {
    	 mV8Id = v8Id;
     }
     
     /**
      * 获取关注列表信息
      */
     public ArrayList<WB_liebiao_Info>  getWbLbInfos()
     {
        // Returned empty when the file is absent, and partly filled if parsing stops on an error.
        ArrayList<WB_liebiao_Info> wbLbInfos = new ArrayList<WB_liebiao_Info>();
        
    	File file = new File(this.getFilePath());
    	boolean flag = file.exists();
    	InputStream in = null;
    	if (flag) 
    	{
	        
    	try {			
    		    XmlPullParserFactory	factory = XmlPullParserFactory.newInstance();		
    			XmlPullParser        parse = factory.newPullParser();				
    			
    			in = new FileInputStream(file);
    			parse.setInput(in, "UTF-8");                  //设置输入
    			
    	         WB_liebiao_Info info = null;
    	         
    			 for (int event_type = parse.getEventType(); event_type != XmlPullParser.END_DOCUMENT; event_type = parse.next())
    			 {						
    				String name = parse.getName();		
    				
    				switch (event_type) 
    				{						
    					case XmlPullParser.START_TAG:								
    						// The root is skipped; child tags met before the first followInfo
    						// would find info still null.
    						if (!"v8FollowList".equals(name)) 
    						{									
    							if ("followInfo".equals(name))
    							{
        						   // Starts a new entry; the fields below are set on whichever
        						   // entry was opened last.
        						   info = new WB_liebiao_Info();
    							}
    						    else if("v8ID".equals(name))
    						    {
    						    	String v8Id = parse.nextText();
    						    	info.setV8ID(v8Id);
    						    }
    						    else if("v8Name".equals(name))
	    						{
	    						    String v8Name = parse.nextText();
	    						    info.setV8Name(v8Name);
    							}
       						    else if("v8Sign".equals(name))
    						    {
    						    	String v8Sign = parse.nextText();
    						    	info.setV8Sign(v8Sign);
    						    }
       						    else if("v8Ico".equals(name))
       						    {
       						    	String v8Ico = parse.nextText();
       						    	
       						    	info.setV8HeadIco(v8Ico);
       						    }
       						    else if("v8NickName".equals(name))
       						    {
       						    	String v8Nickname = parse.nextText();
       						    	info.setV8NickName(v8Nickname);
       						    }
       						    else if("userTypeIco".equals(name))
       						    {
       						    	String userTypeIco = parse.nextText();
       						    	info.setUserType(userTypeIco);
       						    }
        						else if ("v8UserType".equals(name))
        						{
        							String v8UserType = parse.nextText();
        							
        							info.setV8UserType(v8UserType);
        						}
        						else if ("v8UserId".equals(name)) 
        						{
        							String v8UserId = parse.nextText();
        							
        							info.setUserId(v8UserId);
        						}
        						else if ("followCount".equals(name))
        						{
        							String followCount = parse.nextText();
        							// ConfigInfo receives the raw text before it is parsed, so a
        							// non-numeric value still reaches ConfigInfo while the entry's
        							// count stays unset.
        							try {
									    ConfigInfo.setFollowCount(followCount);
									    // Each number field is parsed inside its own try, so a bad
									    // value such as "12a" skips only that field and the entry
									    // is still added.
									    info.setFollowCount(Integer.parseInt(followCount));
								       
								       	} catch (Exception e) {
									      e.printStackTrace();
								        }
        						}
        						else if ("friendCount".equals(name))
        						{
        							String friendCount = parse.nextText();
        							try {
									    info.setFriendCount(Integer.parseInt(friendCount));
								       	} catch (Exception e) {
									      e.printStackTrace();
								        }
	       						   
        						}
        						else if ("productCount".equals(name))
        						{
        							String productCount = parse.nextText();
        							try {
									    info.setProductCount(Integer.parseInt(productCount));
								       
								       	} catch (Exception e) {
									      e.printStackTrace();
								        }
        						}
        						else if (name.equals("friendSts"))
								{
									String friendSts = parse.nextText();
									
                                    info.setFriendSts(friendSts);
								}
								else if (name.equals("objId"))
								{
									String objId = parse.nextText();
									
                                    info.setObjId(objId);
								}
								else if(name.equals("fansCount"))
								{
									String fansCount = parse.nextText();
									try {
									
									info.setM_nFansCount(Integer.parseInt(fansCount));
								       
								       	} catch (Exception e) {
									      e.printStackTrace();
								        }
								}
								else if(name.equals("followStsF"))
								{
									String followStsF = parse.nextText();
									
								    info.setFollowStsF(followStsF);
								}
	       					}								
    					break;						
    					
    					case XmlPullParser.END_TAG:								
    						// Adding at the end tag keeps entries in document order, and an
    						// unclosed last entry is dropped.
    						if ("followInfo".equals(name))
    						{
    							wbLbInfos.add(info);
    						}
    					break;						
    				}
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
    				try { in.close(); } catch (IOException e) { e.printStackTrace(); }
    			}
    		}
    	  }
     		return wbLbInfos;
     }
     
	 public String getFileDir()
	 {
		  return new StringBuilder().append(ConfigInfo.getAppFilePath()).append(getDir()).toString();    
	 }
	 
	 private String getDir()
	 {
		  // The id becomes a path segment, so id "abc" gives the relative directory
		  // "AttentionListInfo/abc/".
		  return new StringBuilder("AttentionListInfo/").append(mV8Id).append("/").toString();  
	 }
	 
	 public String getFilePath()
	 {
	    // For id "abc" this is the app file path followed by
	    // "AttentionListInfo/abc/AttentionListInfo.xml".
	    return new StringBuilder().append(getFileDir()).append(fileName).toString();      
	 }	 
	 
	 /**  
	  * 获取关注列表的WebService内容  
	  */
	 public   String getSoapContent(int sStartIndex,int sEndIndex)
	 {
		String[] tags = {"v8Id"};
		String[] values = { mV8Id };
		  
		// Indexes are sent as decimal text, so (0, 20) becomes {"0", "20"}, paired with the names
		// in PostXML.PageIfnoParamNames.
		String[] values_1 = new String[]{sStartIndex+"",sEndIndex+""};
		 
		String pageInfo = PostXML.getReqContent("pageInfo", PostXML.PageIfnoParamNames, values_1);
		// The pageInfo block is nested inside a v8Info element next to the v8Id element, and that
		// combined block becomes the request body.
		pageInfo = PostXML.getReqContentComplex("v8Info", tags, values, new String[]{pageInfo});
		 
		String postXML= PostXML.getReqPost(pageInfo, ReqCode);
	    	  
	    // The same body is logged through both calls; only the debug line also carries the URL.
	    LOG.LOG(4,LOGTAG,"the postxml is: "+postXML);
	    LOG.DEBUG(LOGTAG, "url:"+httpUrl+"\nthe postxml is: "+postXML); 
	    return postXML;
	 }
}
