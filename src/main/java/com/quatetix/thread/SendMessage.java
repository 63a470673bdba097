/*
 * Wraps a Handler so threads can post an int flag with a String payload in one call.
 */
package com.quatetix.thread;

import android.os.Handler;
import android.os.Message;

/**
 * 处理信息的类
 * */
public class SendMessage{

	private Handler mHandler;

	public SendMessage(Handler handler){
		mHandler=handler;
	}
	
	/**
	 * @param flag 信息类型
	 * @param rspCode 信息内容
	 */
	public void sendMsg(int flag,String rspCode){
		Message msg=new Message();
		msg.what=flag;
		msg.obj=rspCode;
		// A null handler throws NullPointerException here.
		mHandler.sendMessage(msg);
	}
}
