/*
 * Merchant settings for Alipay: partner ID, seller account, both RSA keys, and the file name of
 * the payment plugin APK.
 */
package com.quatetix.pay.alipay;

public class PartnerConfig {
	
	//合作商户ID
	public static final String PARTNER = ""; 
	
	//商户收款账号
	public static final String SELLER = ""; 
	  
	//商户（RSA）私钥           
	public static final String RSA_PRIVATE =""; 
	
	
	//支付宝（RSA）公钥
	public static final String RSA_ALIPAY_PUBLIC = ""; 
	
			   
	// 安全支付服务apk的名称
	public static final String ALIPAY_PLUGIN_NAME = "alipay_plugin224_0602.apk";

}
