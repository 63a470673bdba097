/*
 * Posts a talkContent request to the saveFeedAction action and returns the code from
 * ParseXmlFatherNoFile.parse. The constructors keep the feed type, the body, the bound accounts
 * and an optional productId. getRspCode puts the accounts into an otherplatList value and adds it
 * only when at least one account is present.
 */
package com.quatetix.soap;

import com.quatetix.config.XHRD_CONSTANT;
import com.quatetix.info.AccountBindInfo;
import com.quatetix.log.LOG;
import com.quatetix.utils.ParseXmlFatherNoFile;

import java.util.ArrayList;

public class WB_FabiaoDongtaiUtil {

	private String Tag = "talkContent";
	private final static String ReqCode = "xhrd04000019";
	private static final String LOGTAG = "WB_FabiaoDongtaiUtil";
	private String postUrl = XHRD_CONSTANT.XHRD_BOSSURL
			+ "uc/userFeedSvr!saveFeedAction.action";
	private String m_sUserFeedTypeId, m_sContentBody;
	private ArrayList<AccountBindInfo> infos;
	/**
	 * Defaults to an empty string, so the three-argument constructor still sends a productId
	 * entry.
	 */
	private String productId ="";

	public WB_FabiaoDongtaiUtil(String sUserFeedTypeId, String sContentBody,
			ArrayList<AccountBindInfo> infos) {
		this.m_sUserFeedTypeId = sUserFeedTypeId;
		this.m_sContentBody = sContentBody;
		this.infos = infos;
	}
	public WB_FabiaoDongtaiUtil(String sUserFeedTypeId,String sContentBody,
			ArrayList<AccountBindInfo> infos,String productId) {
		this.m_sUserFeedTypeId = sUserFeedTypeId;
		this.m_sContentBody = sContentBody;
		this.infos = infos;
		this.productId = productId;
	}

	public String getRspCode() {
		String repcode = null;
		String content = null;
		String content2 = null;
		String tag2 = "otherplatList";
		// Each account gives one otherPlatInfo entry, e.g. two accounts give tag = {otherPlatInfo,
		// otherPlatInfo} paired with their two contents, joined by getReqContent with a null tag.
		if (infos != null && infos.size() > 0) {
			String tag3 = "otherPlatInfo";
			String[] names3 = { "otherPlatformId", "otherplatformUid",
					"accessToken", "effectiveTime" };
			String[] value = new String[infos.size()];
			String[] tag = new String[infos.size()];
			for (int i = 0; i < infos.size(); i++) {
				AccountBindInfo info = infos.get(i);
				String[] values3 = { info.getOtherplatformId(),
						info.getOtherplatformUid(), info.getAccessToken(),
						info.getEffectiveTime() };
				content = PostXML.getReqContent(null, names3, values3);
				value[i] = content;
				tag[i] = tag3;
			}
			content = PostXML.getReqContent(null, tag, value);
			content2 = content;

		} else {
			content2 = null;
		}


		String contentSoap = null;
		// With a null or empty list, content2 stays null and the otherplatList name is left out
		// entirely, so names and values stay three long and paired.
		if (content2 != null) {
			String[] names = { "userFeedTypeId", "contentBody", "productId",
					tag2 };
			String[] values = { m_sUserFeedTypeId, m_sContentBody, productId,content2 };
			content = PostXML.getReqContent(Tag, names, values);
			contentSoap = PostXML.getReqPost(content, ReqCode);
		} else {
			String[] values = { m_sUserFeedTypeId, m_sContentBody, productId };
			String[] names = { "userFeedTypeId", "contentBody", "productId" };
			content = PostXML.getReqContent(Tag, names, values);
			contentSoap = PostXML.getReqPost(content, ReqCode);
		}

		// The request body carries access tokens, so only the url is logged
		LOG.LOG(4, LOGTAG, "url:" + postUrl);
		LOG.DEBUG(LOGTAG, "url:" + postUrl);

		ParseXmlFatherNoFile xml = new ParseXmlFatherNoFile(postUrl,
				contentSoap, LOGTAG);
		repcode = xml.parse();
		return repcode;
	}
}
