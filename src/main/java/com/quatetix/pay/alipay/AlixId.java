/*
 * Integer identifiers, offset from BASE_ID, for a pay request and an install check.
 */
package com.quatetix.pay.alipay;

public final class AlixId {
	
	public final static int BASE_ID 							= 0; 						
	//request pay
	public final static int RQF_PAY 							= BASE_ID + 1;				
	//install check
	public final static int RQF_INSTALL_CHECK 					= BASE_ID + 2;	
}
