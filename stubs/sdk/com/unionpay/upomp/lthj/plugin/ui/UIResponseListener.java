/*
 * Stand-in for the UnionPay payment plugin host's reply callback, which no registry serves.
 */
package com.unionpay.upomp.lthj.plugin.ui;

import unnamed.BaseResponse;

public interface UIResponseListener {
	void errorCallBack(String message);

	void responseCallBack(BaseResponse response);
}
