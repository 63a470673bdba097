/*
 * Posts an empty-body request with the logout request code and returns the response code parsed
 * from the reply.
 */
package com.quatetix.FileUtils.login;

import com.quatetix.config.XHRD_CONSTANT;
import com.quatetix.soap.PostXML;
import com.quatetix.utils.ParseXmlFatherNoFile;

/**
 * 通知服务器注销当前账号
 */
public class LogoutUtils {
	private static final String LOGTAG = "LogoutUtils";
	private static final String httpUrl = XHRD_CONSTANT.XHRD_BOSSURL + "uc/operateCenterAction!userLogout.action";
	private static final String reqCode = "xhrd04000035";

	/** 返回 rspCode，网络失败为 null */
	public String logout() {
		return new ParseXmlFatherNoFile(httpUrl, PostXML.getReqPost("", reqCode), LOGTAG).parse();
	}
}
