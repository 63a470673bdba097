/*
 * Serializable holder for one linked item's id, type, picture and name, with plain getters and
 * setters and no checks.
 */
package com.quatetix.info;

import java.io.Serializable;

/**
 * 动态中关联的商品
 */
public class GoodsInfo implements Serializable {
	/**
	 * Fixed version id; reading previously serialized instances depends on it matching the class
	 * shape.
	 */
	private static final long serialVersionUID = 1L;
	private String goodsId;
	private String goodsType;
	private String goodsPic;
	private String goodsName;

	public String getGoodsId() {
		return goodsId;
	}

	public void setGoodsId(String goodsId) {
		this.goodsId = goodsId;
	}

	public String getGoodsType() {
		return goodsType;
	}

	public void setGoodsType(String goodsType) {
		this.goodsType = goodsType;
	}

	public String getGoodsPic() {
		return goodsPic;
	}

	public void setGoodsPic(String goodsPic) {
		this.goodsPic = goodsPic;
	}

	public String getGoodsName() {
		return goodsName;
	}

	public void setGoodsName(String goodsName) {
		this.goodsName = goodsName;
	}
}
