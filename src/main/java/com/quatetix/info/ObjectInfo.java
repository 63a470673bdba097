/*
 * Bean for the detail view of a product or news item, holding names, publisher, price, image, text
 * and ids as Strings. Each setter stores its argument and each getter returns it unchanged.
 */
package com.quatetix.info;

/**
 * 内容详情数据结构类
 */
public class ObjectInfo {
	
	private String comment;
	
	private String m_sProductName;//内容名称
	private String m_sPublDept;//出版社
	private String m_sShareDate;//分享时间
	private String m_sNewsTitle;//新闻标题
	private String m_sContent;//详细数据
	private String m_sProductImage;//内容图片
	/**
	 * The price is kept as text, so any arithmetic needs parsing, for example new
	 * BigDecimal("12.50"), which fails on null or non-numeric values.
	 */
	private String m_sProductPrice;//内容价格
	private String m_sProductType;//内容类型
	
	/**
	 * A String here, whereas ContentInfo stores the product id as an int.
	 */
	private String productId;//产品id
	/**
	 * Spelled consistType here but m_sConsisType in SearchInfo, so code copying between the two
	 * must map the names by hand.
	 */
	private String consistType;//内容类别
	
	/**
	 * newsId and merchantId are independent of productId; nothing here requires any one of them to
	 * be set.
	 */
	private String newsId;//资讯id
	private String merchantId;//商户id
	
	public String getMerchantId() {
		return merchantId;
	}

	public void setMerchantId(String merchantId) {
		this.merchantId = merchantId;
	}

	public String getNewsId() {
		return newsId;
	}

	public void setNewsId(String newsId) {
		this.newsId = newsId;
	}

	public String getComment() {
		return comment;
	}

	public void setComment(String comment) {
		this.comment = comment;
	}

	public String getProductId()
	{
		return this.productId;
	}
	
	public void setProductId(String productId)
	{
		this.productId = productId;
	}
    
	public String getConsistType()
	{
		return this.consistType;
	}
	
	public void setConsistType(String consistType)
	{
		this.consistType = consistType;
	}
	
	
	public String getProductImage()
	{
		return this.m_sProductImage;
	}
	
	public void setProductImage(String productImage)
	{
		this.m_sProductImage = productImage;
	}
	
	public String getProductName() {
		return m_sProductName;
	}
	
	public void setProductName(String productName) {
		m_sProductName = productName;
	}
	
	public String getProductPrice()
	{
		return this.m_sProductPrice;
	}
	
	public void setProductPrice(String productPrice)
	{
		this.m_sProductPrice = productPrice;
	}
	
	public String getPublDept()
	{
		return this.m_sPublDept ;
	}
	
	public void setPublDept(String publDept)
	{
		this.m_sPublDept = publDept ;
	}

	public String getProductType()
	{
		return this.m_sProductType ;
	}
	
	public void setProductType(String productType)
	{
		this.m_sProductType = productType ;
	}
	
	public String getShareDate() {
		return m_sShareDate;
	}

	public void setShareDate(String shareDate) {
		m_sShareDate = shareDate;
	}


	public String getNewsTitle() {
		return m_sNewsTitle;
	}

	public void setNewsTitle(String newsTitle) {
		m_sNewsTitle = newsTitle;
	} 
	
	public String getContent()
	{
		return this.m_sContent;
	}
	
	public void setContent(String content)
	{
		this.m_sContent = content;
	}
	
}
