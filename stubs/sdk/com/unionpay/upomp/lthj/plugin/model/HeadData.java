/*
 * Stand-in for the UnionPay payment plugin host's message header, which no registry serves.
 */
package com.unionpay.upomp.lthj.plugin.model;

import android.content.Context;

import unnamed.CryptoUtil;

public class HeadData {
	public String msgName;
	public String imei;
	public long time;

	public static HeadData createHeadData(String msgName, Context context) {
		HeadData head = new HeadData();
		head.msgName = msgName;
		head.imei = CryptoUtil.getImei(context);
		head.time = System.currentTimeMillis();
		return head;
	}
}
