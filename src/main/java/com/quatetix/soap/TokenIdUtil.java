/*
 * Asks the server for a session token and stores it in ConfigInfo. getSoapContent assembles the
 * request by hand rather than through PostXML, so the header carries tokenId 0 instead of the
 * stored token. getTokenId posts that request and pull-parses the HTTP response stream directly,
 * without a temp file. It returns the rspCode text, or null when the response has no rspCode or
 * any step throws.
 */
package com.quatetix.soap;

import com.quatetix.config.ConfigInfo;
import com.quatetix.config.MyWbInfo;
import com.quatetix.config.XHRD_CONSTANT;
import com.quatetix.log.LOG;

import java.io.IOException;
import java.io.InputStream;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

/**
 * Requests a token id from the server and stores it in ConfigInfo.
 * 
 */
public class TokenIdUtil {

	private static final String LOGTAG = "TokenIdUtil";
	private static final String Reqcode = "xhrd01000001";

	private static final String httpUrl = XHRD_CONSTANT.XHRD_BOSSURL+"terminal/TerminalSVR!getToken.action";
	

	public static String getTokenId(){
		String repcode = null;
		XmlPullParserFactory factory;
		InputStream inStream = null;
		try {
			factory = XmlPullParserFactory.newInstance();
			XmlPullParser xmlParser = factory.newPullParser();
			// The response is read straight from this stream, which is closed in finally.
			inStream = HttpUtil.getInputStreamFromHttpPost(httpUrl, getSoapContent());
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
							repcode = xmlParser.nextText();
							LOG.DEBUG(LOGTAG, "url:" + httpUrl + "\nthe repcode is " + repcode);
						}else if(tag.equals("tokenId")){
							// The token is stored whenever this tag appears, whatever the rspCode
							// value is.
							String sTokenId = xmlParser.nextText(); 
							ConfigInfo.setTokenId(sTokenId);
							LOG.LOG(4, LOGTAG, "the tokenid is received"); 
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
			if(inStream != null){
				try {
					inStream.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return repcode;
	}

	private static String getSoapContent(){
		String reqHeader = "<reqHeader>\r\n"
				+"<reqCode>"+Reqcode+"</reqCode>\r\n"
				+"<usrAcct>"+escapeXml(ConfigInfo.getWenhao())+"</usrAcct>\r\n"
				+"<tokenId>0</tokenId>\r\n"
				+"</reqHeader>\r\n";
		String[] parNames = new String[]{
				"userId","personalTermId","versionId","clientType",
				"currentApk","initApk","os",
				"deviceSn","trueVersionId","trueClientType",
				};
		String sIMEI = ConfigInfo.getIMEI();
		String sMAC = ConfigInfo.getMacAddress();
		String deviceSn;
		// The IMEI takes priority when present, so "123456" gives "IMEI123456"; otherwise the MAC
		// address follows the "MAC" prefix.
		if(sIMEI != null){
			deviceSn = "IMEI"+sIMEI;
		}else{
			deviceSn = "MAC"+sMAC;
		}
		// The values line up by index with parNames; trueVersionId is the numeric version code,
		// turned into text by concatenating it with "".
		String[] parValues = new String[]{
				MyWbInfo.getV8UserId(),ConfigInfo.getPersonTermId(),"2022","_main",
				ConfigInfo.getApkCode(),
				ConfigInfo.getInitApkCode(),ConfigInfo.OS,
				deviceSn,ConfigInfo.getVersionCode()+"","_main",
				};
		String reqContent = "";
		String sParTag = null;
		// Each pair becomes one <name>value</name> line with the value escaped; for example,
		// clientType gives <clientType>_main</clientType>.
		for(int i =0;i<parNames.length;i++){
			sParTag = "<"+parNames[i]+">"+escapeXml(parValues[i])+"</"+parNames[i]+">\r\n";
			reqContent = reqContent + sParTag;
		}
		
		String postXml = "<?xml version=\"1.0\" encoding=\"utf-8\"?>\r\n"
				+"<XHRDBOSS>\r\n"
				+reqHeader
				+reqContent
				+"</XHRDBOSS>\r\n";
		LOG.LOG(4, LOGTAG, "the postxml is " + postXml);
		LOG.DEBUG(LOGTAG, "url:"+httpUrl+"\nthe postxml is " + postXml);
		return postXml;
	}

	/**
	 * Uses the same five-entity escaping as PostXML; null stays null.
	 */
	private static String escapeXml(String value){
		if(value == null){
			return null;
		}
		StringBuffer sb = new StringBuffer(value.length());
		for(int i = 0; i < value.length(); i++){
			char c = value.charAt(i);
			switch(c){
				case '&': sb.append("&amp;"); break;
				case '<': sb.append("&lt;"); break;
				case '>': sb.append("&gt;"); break;
				case '"': sb.append("&quot;"); break;
				case '\'': sb.append("&apos;"); break;
				default: sb.append(c); break;
			}
		}
		return sb.toString();
	}

}
