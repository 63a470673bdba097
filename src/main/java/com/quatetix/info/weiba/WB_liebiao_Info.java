/*
 * Plain bean of user profile fields and counts that only stores and returns each value, with no
 * checks or logic. It is not Serializable, and its accessor names follow the field names unevenly.
 * As a result, bean introspection sees property names such as m_nFansCount and m_sUserID alongside
 * plain ones such as followCount.
 */
package com.quatetix.info.weiba;

public class WB_liebiao_Info {

	private String m_sV8UserType;
	private String m_sV8ID;
	private String m_sV8Name;
	private String m_sV8Sign;
	private String m_sV8HeadIco;
	private String m_sV8NickName;
	private String m_sUserType;

	/*关注量*/
	private int m_nFollowCount;
	/*好友量*/
	private int m_nFriendCount;
	/*商品量*/
	private int m_nProductCount;
	
	/**
	 * This, UserId, m_sV8ID and objId are separate fields with separate accessors; setting one
	 * leaves the others unchanged.
	 */
	private String m_sUserID;
	private String followStsF;
	/**
	 * Like the other int counts, this defaults to 0, so an unset count reads the same as a real
	 * zero.
	 */
	private int m_nFansCount;
	private String friendSts;
	private String objId;
	private String pyName;
	/**
	 * Starts false; because the accessors are named getIsCheck and setIsCheck, bean introspection
	 * sees a property named isCheck rather than check.
	 */
	private boolean isCheck = false;
	
	

	public String getFollowStsF() {
		return followStsF;
	}

	public void setFollowStsF(String followStsF) {
		this.followStsF = followStsF;
	}

	public boolean getIsCheck() {
		return isCheck;
	}

	public void setIsCheck(boolean isCheck) {
		this.isCheck = isCheck;
	}

	public String getPyName() {
		return pyName;
	}

	public void setPyName(String pyName) {
		this.pyName = pyName;
	}

	public int getM_nFansCount() {
		return m_nFansCount;
	}

	public void setM_nFansCount(int m_nFansCount) {
		this.m_nFansCount = m_nFansCount;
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

	public String getV8UserType() {
		return m_sV8UserType;
	}

	public void setV8UserType(String type) {
		this.m_sV8UserType = type;
	}


	public String getV8ID() {
		return m_sV8ID;
	}

	public void setV8ID(String v8Id) {
		this.m_sV8ID = v8Id;
	}


	public String getV8Name() {
		return m_sV8Name;
	}

	public void setV8Name(String name) {
		m_sV8Name = name;
	}

	public String getV8Sign() {
		return m_sV8Sign;
	}

	public void setV8Sign(String sign) {
		m_sV8Sign = sign;
	}

	public String getV8HeadIco() {
		return m_sV8HeadIco;
	}

	public void setV8HeadIco(String headIco) {
		m_sV8HeadIco = headIco;
	}

	public String getV8NickName() {
		return m_sV8NickName;
	}

	public void setV8NickName(String name) {
		this.m_sV8NickName = name;
	}

	public String getUserType() {
		return m_sUserType;
	}

	public void setUserType(String type) {
		this.m_sUserType = type;
	}

	public int getFollowCount() {
		return m_nFollowCount;
	}

	public void setFollowCount(int count) {
		this.m_nFollowCount = count;
	}

	public int getFriendCount() {
		return m_nFriendCount;
	}

	public void setFriendCount(int count) {
		this.m_nFriendCount = count;
	}

	public int getProductCount() {
		return m_nProductCount;
	}

	public void setProductCount(int count) {
		this.m_nProductCount = count;
	}

	public String getM_sUserID() {
		return m_sUserID;
	}

	public void setM_sUserID(String m_sUserID) {
		this.m_sUserID = m_sUserID;
	}

	/**
	 * Separate from m_sUserID above; getUserId and setUserId touch only this field.
	 */
	private String UserId;

	public String getUserId() {
		return UserId;
	}

	public void setUserId(String userId) {
		UserId = userId;
	}

}
