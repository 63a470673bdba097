/*
 * Fixed strings for Alipay: its app package name and a server address.
 */
package com.quatetix.pay.alipay;

/**
 * 支付宝常量
 */
public class Constant {
	
	public final static String ALIPAY_PACKAGE_NAME = "com.alipay.android.app";
	
	public final static String server_url = "https://msp.alipay.com/x.htm";

}
