/*
 * Posts a reply built from the given parameter values through HuifuDongtaiUtil, then reports 9 for
 * a null code, 14 for "00000000" and 15 otherwise.
 */
package com.quatetix.thread;

import android.os.Handler;

import com.quatetix.soap.HuifuDongtaiUtil;

/**
 * 回复动态
 */
public class HuifuDongtaiThread extends Thread {
	private SendMessage send;
	private HuifuDongtaiUtil mUtils;
	public HuifuDongtaiThread(String[] paramValues, Handler handler) {
		mUtils=new HuifuDongtaiUtil(paramValues);
		send=new SendMessage(handler);
	}
	
	@Override
	public void run() {
		super.run();
		String repcode = mUtils.getRspCode();
		if (repcode == null) {
			send.sendMsg(9, repcode);
		} else {
			if("00000000".equals(repcode)){
				send.sendMsg(14, repcode);
			}else {
				send.sendMsg(15, repcode);
			}
		}
	}

}
