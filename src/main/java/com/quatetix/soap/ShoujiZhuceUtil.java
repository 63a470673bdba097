/*
 * Sends a registration request built from caller-supplied name and value arrays and, on success,
 * stores the returned account details. getRegisterRsp posts getSoapContent() through
 * ParseXmlFather, then pull-parses the saved response file. It writes the login name and account
 * to ConfigInfo, and the user, v8 and first-login fields to MyWbInfo. The three platform-bind
 * flags in ConfigInfo are cleared first and set again only for platforms the response lists. The
 * file is deleted after parsing, and the last rspCode seen is returned.
 */
package com.quatetix.soap;

import com.quatetix.config.ConfigInfo;
import com.quatetix.config.MyWbInfo;
import com.quatetix.config.XHRD_CONSTANT;
import com.quatetix.log.LOG;
import com.quatetix.utils.ParseXmlFather;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

public class ShoujiZhuceUtil {
	private static final String LOGTAG = "ShoujiZhuceUtil";
	private static final String ReqCode = "xhrd04000034";
	private String[] paramNames, paramValues;
	public static final String httpUrl = XHRD_CONSTANT.XHRD_BOSSURL + "uc/operateCenterAction!perRegInfoAction.action";
	private final String fileName = "shoujizhuce.xml";
	
	/**
	 * Both arrays are kept by reference; PostXML.getReqContent walks paramNames and reads
	 * paramValues at the same index, so paramValues must be at least as long.
	 */
	public ShoujiZhuceUtil(String[] paramNames, String[] paramValues){
		this.paramNames = paramNames;
		this.paramValues = paramValues;
	}
	public String getRegisterRsp(){
		String postXml = getSoapContent();
		ParseXmlFather pxf = new ParseXmlFather(httpUrl, postXml, null, fileName, "ShoujiZhuceUtil");
		String repCode = pxf.parse();
		// On any other code, including null, nothing is parsed and the bind flags keep their
		// earlier values.
		if(repCode != null && repCode.equals("00000000")){
			File file = new File(pxf.getTmpFilePath());
			XmlPullParserFactory factory;
			InputStream inStream = null;
			
				
				try {
					// Cleared before reading so that a platform no longer bound ends up false; if
					// parsing throws, the flags stay however far the loop got.
					ConfigInfo.setSinaBind(false);
					ConfigInfo.setTencentBind(false);
					ConfigInfo.setRenrenBind(false);
					
					factory = XmlPullParserFactory.newInstance();
					XmlPullParser xmlParser = factory.newPullParser();
					
					
					inStream = new FileInputStream(file);
					xmlParser.setInput(inStream, "UTF-8");
					int eventCode = xmlParser.getEventType();
					for (; eventCode != XmlPullParser.END_DOCUMENT; eventCode = xmlParser.next()) {
						String tag = xmlParser.getName();
						switch (eventCode) {
							case XmlPullParser.START_DOCUMENT:
								break;
							case XmlPullParser.START_TAG:
								if("rspHeader".equals(tag)){
									
								}else if("rspCode".equals(tag)){
									repCode = xmlParser.nextText();
									LOG.LOG(4, "ShoujiZhuceUtil", "the repcode is "+repCode);
									LOG.DEBUG(LOGTAG, "url:" + httpUrl + "\nthe repcode is " + repCode);
								}else if("loginName".equals(tag)){
									String loginName = xmlParser.nextText();
									ConfigInfo.setLoginName(loginName);
								}else if("loginType".equals(tag)){
									String loginType = xmlParser.nextText();
									MyWbInfo.setV8UserType(loginType);
								}else if("userId".equals(tag)){
									String userId = xmlParser.nextText();
									MyWbInfo.setV8UserId(userId);
								}else if("v8Id".equals(tag)){
									String v8Id = xmlParser.nextText();
									MyWbInfo.setV8Id(v8Id);
								}else if("v8Ico".equals(tag)){
									String v8Ico = xmlParser.nextText();
									MyWbInfo.setV8Ico(v8Ico);
								}else if("v8Name".equals(tag)){
									String v8Name = xmlParser.nextText();
									MyWbInfo.setV8Name(v8Name);
								}else if("userAcct".equals(tag)){
									String userAcct = xmlParser.nextText();
									// Stored as the account that PostXML.getReqHeader writes into
									// usrAcct, so later requests send the account returned here.
									ConfigInfo.setWenhao(userAcct);
								}else if("flagFirstLogin".equals(tag)){
									String flagFirstLogin = xmlParser.nextText();
									MyWbInfo.setV8IsFirstLogin(flagFirstLogin);
								}else if("accountBindList".equals(tag)){
									
								}else if("otherplatformId".equals(tag)){
									// 1 = Sina, 2 = Tencent, 3 = Renren
									String otherPlatFormId = xmlParser.nextText();
									System.out.println("otherplatformId = "+otherPlatFormId);
									// Other ids leave all three flags unchanged; several
									// otherplatformId tags can each set their own flag.
									if (otherPlatFormId.equals("1")) {
										ConfigInfo.setSinaBind(true);
									}else if (otherPlatFormId.equals("2")) {
										ConfigInfo.setTencentBind(true);
									}else if (otherPlatFormId.equals("3")) {
										ConfigInfo.setRenrenBind(true);
									}
								}
								break;
							case XmlPullParser.END_TAG:
								break;
							default:
								break;
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				} finally {
					if (inStream != null) {
						try {
							inStream.close();
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}
				// Runs after the finally block has closed the stream, so the file is removed even
				// when parsing failed.
				if(file.exists()){
					file.delete();
				}	
		}
		return repCode;
	}
	public String getSoapContent(){
		String sTag = "userInfo";
		// Parameters go inside a userInfo element; if either array is null, getReqContent emits
		// only the empty userInfo wrapper.
		String reqContent = PostXML.getReqContent(sTag,paramNames,paramValues);
		String postXml = PostXML.getReqPost(reqContent, ReqCode);
		LOG.DEBUG(LOGTAG, "url:" + httpUrl + "\nthe postxml is: " + postXml);
		LOG.LOG(4, "ShoujiZhuceUtil", "the postxml is: " + postXml);		
		return postXml;
	}
}
