/*
 * Mutable contact record with id, name, phone and sPYName strings plus a selection flag; it has
 * accessors only and no validation.
 */
package com.quatetix.phone;

/**
 * 通讯录联系人，bIsOn 表示是否选中
 */
public class Contact {
	private String sId;
	private String sName;
	private String sPhone;
	private String sPYName;
	/**
	 * Starts unselected; callers change it through setbIsOn.
	 */
	private boolean bIsOn = false;

	public String getsId() {
		return sId;
	}

	public void setsId(String sId) {
		this.sId = sId;
	}

	public String getsName() {
		return sName;
	}

	public void setsName(String sName) {
		this.sName = sName;
	}

	public String getsPhone() {
		return sPhone;
	}

	public void setsPhone(String sPhone) {
		this.sPhone = sPhone;
	}

	public String getsPYName() {
		return sPYName;
	}

	public void setsPYName(String sPYName) {
		this.sPYName = sPYName;
	}

	public boolean isbIsOn() {
		return bIsOn;
	}

	public void setbIsOn(boolean bIsOn) {
		this.bIsOn = bIsOn;
	}
}
