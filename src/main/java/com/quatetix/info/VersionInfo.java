/*
 * Carries one component's update record: its id and name, the latest version string, a
 * description, release date, download file name and URL, an MD5 string, the current version as a
 * long, an update flag and a local package path. Every field is set and read through plain
 * accessors, with no checks or derived values.
 */
package com.quatetix.info;

/**
 * 版本信息
 *
 */
public class VersionInfo {
	//组件ID
	private String m_sComponentID;
	//组件名称
	private String m_sComponentName;
	//最新版本
	private String m_sLatestVersion;
	//版本描述
	private String m_sDesc;
	//发布日期
	private String m_sRelaseDate;
	//文件名
	private String m_sFileName;
	//下载文件URL
	private String m_sFTPFileURL;
	//MD5码
	private String m_sMD5;
	//当前版本
	private long m_lCurrVerion;
	//是否需要更新
	private boolean m_bUpdate;
	//本地安装包的路径
	private String m_sLocalApkFile;
	
	public String getComponentID() {
		return m_sComponentID;
	}
	public void setComponentID(String sComponentID) {
		m_sComponentID = sComponentID;
	}
	public String getComponentName() {
		return m_sComponentName;
	}
	public void setComponentName(String sComponentName) {
		this.m_sComponentName = sComponentName;
	}
	public String getLatestVersion() {
		return m_sLatestVersion;
	}
	public void setLatestVersion(String sLatestVersion) {
		this.m_sLatestVersion = sLatestVersion;
	}
	public String getDesc() {
		return m_sDesc;
	}
	public void setDesc(String sDesc) {
		this.m_sDesc = sDesc;
	}
	public String getRelaseDate() {
		return m_sRelaseDate;
	}
	public void setRelaseDate(String sRelaseDate) {
		this.m_sRelaseDate = sRelaseDate;
	}
	public String getFileName() {
		return m_sFileName;
	}
	public void setFileName(String sFileName) {
		this.m_sFileName = sFileName;
	}
	public String getFTPFileURL() {
		return m_sFTPFileURL;
	}
	public void setFTPFileURL(String sFTPFileURL) {
		this.m_sFTPFileURL = sFTPFileURL;
	}
	public String getMD5() {
		return m_sMD5;
	}
	public void setMD5(String sMD5) {
		this.m_sMD5 = sMD5;
	}

	public long getCurrVerion() {
		return m_lCurrVerion;
	}
	/**
	 * The current version is a long while the latest version is a string, so comparing them needs
	 * a conversion done outside this class.
	 */
	public void setCurrVerion(long lCurrVerion) {
		this.m_lCurrVerion = lCurrVerion;
	}
	public boolean getUpdate() {
		return m_bUpdate;
	}
	/**
	 * Stored as given; nothing here derives it from the two version fields.
	 */
	public void setUpdate(boolean bUpdate) {
		this.m_bUpdate = bUpdate;
	}
	public String getLocalApkFile() {
		return m_sLocalApkFile;
	}
	/**
	 * Holds the local package path; it is null until set.
	 */
	public void setLocalApkFile(String sLocalApkFile) {
		this.m_sLocalApkFile = sLocalApkFile;
	}
}
