/*
 * Stand-in for Alipay's mobile secure payer, which no registry serves. Payment is not rebuilt: every
 * order is answered unpaid (resultStatus 6001, cancelled) unless a test's own call to setPaid marks
 * payments as paid (9000). The result goes to the waiting handler as a String.
 */
package com.quatetix.pay.alipay;

import android.app.Activity;
import android.os.Handler;

public class MobileSecurePayer {
	private static boolean paid = false;

	/** For tests only. */
	public static void setPaid(boolean isPaid) {
		paid = isPaid;
	}

	public boolean pay(String orderInfo, Handler handler, int what, Activity activity) {
		String status = paid ? "9000" : "6001";
		handler.sendMessage(handler.obtainMessage(what, "resultStatus={" + status + "};memo={};result={" + orderInfo + "}"));
		return true;
	}
}
