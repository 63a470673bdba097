/*
 * Logs the current user out on a background thread. It deletes the user's files and blanks stored
 * account, profile and binding values. It clears third-party tokens, cookies and the web
 * connection, stops the download, push and pull services, and clears auto-login entries. Last it
 * calls the server logout. A "00000000" logout runs TokenIdUtil.getTokenId() and sends message 1;
 * any other code, null included, sends message 2.
 */
package com.quatetix.thread;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.quatetix.Constant;
import com.quatetix.FileUtils.FileDirectory;
import com.quatetix.FileUtils.login.LogoutUtils;
import com.quatetix.chat.IMessageManageImpl;
import com.quatetix.config.ConfigInfo;
import com.quatetix.config.MyWbInfo;
import com.quatetix.platformslogin.renren.RenrenTokenStore;
import com.quatetix.platformslogin.sina.SinaTokenStore;
import com.quatetix.platformslogin.sina.SinaWeiBo;
import com.quatetix.platformslogin.tencent.utils.TokenStore;
import com.quatetix.pushClient.NotificationService;
import com.quatetix.pushClient.PushClientConfigInfo;
import com.quatetix.quatetixWeb.QuatetixWebView;
import com.quatetix.service.DownloadService2;
import com.quatetix.soap.TokenIdUtil;
import com.quatetix.utils.Write2Sdcard;
import com.weibo.net.Utility;

public class LogoutThread extends Thread implements Constant{
	private Activity activity;
	private SendMessage send;
	public LogoutThread(Activity activity, Handler handler) {
		this.activity=activity;
		send=new SendMessage(handler);
	}
	
	@Override
	public void run() {
		super.run();
		// loop() at the end of run then blocks this thread until its looper quits.
		Looper.prepare();
		//删除用户的所有文件
		FileDirectory.deleteFileDir(ConfigInfo.getAppFilePath()
				+ MyWbInfo.getV8Id()+"/");
		//清除当前的帐号
		ConfigInfo.setLoginName("");
		ConfigInfo.setLoginPassword("");
		ConfigInfo.setLoginPasswordMd5("");
		ConfigInfo.setNoNotice(false);
		// Must stay after the directory deletion above, whose path is built from this id; blanked
		// first, that path would end in just "/".
		MyWbInfo.setV8Id("");
		MyWbInfo.setV8Ico("");
		MyWbInfo.setHasImproved("");
		MyWbInfo.setV8Name("");
		MyWbInfo.setV8NickName("");
		MyWbInfo.setV8Desc("");
		MyWbInfo.setV8Sign("");
		MyWbInfo.setV8TrueName("");
		MyWbInfo.setUserRole("");
		PushClientConfigInfo.clearConfig();
		// 清除腾讯微博TOKEN
		TokenStore.clear(activity);
		// 清除新浪微博TOKEN
		SinaTokenStore.clear(activity);
		//清除人人TOKEN
		RenrenTokenStore.clear(activity);
		//断开web端连接
		QuatetixWebView sanweb = new QuatetixWebView();
		sanweb.destoryConnection();
		// 清除新浪weibo的session
		Utility.clearCookies(activity);
		// A session object with -1 and a null argument is created only to end the current session.
		new SinaWeiBo(activity, -1, null).endSession();
		ConfigInfo.getBind2Sina();
		ConfigInfo.setBind2Sina("");
		ConfigInfo.setSinaBind(false);
		ConfigInfo.getBind2Tencent();
		ConfigInfo.setBind2Tencent("");
		ConfigInfo.setTencentBind(false);
		ConfigInfo.setRenrenBind(false);
		IMessageManageImpl.clearDHChatList();
		// 停止下载服务
		Intent intentDown = new Intent();
		// Each service intent is limited to ConfigInfo.PACKAGE_NOW through setPackage.
		intentDown.setAction(DownloadService2.ServiceName).setPackage(ConfigInfo.PACKAGE_NOW);
		activity.stopService(intentDown);
		// 停止推送服务
		Intent intentPush = new Intent();
		intentPush.setAction(NotificationService.SERVICE_NAME).setPackage(ConfigInfo.PACKAGE_NOW);
		activity.stopService(intentPush);
		Intent pullService = new Intent();
		pullService.setAction(ConfigInfo.PULL_MESSAGE_NAME).setPackage(ConfigInfo.PACKAGE_NOW);
		activity.stopService(pullService);
		ConfigInfo.setTagLogin(1);
		// 清除当前的自动登录信息
		Write2Sdcard w2 = new Write2Sdcard();
		w2.write("LOGIN_NAMe", "");
		w2.write("LOGIN_PASSWORD", "");
		w2.write("LOGIN_PASSWORD", "");
		LogoutUtils logoutUtils = new LogoutUtils();
		// Called after all local clearing, so a failed or null result still leaves the user logged
		// out locally.
		String rspCode = logoutUtils.logout();
		if ("00000000".equals(rspCode)) {
			// A fresh token id is requested only when the server confirms the logout.
			TokenIdUtil.getTokenId();
			send.sendMsg(1, rspCode);
		} else {
			send.sendMsg(2, rspCode);
		}
		Looper.loop();
	}

}
