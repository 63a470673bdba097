/*
 * Starts and stops background work around a session. onLoginOK starts the push service and the
 * message-pull service, then fetches the download list on a new thread. onOut stops three
 * services, broadcasts an exit action built from the package name, and quits the calling thread's
 * looper.
 */
package com.quatetix.utils;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.quatetix.FileUtils.local.DownloadListInfoUtils;
import com.quatetix.config.ConfigInfo;
import com.quatetix.pushClient.ServiceManager;
import com.quatetix.service.DownloadService2;
import com.quatetix.service.PullMessageService;

/**
 * 登录成功后启动推送和消息拉取服务、取回已购买的内容，退出时停止服务并关闭所有界面
 */
public class StartAndEnd {

	/** 登录成功：启动推送服务和消息拉取服务，把已购买的内容取到书架上 */
	public void onLoginOK(final Activity activity) {
		new ServiceManager(activity).startService();
		Intent pullIntent = new Intent();
		pullIntent.setClass(activity, PullMessageService.class);
		activity.startService(pullIntent);
		new Thread() {
			@Override
			public void run() {
				// Runs on its own thread so that onLoginOK returns at once.
				DownloadListInfoUtils.getDownloadList(activity);
			}
		}.start();
	}

	/** 退出：停止服务，通知所有界面关闭，结束当前线程的消息循环 */
	public void onOut(Activity activity) {
		activity.stopService(new Intent(activity, DownloadService2.class));
		// This service is addressed by action name and package rather than by class.
		activity.stopService(new Intent(ConfigInfo.NOTIFI_SERVICE_NAME).setPackage(ConfigInfo.PACKAGE_NOW));
		activity.stopService(new Intent(activity, PullMessageService.class));
		activity.sendBroadcast(new Intent(activity.getPackageName() + ".ExitListenerReceiver"));
		Looper looper = Looper.myLooper();
		// The main looper is never quit; only a non-main thread's loop ends.
		if (looper != null && looper != Looper.getMainLooper()) {
			looper.quit();
		}
	}
}
