/*
 * Sends this app's apk code and version number to the server's version-info action and returns the
 * raw response stream, leaving parsing to the caller.
 */
package com.quatetix.soap;

import com.quatetix.config.ConfigInfo;
import com.quatetix.config.XHRD_CONSTANT;

import java.io.InputStream;

/**
 * 从服务器取程序各组件的版本列表
 */
public class VersionUpdateUtil {
	private static final String httpUrl = XHRD_CONSTANT.XHRD_BOSSURL + "terminal/TerminalSVR!getVersionInfo.action";
	private static final String reqCode = "xhrd01000002";

	public static InputStream getInput() throws Exception {
		// Field names and values are paired by position, so both arrays must keep the same length
		// and order.
		String content = PostXML.getReqContent(null, new String[] { "apkCode", "versionId" },
				new String[] { ConfigInfo.getApkCode(), String.valueOf(ConfigInfo.getVersionCode()) });
		return HttpUtil.getInputStreamFromHttpPost(httpUrl, PostXML.getReqPost(content, reqCode));
	}
}
