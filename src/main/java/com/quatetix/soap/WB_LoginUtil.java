/*
 * Logs in by posting caller-supplied name/value pairs in a userInfo block to the userLogin action.
 * When parse returns "00000000", it reads the saved response file. The user details go to
 * ConfigInfo and MyWbInfo, and each accountBind block is collected into the caller's
 * AccountBindInfo list. Three ConfigInfo bind flags are cleared first and set again from the
 * otherplatformId values found. The tag-login state is reset to 0 whenever the first code matched.
 */
package com.quatetix.soap;

import com.quatetix.config.ConfigInfo;
import com.quatetix.config.MyWbInfo;
import com.quatetix.config.XHRD_CONSTANT;
import com.quatetix.info.AccountBindInfo;
import com.quatetix.log.LOG;
import com.quatetix.utils.ParseXmlFather;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

public class WB_LoginUtil {

	private final String LOGTAG = "WB_LoginUtil";
	private final String httpUrl = XHRD_CONSTANT.XHRD_BOSSURL
			+ "uc/operateCenterAction!userLogin.action";
	private final String ReqCode = "xhrd04000033";
	private final String fileName = "WB_LoginUtil.xml";
	private String[] paramNames;
	private String[] paramValues;

	/**
	 * Arrays are kept as given and paired by index in getSoapContent, so they must be the same
	 * length.
	 */
	public WB_LoginUtil(String[] paramNames, String[] paramValues) {
		this.paramNames = paramNames;
		this.paramValues = paramValues;
	}
	/**
	 * The caller sees the accounts only when passing a non-null list, which is cleared and
	 * refilled. A list created here for null input is not returned.
	 */
	public String getLoginRsp(ArrayList<AccountBindInfo> infos){
		String repcode=null;
		String path_xml=fileName;
		String postUrl=httpUrl;
		String postxml=getSoapContent();
		ParseXmlFather xml=new ParseXmlFather(postUrl,postxml,null,path_xml,LOGTAG);
		repcode=xml.parse();
		if(repcode!=null&&repcode.equals("00000000")){
			if(infos==null)
				infos=new ArrayList<AccountBindInfo>();
			else 
				infos.clear();
			AccountBindInfo info=null;
			String filename=xml.getTmpFilePath();
			File file=new File(filename);
			InputStream stream=null;
			try {
				// Flags are cleared before parsing, so after a complete parse only platforms
				// listed in this response are set.
				ConfigInfo.setSinaBind(false);
				ConfigInfo.setTencentBind(false);
				ConfigInfo.setRenrenBind(false);
				XmlPullParserFactory factory=XmlPullParserFactory.newInstance();
				XmlPullParser parser=factory.newPullParser();
				stream=new FileInputStream(file);
				parser.setInput(stream, "UTF-8");
				int event;
				event=parser.getEventType();
				String tag;
				while(event!=XmlPullParser.END_DOCUMENT){
					tag=parser.getName();
					switch (event) {
					case XmlPullParser.START_TAG:
						if("rspHeader".equals(tag)){
							
						}else if("rspCode".equals(tag)){
							// Overwrites the code from parse, so the returned value comes from the
							// file.
							repcode=parser.nextText();
							LOG.LOG(4,LOGTAG,"the repcode is "+repcode);
							LOG.DEBUG(LOGTAG,"url:"+httpUrl+"\n"+"the repcode is "+repcode);
						}else if("loginName".equals(tag)){
							String value=parser.nextText();
							ConfigInfo.setLoginName(value);
							System.out.println("loginName = "+value);
						}else if("loginType".equals(tag)){
							String value=parser.nextText();
							MyWbInfo.setV8UserType(value);
						}else if("userId".equals(tag)){
							String value=parser.nextText();
							MyWbInfo.setV8UserId(value);
						}else if("v8Id".equals(tag)){
							String value=parser.nextText();
							MyWbInfo.setV8Id(value);
						}else if("v8Name".equals(tag)){
							String value=parser.nextText();
							MyWbInfo.setV8Name(value);
						}else if("userAcct".equals(tag)){
							String value=parser.nextText();
							ConfigInfo.setWenhao(value);
						}
						else if("accountBindList".equals(tag)){
							
						}else if("accountBind".equals(tag)){
							// Starts a new account; the tags that follow fill it until the
							// matching END_TAG adds it to infos.
							info =new AccountBindInfo();
						}else if("otherplatformId".equals(tag)){
							String v=parser.nextText();
							System.out.println("otherplatformId = "+v);
							// The values "1", "2" and "3" each switch on one of the three flags
							// cleared above; any other value sets none but is still stored on
							// info.
							if(v.equals("1")){
								ConfigInfo.setSinaBind(true);
							}else if(v.equals("2"))
							{
								ConfigInfo.setTencentBind(true);
							}else if(v.equals("3")){
								ConfigInfo.setRenrenBind(true);
							}
							info.setOtherplatformId(v);
						}else if("otherplatformUid".equals(tag)){
							String v=parser.nextText();
							info.setOtherplatformUid(v);
						}else if("accessToken".equals(tag)){
							String v=parser.nextText();
							info.setAccessToken(v);
						}else if("effectiveTime".equals(tag)){
							String v=parser.nextText();
							info.setEffectiveTime(v);
						}else if("v8Ico".equals(tag)){
							String v=parser.nextText();
							MyWbInfo.setV8Ico(v);
						}
						break;
					case XmlPullParser.END_TAG:
						// getName returns the element name on END_TAG too, so each closed
						// accountBind adds the info built since its start tag.
						if("accountBind".equals(tag)){
							infos.add(info);
						}
						break;
					}
					event=parser.next();
				}
				
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				if(stream!=null){
					try {
						stream.close();
					} catch (Exception e) {
					}
				}
			}
			// Runs after the try, so the saved response file is removed even if parsing stopped
			// early.
			if(file.exists()){
				file.delete();
			}
			// Reached whenever the first code matched, whether or not the file parsed.
			ConfigInfo.setTagLogin(0);
		}
		return repcode;
	}

	public String getSoapContent() {
		String postxml;
		String tag="userInfo";
		tag=PostXML.getReqContent(tag, paramNames, paramValues);
		postxml = PostXML.getReqPost(tag, ReqCode);
		// The request body carries the login credentials, so only the url is logged
		LOG.DEBUG(LOGTAG, "url:" + httpUrl);
		LOG.LOG(4, LOGTAG, "url:" + httpUrl);
		return postxml;

	}
}
