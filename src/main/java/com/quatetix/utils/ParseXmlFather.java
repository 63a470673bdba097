/*
 * Downloads a SOAP response into a file and handles an expired token by logging in again and
 * retrying once. parse calls HttpUtil.downloadFile. On the token-invalid code it clears the stored
 * token, resets the shared login time and calls Login; on success it rewrites the tokenId element
 * in the request body and calls itself again. Login shares the static lasttime across instances,
 * so a login that succeeded less than 30 minutes ago is reported as success without any network
 * call.
 */
package com.quatetix.utils;

import com.quatetix.config.ConfigInfo;
import com.quatetix.config.XHRD_CONSTANT;
import com.quatetix.log.LOG;
import com.quatetix.soap.HttpUtil;
import com.quatetix.soap.TokenIdUtil;
import com.quatetix.soap.WB_LoginUtil;

import java.io.InputStream;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

public class ParseXmlFather {
	private String httpUrl;
	private String soapContent;
	private String fileDir;
	private String fileName;

	private String tag;
	
	/**
	 * Counts parse calls on this instance. Only the first call may retry, so a second
	 * token-invalid reply ends the recursion, and later calls on a reused instance never re-login.
	 */
	private int parseCount = 0;
	public static final String TMPDIR = "tmpDir/";

	public static final String TOKEN_INVALIAD = "10100003";
	
	private static String TAG = "ParseXmlFather";
	
	public ParseXmlFather(String httpUrl, String soapContent, String fileDir,
			String fileName,String tag) {
		this.httpUrl = httpUrl;
		this.soapContent = soapContent;
		if(fileDir!=null){
			this.fileDir = fileDir;
		}else{
			// Without a directory, the file goes to a temp folder under the app's file path.
			this.fileDir = ConfigInfo.getAppFilePath()+TMPDIR;
		}
		this.fileName = fileName;
		this.tag = tag;
	}
	
	public String parse(){
		parseCount++;
		String rspCode = null;
		
		rspCode = HttpUtil.downloadFile(httpUrl,soapContent,fileDir,fileName);
		
		if (null == rspCode) {
			LOG.LOG(4, tag, "获取平台返回错误"+TAG);
			
		} else if(rspCode.equals(TOKEN_INVALIAD)){
			
			ConfigInfo.setTokenId("");
			if (parseCount <= 1) {
				// Resetting lasttime stops Login from reusing the cached success, so it really
				// logs in again.
				setLastTime();
				rspCode = Login(httpUrl);
				if((rspCode!=null) && rspCode.equals("00000000")){
					// Replaces the content of every tokenId element with the new token; the retry
					// carries the new token only if that element is in the body.
					soapContent = soapContent.replaceAll("<tokenId>(.*?)</tokenId>", "<tokenId>"+ConfigInfo.getTokenId()+"</tokenId>");
					rspCode = parse();
				}
			}
		}

		return rspCode;
	}

	
	private final static String httpUrlNoLogin1 = XHRD_CONSTANT.XHRD_BOSSURL + "uc/operateCenterAction!userLogin.action";
	public final static String httpUrlNoLogin2 = XHRD_CONSTANT.XHRD_BOSSURL + "uc/operateCenterAction!perRegInfoAction.action";
	private static long lasttime = 0;

    private static String getToken()
    {
    	String rspCode = null;
    	rspCode = TokenIdUtil.getTokenId();
    		
    	return rspCode;   	
    }  

	// a successful login is reused for 30 minutes
	public synchronized static  String Login(String httpUrl){
		String result = null;
		// Thirty minutes is 1*60*30*1000 = 1,800,000 ms. A lasttime of 0 means no successful login
		// yet, or one that was reset.
		if((lasttime==0)||((System.currentTimeMillis() - lasttime) >= (1*60*30*1000))){
			result = getToken();			
			if (result == null || !result.equals("00000000")) {
				LOG.LOG(4, TAG, "获取token 失败");
	            return result;
			}else{
				// For the login and registration URLs only the token is fetched, so result stays
				// the token's success code.
				if(!httpUrl.equals(httpUrlNoLogin1)&&!httpUrl.equals(httpUrlNoLogin2)){
					String[] fristLoginElements = { "loginName", "password"};
					String[] fristLoginValues = {ConfigInfo.getLoginName(),
							ConfigInfo.getLoginPasswordMd5()};
					WB_LoginUtil fristLoginUtil = new WB_LoginUtil(fristLoginElements,
							fristLoginValues);
					result = fristLoginUtil.getLoginRsp(null);
					
				}
				// Only full success stamps the time. After a failure, lasttime stays 0 or expired,
				// so the next call tries again.
				if ("00000000".equals(result)){
					lasttime = System.currentTimeMillis();
				}
			}
    	}else{
    		result = "00000000";
    	}
		return result;
	}
	
	/**
	 * Returns the text of the first rspCode element. For the token-invalid code it fetches a new
	 * token and keeps the invalid code only if that fetch succeeds; otherwise it returns the
	 * fetch's result. It returns null when no rspCode is found or parsing fails.
	 */
	private String parseHeader(InputStream inputStream,String TAG) {
		String rspCode = null;
		try {

			XmlPullParserFactory pullPaserFactory = XmlPullParserFactory
					.newInstance();
			;
			XmlPullParser xmlPullParser = pullPaserFactory.newPullParser();

			xmlPullParser.setInput(inputStream, "UTF-8");

			int eventType = xmlPullParser.getEventType();

			while (eventType != XmlPullParser.END_DOCUMENT) {

				String nodeName = xmlPullParser.getName();
				switch (eventType) {
				case XmlPullParser.START_TAG:
					if (nodeName.equals("rspCode")) {
						rspCode = xmlPullParser.nextText();
						if(rspCode.equals(TOKEN_INVALIAD)){
							
							rspCode = TokenIdUtil.getTokenId();
							if((rspCode!=null) && rspCode.equals("00000000")){
								rspCode = TOKEN_INVALIAD;
							}
							
						}
						
						return  rspCode;
					}
				// A START_TAG other than rspCode falls through to here, and the loop moves on to
				// the next event.
				default:
					break;
				}

				eventType = xmlPullParser.next();
			}

		} catch (Exception e) {
			e.printStackTrace();
			LOG.LOG(4, TAG, "解析报文头错误"+TAG);
		}
		return rspCode;
	}

	
	public String getTmpFilePath(){
		return fileDir+fileName;
	}
	
	public static void setLastTime(){
		lasttime = 0;
	}
}
