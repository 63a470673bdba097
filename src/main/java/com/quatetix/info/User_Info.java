/*
 * Holds a user's login and registration details as plain Strings: id, login name and password,
 * login type, contact data, self-registration fields and two authentication codes. Its getters and
 * setters store and return each value unchanged.
 */
package com.quatetix.info;

/**
 * 用户信息
 */
public class User_Info {

	private String m_sUserId;//用户Id
	private String m_sLoginName;//登录账户
	/**
	 * Kept as the plain String given to setPassword and returned as is by getPassword; nothing
	 * here hashes or clears it.
	 */
	private String m_sPassword; // 登录密码
	private String m_sLoginType;//登录类型
	private String m_sV8Id;//智慧人生
	private String m_sEmailAddress;//邮箱
	private String m_sPhoneNum;//手机
	/**
	 * This field and the next two are noted as filled when users register themselves, so they may
	 * stay null otherwise.
	 */
	private String m_sAccount;//账号(自己注册时)
	private String m_sPetName;//昵称(自己注册时)
	private String m_sReferrer;//推荐人（自己注册时）
	/**
	 * Two separate codes, one for identity and one for the phone; this class neither checks nor
	 * expires either of them.
	 */
	private String m_sNomalAuthCode;//身份认证码
	private String m_sPhoneAuthCode;//手机认证码
	
	public String getUserId() {
		return m_sUserId;
	}
	public void setUserId(String userId) {
		this.m_sUserId = userId;
	}
	public String getLoginName() {
		return m_sLoginName;
	}
	public void setLoginName(String loginName) {
		this.m_sLoginName = loginName;
	}
	public String getPassword() {
		return m_sPassword;
	}
	public void setPassword(String password) {
		this.m_sPassword = password;
	}
	public String getLoginType() {
		return m_sLoginType;
	}
	public void setLoginType(String loginType) {
		this.m_sLoginType = loginType;
	}
	public String getV8Id() {
		return m_sV8Id;
	}
	public void setV8Id(String id) {
		this.m_sV8Id = id;
	}
	public String getEmailAddress() {
		return m_sEmailAddress;
	}
	public void setEmailAddress(String emailAddress) {
		this.m_sEmailAddress = emailAddress;
	}
	public String getPhoneNum() {
		return m_sPhoneNum;
	}
	public void setPhoneNum(String phoneNum) {
		this.m_sPhoneNum = phoneNum;
	}
	public String getAccount() {
		return m_sAccount;
	}
	public void setAccount(String account) {
		this.m_sAccount = account;
	}
	public String getPetName() {
		return m_sPetName;
	}
	public void setPetName(String petName) {
		this.m_sPetName = petName;
	}
	public String getReferrer() {
		return m_sReferrer;
	}
	public void setReferrer(String referrer) {
		this.m_sReferrer = referrer;
	}
	public String getNomalAuthCode() {
		return m_sNomalAuthCode;
	}
	public void setNomalAuthCode(String nomalAuthCode) {
		this.m_sNomalAuthCode = nomalAuthCode;
	}
	public String getPhoneAuthCode() {
		return m_sPhoneAuthCode;
	}
	public void setPhoneAuthCode(String phoneAuthCode) {
		this.m_sPhoneAuthCode = phoneAuthCode;
	}
	
}
