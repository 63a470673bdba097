/*
 * Checks a login name with the server in two static steps. getSoapContent wraps the name as a
 * loginName parameter with a null tag and builds the post XML with the request code. getRspCode
 * then hands it to ParseXmlFatherNoFile and returns the parse result. No instance state is kept,
 * and the URL is built once, when the class loads.
 */
package com.quatetix.soap;

import com.quatetix.config.XHRD_CONSTANT;
import com.quatetix.log.LOG;
import com.quatetix.utils.ParseXmlFatherNoFile;

/**
 * 
 * @description:校验登录名
 */
public class LoginNameUtil {
	private static final String LOGTAG = "LoginNameUtil";
	private static final String Reqcode = "xhrd04000018";
	private static final String httpUrl = new StringBuilder(
			String.valueOf(XHRD_CONSTANT.XHRD_BOSSURL)).append(
			"uc/operateCenterAction!checkAccount.action").toString();

	public static String getRspCode(String loginName) {
		String requestCode = getSoapContent(loginName);
		ParseXmlFatherNoFile pxf = new ParseXmlFatherNoFile(httpUrl,
				requestCode, LOGTAG);
		return pxf.parse();
	}

	private static String getSoapContent(String loginName) {
		String tag = null;
		final String[] paramNames = new String[] { "loginName" };
		String[] values = new String[] { loginName };
		String soapContent = PostXML.getReqContent(tag, paramNames, values);

		String postxml = PostXML.getReqPost(soapContent, Reqcode);
		LOG.LOG(4, LOGTAG, "the postxml is " + postxml);
		LOG.DEBUG(LOGTAG, "url:" + httpUrl + "\nthe postxml is " + postxml);
		return postxml;
	}
}
