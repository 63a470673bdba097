/*
 * Holds one contact entry: weiba and user ids, names and icons, counts, friend and follow status,
 * shield and blacklist data, and a selection flag. Every accessor reads or writes one field
 * directly with no validation.
 */
package com.quatetix.info.weiba;

public class ContactsInfo {
	/**
	 * Int codes 1 to 3 for the contact kind. setContactsType takes any int, so nothing here ties
	 * m_iContactsType to these values.
	 */
	public static final int FUNS = 1;
	public static final int FRIENDS = 2;
	public static final int FRIREQ = 3;


	/**
	 * Counts are kept as strings and start null, so callers must null-check and parse them before
	 * use.
	 */
	private String followCount;//关注数量
	private String fansCount;//粉丝数量
	private String productCount;//商品数量
	private String pyName;//姓名简拼
	private String m_sV8HeadIco;
	private String m_sV8UserId;
	private String m_sUserTypeIco;
	private String m_sV8NickName;
	/**
	 * A primitive int, so it reads 0 until set, and none of the constants above uses 0.
	 */
	private int m_iContactsType;
	private String m_sFriendId;
	private String sex;//男性，女性
	private String m_sShield;
	private String m_sV8ID;
	private String m_sV8Name;
	private String objId;
	private String friendSts;// 是否已经互相好友，0为好友，1为他人组（PS：对AT我发起好友申请，2：对方AT我发起好友申请，3：我AT对方发起好友申请）
	private String followStsA;//是否关注 A为关注   M为互相关注  C为取消关注
	public String getFollowStsA() {
		return followStsA;
	}
	public void setFollowStsA(String followStsA) {
		this.followStsA = followStsA;
	}
	public String getSex() {
		return sex;
	}
	public void setSex(String sex) {
		this.sex = sex;
	}
//黑名单相关
	private String blacklistId;
	/**
	 * Blacklist date, status and level are plain strings filled only through their setters; they
	 * start null.
	 */
	private String blacklistDate;
	private String blacklistSts;//黑名单状态
	private String blacklistLever;//黑名单等级

	public String getFollowCount() {
		return followCount;
	}
	public void setFollowCount(String followCount) {
		this.followCount = followCount;
	}
	public String getFansCount() {
		return fansCount;
	}
	public void setFansCount(String fansCount) {
		this.fansCount = fansCount;
	}
	public String getProductCount() {
		return productCount;
	}
	public void setProductCount(String productCount) {
		this.productCount = productCount;
	}
	public String getPyName() {
		return pyName;
	}
	public void setPyName(String pyName) {
		this.pyName = pyName;
	}
	/**
	 * Returns m_sV8UserType, which is declared further down; Java allows a method to use a field
	 * declared later in the class.
	 */
	public String getV8UserType() {
		return m_sV8UserType;
	}
	public String getFriendSts() {
		return friendSts;
	}
	public void setFriendSts(String friendSts) {
		this.friendSts = friendSts;
	}
	public String getObjId() {
		return objId;
	}
	public void setObjId(String objId) {
		this.objId = objId;
	}
	/**
	 * Overwrites the user type with no check on the code given.
	 */
	public void setV8UserType(String v8UserType) {
		this.m_sV8UserType = v8UserType;
	}

	private String m_sV8UserType;//微吧性质

	// 自定义属性是否处于CheckBox状态
	private boolean isCheck = false;

	/**
	 * Reads the selection flag. It starts false, and no other setter touches it.
	 */
	public boolean getIsCheck() {
		return this.isCheck;
	}

	public void setIsCheck(boolean isCheck) {
		this.isCheck = isCheck;
	}
	/**
	 * Shield value as a string; nothing here restricts which codes it holds.
	 */
	public String getShield() {
		return m_sShield;
	}

	public void setShield(String shield) {
		this.m_sShield = shield;
	}

	public String getV8ID() {
		return m_sV8ID;
	}

	/**
	 * Sets the weiba id, which is kept apart from m_sV8UserId, the user id.
	 */
	public void setV8ID(String m_sv8id) {
		this.m_sV8ID = m_sv8id;
	}

	public String getV8Name() {
		return m_sV8Name;
	}

	public void setV8Name(String name) {
		this.m_sV8Name = name;
	}

	public String getV8HeadIco() {
		return m_sV8HeadIco;
	}

	public void setV8HeadIco(String headIco) {
		this.m_sV8HeadIco = headIco;
	}

	public String getV8NickName() {
		return m_sV8NickName;
	}

	public void setV8NickName(String nickName) {
		this.m_sV8NickName = nickName;
	}

	public String getV8UserId() {
		return m_sV8UserId;
	}

	public void setV8UserId(String userId) {
		this.m_sV8UserId = userId;
	}

	public String getUserTypeIco() {
		return m_sUserTypeIco;
	}

	public void setUserTypeIco(String userTypeIco) {
		this.m_sUserTypeIco = userTypeIco;
	}

	public int getContactsType() {
		return m_iContactsType;
	}

	public void setContactsType(int contactsType) {
		this.m_iContactsType = contactsType;
	}

	public String getFriendId() {
		return m_sFriendId;
	}

	public void setFriendId(String friendIdString) {
		this.m_sFriendId = friendIdString;
	}
	public String getBlacklistId() {
		return blacklistId;
	}
	public void setBlacklistId(String blacklistId) {
		this.blacklistId = blacklistId;
	}
	public String getBlacklistDate() {
		return blacklistDate;
	}
	public void setBlacklistDate(String blacklistDate) {
		this.blacklistDate = blacklistDate;
	}
	public String getBlacklistSts() {
		return blacklistSts;
	}
	public void setBlacklistSts(String blacklistSts) {
		this.blacklistSts = blacklistSts;
	}
	public String getBlacklistLever() {
		return blacklistLever;
	}
	public void setBlacklistLever(String blacklistLever) {
		this.blacklistLever = blacklistLever;
	}

}
