/*
 * Sends the feedback text through WB_ErrorUpUtil with "M" as its first argument, then reports 9
 * for a null code, 18 for "00000000" and 19 otherwise.
 */
package com.quatetix.thread;

import android.os.Handler;

import com.quatetix.soap.WB_ErrorUpUtil;

public class FeedBackThread extends Thread{
	private String msg;
	private SendMessage send;
	public FeedBackThread(String msg,Handler handler) {
		this.msg=msg;
		send=new SendMessage(handler);
	}
	
	@Override
	public void run() {
		super.run();
		WB_ErrorUpUtil mUtil = new WB_ErrorUpUtil("M", msg);
		String repcode = mUtil.getRspCode();
		if (repcode == null) {
			send.sendMsg(9, repcode);
		} else {
			if(repcode.equals("00000000")){
				send.sendMsg(18, repcode);
			}else {
				send.sendMsg(19, repcode);
			}
		}
	}

}
