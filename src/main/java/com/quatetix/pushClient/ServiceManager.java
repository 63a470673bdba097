/*
 * Refreshes push settings from config, then starts NotificationService with SERVICE_NAME as the
 * intent action.
 */
package com.quatetix.pushClient;

import android.content.Context;
import android.content.Intent;

/**
 * 读入推送配置并启动推送服务
 */
public class ServiceManager {
	private Context context;

	public ServiceManager(Context context) {
		this.context = context;
	}

	public void startService() {
		// Runs first, so the service reads the current host and port.
		PushClientConfigInfo.loadConfig();
		Intent intent = new Intent(context, NotificationService.class);
		intent.setAction(NotificationService.SERVICE_NAME);
		context.startService(intent);
	}
}
