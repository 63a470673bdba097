/*
 * Holds one advert's type code, picture address and target address, each set and read directly.
 */
package com.quatetix.info.weiba;

public class AdInfo {
	public static final String ADTYPE_V8 = "V";
	public static final String ADTYPE_PRODUCT = "P";
	public static final String ADTYPE_OTHER = "O";
	/**
	 * The type constants above are single letters; setAdvertType stores any string without
	 * checking it against them.
	 */
	private String advertType;
	private String m_sAdPicUrl;
	private String m_sAdUrl;

	public String getAdvertType() {
		return advertType;
	}

	public void setAdvertType(String advertType) {
		this.advertType = advertType;
	}

	public String getAdPicUrl() {
		return m_sAdPicUrl;
	}

	public void setAdPicUrl(String m_sAdPicUrl) {
		this.m_sAdPicUrl = m_sAdPicUrl;
	}

	public String getAdUrl() {
		return m_sAdUrl;
	}

	public void setAdUrl(String m_sAdUrl) {
		this.m_sAdUrl = m_sAdUrl;
	}

}
