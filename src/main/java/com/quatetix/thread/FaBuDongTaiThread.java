/*
 * Runs the given WB_FabiaoDongtaiUtil request in the background and maps its code to a Handler
 * message: 9 for null, 10 for "00000000" and 11 for any other code.
 */
package com.quatetix.thread;

import android.os.Handler;

import com.quatetix.soap.WB_FabiaoDongtaiUtil;

public class FaBuDongTaiThread extends Thread{
	private WB_FabiaoDongtaiUtil mFBDtUtil;
	private Handler handler;
	public FaBuDongTaiThread(WB_FabiaoDongtaiUtil mFBDtUtil,Handler handler) {
		this.mFBDtUtil=mFBDtUtil;
		this.handler=handler;
	}
	@Override
	public void run(){
		  super.run();
		  // The caller prepares the util; this thread only calls getRspCode.
		  String repCode = mFBDtUtil.getRspCode();
		  SendMessage sendMessage=new SendMessage(handler);
		  if (repCode == null) {
			  // 网络错误
			  sendMessage.sendMsg(9, repCode);
		  }else {
			  if("00000000".equals(repCode)){
				  sendMessage.sendMsg(10, repCode);
			  }else {
				  sendMessage.sendMsg(11, repCode);
			  }
		  }
	}

}
