/*
 * Deletes one feed item by its talk content id on a background thread, posting Delete_Ok (21) on
 * "00000000" or Delete_Fail (22) for any other code, null included.
 */
package com.quatetix.thread;

import android.os.Handler;

import com.quatetix.FileUtils.WB_Delete4Utils;
import com.quatetix.info.weiba.UserFeedInfo;

public class DeleteDongTaiThread extends Thread{
	public static final int Delete_Ok=21;
	public static final int Delete_Fail=22;
    public static final int Net_Erro=20;
    private UserFeedInfo feedInfo;
    private Handler handler;
	public DeleteDongTaiThread(UserFeedInfo inf,Handler handler) {
		feedInfo=inf;
		this.handler=handler;
	}
	@Override
	public void run(){
		SendMessage send=new SendMessage(handler);
    	// feedInfo must not be null, since its id is read here.
    	String repCode = WB_Delete4Utils.deleteFeed(feedInfo.getTalkContentId());
    	if (repCode != null && repCode.equals("00000000")) {
    		send.sendMsg(Delete_Ok, repCode);
		}else {
			send.sendMsg(Delete_Fail, repCode);
		}
	}
}
