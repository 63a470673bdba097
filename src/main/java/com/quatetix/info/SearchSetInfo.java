/*
 * Bean for one search setting (id, content or type, link and set type), all Strings.
 */
package com.quatetix.info;

/**
* 搜索设置信息
*/
public class SearchSetInfo {
	//搜索设置id
	private String m_sCommSearchSetId;
	//搜索的内容或类型
	private String m_sSearchContent;
	//搜索的链接
	private String m_sSearchLink;
	//搜索的内容类型
	private String m_sSearchSetType;
	
	/**
	 * Accessor names keep the m_s prefix, so JavaBeans introspection sees properties such as
	 * m_sCommSearchSetId rather than commSearchSetId.
	 */
	public String getM_sCommSearchSetId() {
		return m_sCommSearchSetId;
	}
	public void setM_sCommSearchSetId(String mSCommSearchSetId) {
		m_sCommSearchSetId = mSCommSearchSetId;
	}
	public String getM_sSearchContent() {
		return m_sSearchContent;
	}
	public void setM_sSearchContent(String mSSearchContent) {
		m_sSearchContent = mSSearchContent;
	}
	public String getM_sSearchLink() {
		return m_sSearchLink;
	}
	/**
	 * The link is stored as raw text, with no URL parsing or checking.
	 */
	public void setM_sSearchLink(String mSSearchLink) {
		m_sSearchLink = mSSearchLink;
	}
	public String getM_sSearchSetType() {
		return m_sSearchSetType;
	}
	public void setM_sSearchSetType(String mSSearchSetType) {
		m_sSearchSetType = mSSearchSetType;
	}
}
