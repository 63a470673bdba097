/*
 * Sends a message through a caller-built TianjiaLiuyanUtil, then reports Net_Erro (9) for a null
 * code, sendLY_ok (16) for "00000000" and sendLY_fail (17) otherwise.
 */
package com.quatetix.thread;

import android.os.Handler;

import com.quatetix.soap.TianjiaLiuyanUtil;

public class LiuyanThread extends Thread{
	private SendMessage send;
	private TianjiaLiuyanUtil mUtils;
	public LiuyanThread(TianjiaLiuyanUtil utils,Handler handler) {
		this.mUtils=utils;
		send=new SendMessage(handler);
	}
	
	/**
	 * 9 matches the null-code value the other request threads here send.
	 */
	private final int Net_Erro=9;
    private final int sendLY_ok=16;
    private final int sendLY_fail=17;
	
	@Override
	public void run(){
		super.run();
		String repCode = mUtils.getRspCode();
		if(repCode==null){
  			send.sendMsg(Net_Erro, repCode); 
  		 }else if(repCode.equals("00000000")){
  			send.sendMsg(sendLY_ok, repCode); 
  		 }else{
  			send.sendMsg(sendLY_fail, repCode); 
  		 }
	}

}
