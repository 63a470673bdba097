/*
 * download calls start on a new Update and returns without waiting for it.
 */
package com.quatetix.FileUtils.local;

import android.content.Context;

import com.quatetix.update.Update;

/**
 * 推送通知有新版本时，下载并安装最新的程序
 */
public class DownloadUtils {
	private Context context;

	public DownloadUtils(Context context) {
		this.context = context;
	}

	public void download() {
		new Update().start();
	}
}
