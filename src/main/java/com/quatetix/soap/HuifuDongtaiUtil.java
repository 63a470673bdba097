/*
 * Builds a reply-to-feed request from three caller-supplied values, matched by position to userId,
 * contentBody and upUserFeedId inside a talkContent block. It hands the posted XML and URL to
 * ParseXmlFatherNoFile and returns that object's parse result. No exceptions are caught here.
 */
package com.quatetix.soap;

import com.quatetix.config.XHRD_CONSTANT;
import com.quatetix.log.LOG;
import com.quatetix.utils.ParseXmlFatherNoFile;

/*
 * 评论动态或者回复动态
 */
public class HuifuDongtaiUtil {
	private static final String LOGTAG = "HuifuDongtaiUtil";
	private static final String ReqCode = "xhrd04000020";
	private String Tag = "talkContent";
	private String postUrl = new StringBuilder(String.valueOf(XHRD_CONSTANT.XHRD_BOSSURL))
			.append("uc/userFeedSvr!replyFeedInfo.action").toString();
	private final String[] paramNames = new String[] { "userId","contentBody","upUserFeedId"};
	private String[] paramValues;

	/**
	 * The array is kept as given, not copied, and its values are read in paramNames order.
	 */
	public HuifuDongtaiUtil(String[] paramValues) {
		this.paramValues = paramValues;
	}

	public String getRspCode() {

		String soapHead = PostXML.getReqContent(Tag, paramNames, paramValues);
		String postxml = PostXML.getReqPost(soapHead, ReqCode);
		LOG.LOG(4, LOGTAG, "the postxml is " + postxml);
		LOG.DEBUG(LOGTAG, "url:" + postUrl + "\nthe postxml is " + postxml);

		ParseXmlFatherNoFile pxf = new ParseXmlFatherNoFile(postUrl, postxml, "HuifuDongtaiUtil");
		return pxf.parse();

	}
}
