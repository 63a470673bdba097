/*
 * Posts a SOAP request, reads only the rspCode from the streamed reply and returns it. When the
 * token is reported invalid, it logs in again and retries once. Re-login goes through
 * ParseXmlFather's static Login and timestamp, so both classes share the same 30-minute reuse.
 * Network or parsing failures give null.
 */
package com.quatetix.utils;

import com.quatetix.config.ConfigInfo;
import com.quatetix.log.LOG;
import com.quatetix.soap.HttpUtil;
import com.quatetix.soap.TokenIdUtil;

import java.io.InputStream;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

public class ParseXmlFatherNoFile {
	private String httpUrl;
	private String soapContent;

	
	private String TAG = "ParseXmlFatherNoFile";

	private String tag;
	
	private int parseCount = 0;
	public static final String TMPDIR = "tmpDir/";

	public static final String TOKEN_INVALIAD = "10100003";
	
	public ParseXmlFatherNoFile(String httpUrl, String soapContent,String tag) {
		this.httpUrl = httpUrl;
		this.soapContent = soapContent;
		this.tag = tag;
	}
	
	public String parse(){
		String result = null;
		parseCount++;
		String rspCode = null;
		try {
			InputStream inputStream = HttpUtil.getInputStreamFromHttpPost(httpUrl, soapContent);
			if(inputStream==null){
				LOG.LOG(4, tag, "获取平台返回错误"+TAG);
				return result;
			}
			try {
				rspCode = parseHeader(inputStream,tag);
			} finally {
				try {
					inputStream.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			
			if(rspCode==null){
				LOG.LOG(4, tag, "解析返回报文头部错误"+TAG);
				return result;
			}
			
			result = rspCode;
			
			// If the re-login fails, its code, which may be null, is returned in place of the
			// token-invalid code.
			if(rspCode.equals(TOKEN_INVALIAD)){
				if (parseCount <= 1) {
					ParseXmlFather.setLastTime();
					rspCode = ParseXmlFather.Login(httpUrl);
					result = rspCode;
					if((rspCode!=null) && rspCode.equals("00000000")){
						soapContent = soapContent.replaceAll("<tokenId>(.*?)</tokenId>", "<tokenId>"+ConfigInfo.getTokenId()+"</tokenId>");
						rspCode = parse();
						result = rspCode;
					}
				}
			}
		}catch (Exception e) {
			// Any exception, including one thrown during the retry, makes the result null.
			e.printStackTrace();
			result = null;
		}
		
		return result;
	}

	
	/**
	 * Same header scan as in ParseXmlFather: the first rspCode wins, and the token-invalid code is
	 * kept only if fetching a new token succeeds.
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
}
