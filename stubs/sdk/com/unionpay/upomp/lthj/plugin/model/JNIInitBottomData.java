/*
 * Stand-in for the UnionPay payment plugin host's data for its native set-up, which no registry serves.
 */
package com.unionpay.upomp.lthj.plugin.model;

public class JNIInitBottomData {
	public String certVersion;
	public String phoneIMEI;
	public String imsi;
}
