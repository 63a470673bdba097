/*
 * Holds one entry of a user's activity feed as a serializable bean of string fields, together with
 * the fixed string codes for kinds of feed activity. Callers fill it through the setters; nothing
 * is checked or converted, so counts, dates and type codes stay exactly as given. The static
 * getDongtaiContent turns one of those codes into the Chinese phrase shown for that kind of
 * activity and needs no instance.
 */
package com.quatetix.info.weiba;

import java.io.Serializable;

public class UserFeedInfo implements Serializable {

	/**
	 * Fixed version stamp for Java serialization; changing it makes instances serialized earlier
	 * fail to deserialize with InvalidClassException.
	 */
	private static final long serialVersionUID = -5770004868877172656L;
	
	/**
	 * Feed kind codes are numeric strings compared with equals, so only the exact text matches:
	 * "11" is a code, " 11" is not.
	 */
	public static final String UserFeed_FaqiHuati			= "11";  /*发起话题*/
	public static final String UserFeed_HuifuHuati			= "12";  /*回复话题*/
	public static final String UserFeed_ChengweiHaoyou		= "13";  /*成为好友*/
	public static final String UserFeed_FabiaoDongtai		= "14";  /*发表动态*/
	public static final String UserFeed_GengxinTouxiang		= "15";  /*更新头像*/
	public static final String UserFeed_GengxinZiliao		= "16";  /*更新资料*/
	public static final String UserFeed_FabiaoShuPing		= "17";  /*发表书评*/
	public static final String UserFeed_ShangpinShangjia	= "18";  /*商品上架*/
	public static final String UserFeed_XiugaiJiage			= "19";  /*修改商品价格*/
	/**
	 * Codes from "20" on have no branch in getDongtaiContent, which returns the empty string for
	 * them.
	 */
	public static final String UserFeed_GoumaiShangpin		= "20";   /* 购买商品 */
	
	/*动态回复  回复评论*/
	public static final String userFeed_DongTaiHuifu		= "21";
	/*收藏*/
	public static final String userFeed_ShouCangFeed		= "22";
	/*赠送*/
	public static final String userFeed_ZengSongFeed		= "23";
	
	private String m_sUserFeedId;      /*动态编码*/
	/**
	 * Held as a String, so it can be compared directly with the code constants above.
	 */
	private String m_iUserFeedTypeId;  /*动态类型*/
	private String m_sPartyObjectId;   /*动态产生方OBJECT_ID*/
	private String m_sV8NickName;      /*动态产生方昵称*/
	
	/**
	 * This, createLongMill and m_sStsDate are three independent strings; setting one never updates
	 * the others.
	 */
	private String m_sCreateDate;	   /*为了保存计算的新的时间*/
	private String createLongMill;	   /*该条动态创建时间*/
	private String m_sFeedContent;	   /*动态对象内容*/
	private String m_sFeedObjectType;  /*动态对象类型*/
	private String m_sFeedObjectId;	   /*动态对象ID */
	private String m_sStsDate;		   /*动态产生的时间*/
	private String m_sRemarks;		   /*动态的备注*/
	private String m_sTalkContentId;

	/**
	 * Counts are stored as text, so callers must parse them before doing arithmetic; null means
	 * the count was never set.
	 */
	private String m_sShareCount;	   /*动态分享的个数*/
	private String m_sReplyCount;	   /*动态回复的个数*/
	private String feedSts;

	/**
	 * When non-null, this object is serialized along with the feed, so its class must itself be
	 * serializable or writeObject fails with NotSerializableException.
	 */
	private FeedContentInfoNew feedContentInfoNew;
	private String v8IcoUrl;
	private String v8UserType;
	public String getV8UserType() {
		return v8UserType;
	}
	public void setV8UserType(String v8UserType) {
		this.v8UserType = v8UserType;
	}
	public String getV8IcoUrl() {
		return v8IcoUrl;
	}
	public void setV8IcoUrl(String v8IcoUrl) {
		this.v8IcoUrl = v8IcoUrl;
	}
	public String getCreateLongMill() {
		return createLongMill;
	}
	public void setCreateLongMill(String createLongMill) {
		this.createLongMill = createLongMill;
	}
	public String getFeedSts() {
		return feedSts;
	}
	public void setFeedSts(String feedSts) {
		this.feedSts = feedSts;
	}
	public FeedContentInfoNew getFeedContentInfoNew() {
		return feedContentInfoNew;
	}
	public void setFeedContentInfoNew(FeedContentInfoNew feedContentInfoNew) {
		this.feedContentInfoNew = feedContentInfoNew;
	}
	public String getUserFeedId() {
		return m_sUserFeedId;
	}
	public void setUserFeedId(String userFeedId) {
		m_sUserFeedId = userFeedId;
	}
	public String getUserFeedTypeId() {
		return m_iUserFeedTypeId;
	}
	public void setUserFeedTypeId(String userFeedTypeId) {
		m_iUserFeedTypeId = userFeedTypeId;
	}
	public String getPartyObjectId() {
		return m_sPartyObjectId;
	}
	public void setPartyObjectId(String partyObjectId) {
		m_sPartyObjectId = partyObjectId;
	}
	public String getV8NickName() {
		return m_sV8NickName;
	}
	public void setV8NickName(String nickName) {
		m_sV8NickName = nickName;
	}
	public String getCreateDate() {
		return m_sCreateDate;
	}
	public void setCreateDate(String createDate) {
		this.m_sCreateDate = createDate;
	}
	public String getFeedContent() {
		return m_sFeedContent;
	}
	public void setFeedContent(String feedContent) {
		m_sFeedContent = feedContent;
	}
	public String getFeedObjectType() {
		return m_sFeedObjectType;
	}
	public void setFeedObjectType(String feedObjectType) {
		m_sFeedObjectType = feedObjectType;
	}
	public String getFeedObjectId() {
		return m_sFeedObjectId;
	}
	public void setFeedObjectId(String feedObjectId) {
		m_sFeedObjectId = feedObjectId;
	}
	public String getStsDate() {
		return m_sStsDate;
	}
	public void setStsDate(String stsDate) {
		m_sStsDate = stsDate;
	}
	public String getRemarks() {
		return m_sRemarks;
	}
	public void setRemarks(String remarks) {
		m_sRemarks = remarks;
	}
	public String getTalkContentId() {
		return m_sTalkContentId;
	}
	public void setTalkContentId(String talkContentId) {
		m_sTalkContentId = talkContentId;
	}
	
	public String getShareCount() {
		return m_sShareCount;
	}
	public void setShareCount(String shareCount) {
		m_sShareCount = shareCount;
	}
	public String getReplyCount() {
		return m_sReplyCount;
	}
	public void setReplyCount(String replyCount) {
		m_sReplyCount = replyCount;
	}
	
	/**
	 * 不同类型的动态，显示时的内容
	 */
	public static String getDongtaiContent(String feedId) {
		// Stays empty for null, for an unknown code and for any code without a branch below.
		String dongtai = "";
		// Calling equals on the constant keeps a null feedId from throwing; the chain stops at the
		// first match, e.g. "15" yields "更新了头像".
		if (UserFeedInfo.UserFeed_FaqiHuati.equals(feedId)) {/*发起话题*/
			dongtai="发起了新话题";
		} else if (UserFeedInfo.UserFeed_HuifuHuati.equals(feedId)) {/*回复话题*/
			dongtai="回复了话题";
		} else if (UserFeedInfo.UserFeed_ChengweiHaoyou.equals(feedId)) {/*成为好友*/
			dongtai="成为好友";
		} else if (UserFeedInfo.UserFeed_FabiaoDongtai.equals(feedId)) {/*发表动态*/
			dongtai="发表了新动态";
		} else if (UserFeedInfo.UserFeed_GengxinTouxiang.equals(feedId)) {/*更新头像*/
			dongtai="更新了头像";
		} else if (UserFeedInfo.UserFeed_GengxinZiliao.equals(feedId)) {/*更新资料*/
			dongtai="更新了资料";
		} else if (UserFeedInfo.UserFeed_FabiaoShuPing.equals(feedId)) {/*发表书评*/
			dongtai="发表了书评";
		} else if (UserFeedInfo.UserFeed_ShangpinShangjia.equals(feedId)) {/*商品上架*/
			dongtai="有新商品上架";
		} else if (UserFeedInfo.UserFeed_XiugaiJiage.equals(feedId)) {/*修改商品价格*/
			dongtai="修改了商品价格";
		}
		return dongtai;
	}
	
		
}
