/*
 * Stand-in for the UnionPay payment plugin host's payment screens, which can't be had. Payment is not
 * rebuilt: it hands the merchant (action merchantPackageName, Bundle "xml") an unpaid result for the
 * checked order, unless a test's own call to setPaid marks payments as paid.
 */
package com.unionpay.upomp.lthj.plugin.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import unnamed.PluginState;

public class IndexActivity extends Activity {
	private static boolean paid = false;

	/** For tests only. */
	public static void setPaid(boolean isPaid) {
		paid = isPaid;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		PluginState state = PluginState.getInstance();
		String xml = "<?xml version=\"1.0\" encoding=\"UTF-8\"?><upomp application=\"LanchPay.Rsp\"><merchantId>"
				+ state.merchantId + "</merchantId><merchantOrderId>" + state.merchantOrderId
				+ "</merchantOrderId><merchantOrderTime>" + state.merchantOrderTime + "</merchantOrderTime><respCode>"
				+ (paid ? "0000" : "9999") + "</respCode><respDesc>" + (paid ? "支付成功" : "未支付") + "</respDesc></upomp>";
		Bundle bundle = new Bundle();
		bundle.putByteArray("xml", xml.getBytes());
		Intent result = new Intent(state.merchantPackageName).setPackage(getPackageName()).putExtras(bundle);
		startActivity(result);
		finish();
	}
}
