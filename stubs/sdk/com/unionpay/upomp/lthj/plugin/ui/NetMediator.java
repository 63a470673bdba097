/*
 * Stand-in for the UnionPay payment plugin host's link to the UnionPay server, which can't be had.
 * It answers on the main thread from its own state: plugin init always keeps the local config and
 * hands out a new anchor each time; an order check answers the order as the merchant sent it,
 * not yet paid ("00").
 */
package com.unionpay.upomp.lthj.plugin.ui;

import android.os.Handler;
import android.os.Looper;

import unnamed.BaseResponse;
import unnamed.CheckOrderMessage;
import unnamed.PluginInitMessage;

public class NetMediator {
	private static final NetMediator instance = new NetMediator();
	private int anchor = 0;

	public static NetMediator getNetMediator() {
		return instance;
	}

	public void request(final BaseResponse message, final UIResponseListener listener, boolean showProgress, boolean encrypt) {
		if (message instanceof PluginInitMessage) {
			PluginInitMessage init = (PluginInitMessage) message;
			init.localConfig = true;
			init.lastAnchor = "anchor-" + (++anchor);
		} else if (message instanceof CheckOrderMessage) {
			CheckOrderMessage order = (CheckOrderMessage) message;
			order.merchantName = order.merchantId;
			order.orderDescription = order.merchantOrderExtra;
			order.orderStatus = "00";
		}
		message.respCode = "0";
		message.respDesc = "";
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				listener.responseCallBack(message);
			}
		});
	}
}
