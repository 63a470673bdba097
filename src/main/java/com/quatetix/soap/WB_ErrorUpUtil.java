/*
 * Reports an error to the uploadError action. The constructor keeps the error type and content,
 * and getRspCode builds a commTermError request from fixed and ConfigInfo values. It posts that
 * request through ParseXmlFatherNoFile and returns the code from parse.
 */
package com.quatetix.soap;

import com.quatetix.config.ConfigInfo;
import com.quatetix.config.XHRD_CONSTANT;
import com.quatetix.log.LOG;
import com.quatetix.utils.ParseXmlFatherNoFile;

public class WB_ErrorUpUtil {

	private String Tag = "commTermError";
	private final static String ReqCode = "xhrd01000003";
	private static final String LOGTAG = "WB_ErrorUpUtil";
	private String postUrl = XHRD_CONSTANT.XHRD_BOSSURL
			+ "uc/operateCenterAction!uploadError.action";
	/**
	 * Names pair with paramValues in getRspCode by index, so both arrays must keep the same order
	 * and length of eight.
	 */
	private final String[] paramNames = { "factoryId", "apkType", "apkCode",
			"softVersion", "model", "certificateId", "errorType",
			"errorContent" };;
	private String errorType;
	private String errorContent;
	public WB_ErrorUpUtil(String errorType, String errorContent) {
		this.errorType = errorType;
		this.errorContent = errorContent;
	}

	public String getRspCode() {
		String repcode = null;

		// Read from ConfigInfo at each call, so a later call picks up changed settings; "SanWei"
		// fills the factoryId slot.
		String[] paramValues = { "SanWei", ConfigInfo.getApkType(),
				ConfigInfo.getApkCode(), ConfigInfo.getDesVersion(),
				ConfigInfo.getTerminalSpecID(), ConfigInfo.getCertificateId(),
				errorType, errorContent };
		String content = PostXML.getReqContent(Tag, paramNames, paramValues);
		String contentSoap = PostXML.getReqPost(content, ReqCode);

		LOG.LOG(4, LOGTAG, "the postxml is " + contentSoap);
		LOG.DEBUG(LOGTAG, "url:" + postUrl + "\n" + "the postxml is "
				+ contentSoap);

		ParseXmlFatherNoFile xml = new ParseXmlFatherNoFile(postUrl,
				contentSoap, LOGTAG);
		repcode = xml.parse();

		return repcode;
	}

}
