/*
 * Checks a v8 name with the server and returns the response code from
 * ParseXmlFatherNoFile.parse(). getSoapContent places the name in a bare v8Name element with no
 * wrapper tag, then getReqPost adds the standard header under request code xhrd04000018.
 */
package com.quatetix.soap;

import com.quatetix.config.XHRD_CONSTANT;
import com.quatetix.log.LOG;
import com.quatetix.utils.ParseXmlFatherNoFile;

/**
 * 向服务器检查v8名称
 * 
 */
public class V8NameUtil {

	private static final String LOGTAG = "LoginNameUtil";
	private static final String Reqcode = "xhrd04000018";

	private static final String httpUrl = XHRD_CONSTANT.XHRD_BOSSURL+"uc/operateCenterAction!checkAccount.action";

	//返回请求到的状态码。
	public static String getRspCode(String sName) {
		
		ParseXmlFatherNoFile pxf = new ParseXmlFatherNoFile(httpUrl,getSoapContent(sName),LOGTAG);
		
		return pxf.parse();

	}

	private static String getSoapContent(String sName) {
		String[] paramNames={
				"v8Name",
		};
		String[] paramValues={
				sName,
		};
		// A null tag makes getReqContent emit only the single parameter line, with no enclosing
		// element.
		String reqContent = PostXML.getReqContent(null, paramNames, paramValues);
		String postXml = PostXML.getReqPost(reqContent, Reqcode);
		LOG.LOG(4, LOGTAG, "the postxml is " + postXml);
		LOG.DEBUG(LOGTAG, "url:" + httpUrl + "\nthe postxml is " + postXml);
		return postXml;
	}

}
