/*
 * Asks the server to unbind the platform id given at construction, then posts 20 (success), 21
 * (failure) or 22 (network error) with the response code to a Handler. sendMsg uses the handler
 * directly, so setHandler must be called before start.
 */
package com.quatetix.thread;

import android.os.Handler;
import android.os.Message;

import com.quatetix.FileUtils.more.MoreBind2Utils;

/**
 * 该类的功能:解绑线程
 */
public class UnbindThread extends Thread{
	private String platformId;
	private Handler handler;
	/*解绑成功*/
	private static final int Unbind_OK=20;
	/*解绑失败*/
	private static final int Unbind_Fail=21;
	/*网络错误*/
	private static final int Net_Error=22;
	public UnbindThread(String platformId){
		this.platformId=platformId;
	}
	@Override
	public void run() {
		super.run();
		/*解绑只传平台id和类型"4"，其他字段不传*/
		MoreBind2Utils bind2Utils=new MoreBind2Utils(this.platformId, null, null, null, "4", null, null);
		String rspCode=bind2Utils.bind2Platform();//解绑
		// A null response means the request failed. Only "00000000" counts as a successful unbind.
		if(rspCode==null){
			sendMsg(Net_Error,rspCode);//网络错误
		}else{
			if(rspCode.equals("00000000")){
				sendMsg(Unbind_OK,rspCode);//解绑成功
			}else{
				sendMsg(Unbind_Fail,rspCode);//解绑失败
			}
		}
	}
	public void setHandler(Handler handler){
		this.handler=handler;
	}
	/*进行发送信息*/
	private void sendMsg(int flag,String rspCode){
		Message msg=new Message();
		msg.what=flag;
		msg.obj=rspCode;
		handler.sendMessage(msg);
	}

}
