/*
 * Stand-in for Alipay's mobile secure-pay helper, which no registry serves. Payment is not rebuilt:
 * the secure-pay service counts as installed.
 */
package com.quatetix.pay.alipay;

import android.content.Context;

public class MobileSecurePayHelper {
	public MobileSecurePayHelper(Context context) {
	}

	public boolean detectMobile_sp() {
		return true;
	}
}
