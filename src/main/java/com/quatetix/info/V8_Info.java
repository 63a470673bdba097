/*
 * Holds one weiba's profile as a mutable bean: string constants for the relation, user-type,
 * follow and sex codes, the interface fields, and some counts and a selection flag kept alongside
 * them. Each getter returns the stored field as is. Each setter overwrites its field with no
 * check, so any code string is accepted.
 */
package com.quatetix.info;

/**
 * 微吧V8信息
 *
 */
public class V8_Info {

	public static final String V8_SELF = "self";// 本人以及本人是微吧主
	public static final String V8_OTHER = "other";// 本人是微吧嘉宾

	public static final String V8_OTHERSELF = "otherSelf";// 本人不是微吧的人，是微吧的访客

	public static final String V8_QiYeShangHu = "C";// 企业商户
	/**
	 * Same letter as V8_MALE. The two only stay distinct when each is compared against its own
	 * field, m_sV8UserType or m_sSex.
	 */
	public static final String V8_GeRenShangHu = "M";// 个人认证
	/**
	 * Has the same value as V8_QiYeShangHu, so an equals check against either constant matches the
	 * same "C" string and cannot tell the two cases apart.
	 */
	public static final String V8_Cancle = "C";// 取消认证

	// 主播状态
	public static final String V8_Follow = "A";// 关注
	// 性别
	public static final String V8_MALE = "M";// 男性
	public static final String V8_FEMALE = "W";// 女性
	public static final String V8_MingRen = "F";//获取名人
	public static final String V8_GeRen = "S";//获取普通用户

	// 自定义属性是否处于CheckBox状态
	private boolean isCheck = false;
	/**
	 * These counts are kept as strings and start null, so callers must null-check and parse them
	 * before any arithmetic.
	 */
	private String m_sV8TypeIcon;
	private String m_sV8FriendCount;
	private String m_sV8AttentCount;
	private String m_sV8GoodsCount;

	/**
	 * Sets the list-selection flag, which starts false and is read back by getIsCheck; it is
	 * separate from every interface field below.
	 */
	public void setISCheck(boolean isCheck) {
		this.isCheck = isCheck;
	}

	public boolean getIsCheck() {
		return this.isCheck;
	}

	// 接口相关属性
	private String m_sV8Id;
	private String m_sV8TypeId;// 微吧类别ID
	private String m_sV8UserType;// C:企业商户M:个人商户other:普通用户

	private String m_sV8UserId;// 用户ID
	private String m_sV8Name; // 微吧名称
	/**
	 * Starts with a non-null placeholder signature, so getV8Sign returns that text until setV8Sign
	 * replaces it, possibly with null.
	 */
	private String m_sV8Sign = "您还没有编辑您的微吧签名"; // 微吧签名

	private String m_sV8Ico; // 微吧头像
	/**
	 * Starts non-null, unlike most fields here, so getV8Desc needs no null check unless a caller
	 * stores null.
	 */
	private String m_sV8Desc = ""; // 微吧描述

	private String m_sV8Scope;// 微吧公开程度S：所有人；F：粉丝；M：成员
	private String m_sV8Url; // 微吧地址
	private String m_sV8NickName;// 用户昵称
	private String m_sSex;// 性别
	private String m_sV8FollowSelf;
	private String m_sFriendSts;// 是否互为好友 0：好友、1：XX向我发起好友申请；2、我向XX发起好友申请

	/**
	 * Fan count as a string, like the other counts; it stays null until setV8FansCount is called.
	 */
	private String m_sV8FansCount;// 粉丝数

	public String getV8FansCount() {
		return m_sV8FansCount;
	}

	public void setV8FansCount(String m_sV8FansCount) {
		this.m_sV8FansCount = m_sV8FansCount;
	}

	public String getV8FollowSelf() {
		return m_sV8FollowSelf;
	}

	public void setV8FollowSelf(String m_sV8FollowSelf) {
		this.m_sV8FollowSelf = m_sV8FollowSelf;
	}

	public String getFriendSts() {
		return m_sFriendSts;
	}

	public void setFriendSts(String friendSts) {
		this.m_sFriendSts = friendSts;
	}

	public String getV8Id() {
		return m_sV8Id;
	}

	public void setV8Id(String v8Id) {
		this.m_sV8Id = v8Id;
	}

	public String getV8TypeId() {
		return m_sV8TypeId;
	}

	public void setV8TypeId(String v8TypeId) {
		this.m_sV8TypeId = v8TypeId;
	}

	public String getV8UserType() {
		return m_sV8UserType;
	}

	public void setV8UserType(String v8UserType) {
		this.m_sV8UserType = v8UserType;
	}

	public String getV8UserId() {
		return m_sV8UserId;
	}

	public void setV8UserId(String v8UserId) {
		this.m_sV8UserId = v8UserId;
	}

	public String getV8Name() {
		return m_sV8Name;
	}

	public void setV8Name(String v8Name) {
		this.m_sV8Name = v8Name;
	}

	public String getV8Sign() {
		return m_sV8Sign;
	}

	public void setV8Sign(String v8Sign) {
		this.m_sV8Sign = v8Sign;
	}

	public String getV8Ico() {
		return m_sV8Ico;
	}

	public void setV8Ico(String v8Ico) {
		this.m_sV8Ico = v8Ico;
	}

	public String getV8Desc() {
		return m_sV8Desc;
	}

	public void setV8Desc(String v8Desc) {
		this.m_sV8Desc = v8Desc;
	}

	public String getV8Scope() {
		return m_sV8Scope;
	}

	public void setV8Scope(String v8Scope) {
		this.m_sV8Scope = v8Scope;
	}

	public String getV8Url() {
		return m_sV8Url;
	}

	public void setV8Url(String v8Url) {
		this.m_sV8Url = v8Url;
	}

	public String getV8NickName() {
		return m_sV8NickName;
	}

	public void setV8NickName(String v8NickName) {
		this.m_sV8NickName = v8NickName;
	}

	public String getSex() {
		return m_sSex;
	}

	public void setSex(String sex) {
		this.m_sSex = sex;
	}

	public String getV8TypeIcon() {
		return m_sV8TypeIcon;
	}

	public void setV8TypeIcon(String v8TypeIcon) {
		this.m_sV8TypeIcon = v8TypeIcon;
	}

	public String getV8AttentCount() {
		return m_sV8AttentCount;
	}

	public void setV8AttentCount(String v8AttentCount) {
		this.m_sV8AttentCount = v8AttentCount;
	}

	public String getV8FriendCount() {
		return m_sV8FriendCount;
	}

	public void setV8FriendCount(String v8FriendCount) {
		this.m_sV8FriendCount = v8FriendCount;
	}

	public String getV8GoodsCount() {
		return m_sV8GoodsCount;
	}

	public void setV8GoodsCount(String v8GoodsCount) {
		this.m_sV8GoodsCount = v8GoodsCount;
	}
}
