/*
 * Holds one account's binding to an outside platform: the platform id, the user's id there, the
 * access token and how long it stays valid. It is a Serializable bean whose getters and setters
 * store and return each String unchanged.
 */
package com.quatetix.info;

import java.io.Serializable;

public class AccountBindInfo implements Serializable{
	
	/**
	 * Fixed value so that serialized instances stay readable after compatible changes to the
	 * class.
	 */
	private static final long serialVersionUID = 4674227136743680720L;
	
	// 第三方平台Id
    private String otherplatformId;
    // 第三方平台用户Id
    private String otherplatformUid;
    // 绑定的access token
    private String accessToken;
    // access token 有效时间
    private String  effectiveTime;
    
	public String getOtherplatformId() {
		return otherplatformId;
	}
	public void setOtherplatformId(String otherplatformId) {
		this.otherplatformId = otherplatformId;
	}
	public String getOtherplatformUid() {
		return otherplatformUid;
	}
	public void setOtherplatformUid(String otherplatformUid) {
		this.otherplatformUid = otherplatformUid;
	}
	public String getAccessToken() {
		return accessToken;
	}
	public void setAccessToken(String accessToken) {
		this.accessToken = accessToken;
	}
	public String getEffectiveTime() {
		return effectiveTime;
	}
	public void setEffectiveTime(String effectiveTime) {
		this.effectiveTime = effectiveTime;
	}
	
	

}
