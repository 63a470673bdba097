/*
 * Starts the push service through ServiceManager when ConfigInfo holds a non-empty login name,
 * then starts PullMessageService whether or not anyone is logged in.
 */
package com.quatetix.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.quatetix.config.ConfigInfo;
import com.quatetix.pushClient.ServiceManager;

/**
 * 
 * @description: 设备启动时调用
 */
public class NotificationServiceBootReceiver extends BroadcastReceiver {
	@Override
	public void onReceive(Context context, Intent intent) {
		// 启动推送服务
		if (ConfigInfo.getLoginName() != null
				&& !ConfigInfo.getLoginName().equals("")) {
			ServiceManager serviceManager = new ServiceManager(context);
			serviceManager.startService();
		}
		// 拉取信息
		Intent PullMessageIntent = new Intent();
		PullMessageIntent.setClass(context, PullMessageService.class);
		context.startService(PullMessageIntent);
	}
}
