/*
 * Fetches the current login's info for the given id on a background thread and reports through
 * SendMessage: 94 for a null response, 115 for "00000000", 116 for any other code.
 */
package com.quatetix.thread;

import android.os.Handler;

import com.quatetix.soap.MyWb_BasicInfoUtils;

/**
 * 该类的功能:获取当前登陆人的v8信息的线程
 */
public class UpdateV8InfoThread extends Thread{
	private MyWb_BasicInfoUtils mMyWbInfoUtils;
	private SendMessage send;
	public UpdateV8InfoThread(String v8Id,Handler handler){
		mMyWbInfoUtils=new MyWb_BasicInfoUtils(v8Id);
		send=new SendMessage(handler);
	}
	@Override
	public void run() {
		super.run();	
		String rspCode= mMyWbInfoUtils.getCurrentLoginV8Info();
		if(rspCode==null){
			send.sendMsg( 94, rspCode);
		}else if("00000000".equals(rspCode)){
			send.sendMsg(115,rspCode);
		}else{
			send.sendMsg(116,rspCode);
		}	
	}

}
