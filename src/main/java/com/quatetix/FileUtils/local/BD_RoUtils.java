/*
 * Posts a request with the product GUID, RO URL, certificate ID and terminal ID to the rights
 * service, and saves the response under the RO path with the name FileDirectory gives for this
 * content. It returns 0 only when the response code equals HttpUtil's OK code.
 */
package com.quatetix.FileUtils.local;

import com.quatetix.FileUtils.FileDirectory;
import com.quatetix.config.ConfigInfo;
import com.quatetix.config.XHRD_CONSTANT;
import com.quatetix.info.ContentInfo;
import com.quatetix.soap.HttpUtil;
import com.quatetix.soap.PostXML;

/**
 * 从版权服务器获取内容的版权对象(RO)，保存为 Content/ro/<guid>_<证书ID>.oro
 */
public class BD_RoUtils {
	private static final String httpUrl = XHRD_CONSTANT.XHRD_BOSSURL + "drm/RightsObjectSVR!getRo.action";
	private static final String reqCode = "xhrd03000001";

	/** 返回 0 表示成功，其它(服务器拒绝或无应答)都是失败 */
	public static int downloadRo(ContentInfo cInfo) {
		String content = PostXML.getReqContent(null,
				new String[] { "productGuid", "roUrl", "certificateId", "terminalId" },
				new String[] { cInfo.getProductGuid(), cInfo.getRoUrl(), ConfigInfo.getCertificateId(),
						ConfigInfo.getTerminalID() });
		String rspCode = HttpUtil.downloadFile(httpUrl, PostXML.getReqPost(content, reqCode),
				FileDirectory.getRoPath(), FileDirectory.getRoName(cInfo));
		// A null code, as with no response, fails the equals check and also returns 1.
		return HttpUtil.OK_RSPCODE.equals(rspCode) ? 0 : 1;
	}
}
