/*
 * Holds one selectable product entry: summary, id, name and description strings plus a selection
 * flag. The string fields start null.
 */
package com.quatetix.info;

public class WB_PresentGoods_Info {
	private String m_sContSumm;// 摘要
	private String m_sProductId;// 商品id
	private String m_sProductName;// 商品名称
	private String m_sProductDesc;// 商品描述
	/**
	 * Selection state for a list row. It starts false and changes only through setIsCheck, so no
	 * product setter fills it.
	 */
	private boolean bIsCheck = false;

	public void setIsCheck(boolean b) {
		this.bIsCheck = b;
	}

	public boolean getIsCheck() {
		return this.bIsCheck;
	}

	public String getContSumm() {
		return m_sContSumm;
	}

	public void setContSumm(String contSumm) {
		this.m_sContSumm = contSumm;
	}

	public String getProductId() {
		return m_sProductId;
	}

	public void setProductId(String productId) {
		this.m_sProductId = productId;
	}

	public String getProductName() {
		return m_sProductName;
	}

	public void setProductName(String productName) {
		this.m_sProductName = productName;
	}

	public String getProductDesc() {
		return m_sProductDesc;
	}

	public void setProductDesc(String productDesc) {
		this.m_sProductDesc = productDesc;
	}

}
