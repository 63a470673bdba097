/*
 * Base activity that other screens extend: on creation it registers a receiver that finishes the
 * activity when the package-specific exit action is broadcast, and it unregisters that receiver on
 * destroy. On each stop it looks for saved crash report files and, unless the application object
 * already marks an upload as running, starts a background thread to send them. Each instance also
 * keeps its own string map for extra data and a URL history list that is used as a stack.
 */
package com.quatetix.myactivity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.webkit.WebView;

import com.quatetix.config.MyApplication;
import com.quatetix.contentView.ButtonWork;
import com.quatetix.crash.CrashHandler;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Activity抽象类，注册退出广播并在停止时上传崩溃报告
 */
public abstract class MyActivity extends Activity implements ButtonWork {

	public WebView webView;
	/** 收到退出广播时关闭当前Activity的接收器 **/
	ExitListenerReceiver exitre = new ExitListenerReceiver();

	private HashMap<String, String> extraData = new HashMap<String, String>();

	/**
	 * Used as a stack: addHistory pushes, getLastestUrl peeks at the top and getPreviousUrl pops
	 * the top.
	 */
	protected ArrayList<String> browserHistory = new ArrayList<String>();

	/**
	 * Empty default for ButtonWork; subclasses override it when they need a button action.
	 */
	public void buttonWork() {

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		RegListener();// 注册
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onStop() {
		super.onStop();

		CrashHandler crashHandler = CrashHandler.getInstance();
		String[] crFiles = crashHandler.getCrashReportFiles(this);
		if (!MyApplication.getInstance().getHadSend() && crFiles != null && crFiles.length > 0) {// 如果没发送且待发送文件大于0，则调用发送线程
			MyApplication.getInstance().setHadSend(true);// 用一个全局变量表示发送线程在运行
			// The flag is set before start(), so a stop in another activity during the upload sees
			// it and does not start a second sender.
			new UploadErrorThread(crashHandler).start();
		}
	}

	@Override
	protected void onDestroy() {
		// Unregisters the receiver from onCreate before the activity is torn down; without it
		// Android reports a leaked receiver for the destroyed activity.
		unregisterReceiver(exitre);
		super.onDestroy();

	}

	public void RegListener() {
		IntentFilter intentfilter = new IntentFilter();
		// The action is the package name plus a fixed suffix, so one broadcast of it finishes
		// every live instance that has registered.
		intentfilter.addAction(getPackageName() + "."
				+ "ExitListenerReceiver");
		registerReceiver(exitre, intentfilter);
	}

	class ExitListenerReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			MyActivity.this.finish();
		}
	}

	public String getExtraData(String key) {
		return extraData.get(key);
	}

	public void setExtraData(String key, String value) {
		extraData.put(key, value);
	}

	public HashMap<String, String> getAllExtraData() {
		return this.extraData;
	}

	public String getPreviousUrl() {
		String url = null;

		int size = browserHistory.size();

		// Pops the current URL and returns the new top, e.g. [a, b, c] becomes [a, b] and returns
		// b; with one entry it empties the list and returns null, and with none it returns null.
		if (size > 1) {
			browserHistory.remove(size - 1);
			url = browserHistory.get(size - 2);
		} else if (size == 1) {
			browserHistory.remove(0);
		}
		return url;
	}

	public String getLastestUrl() {
		String url = null;

		int len = browserHistory.size();

		if (len > 0) {
			url = browserHistory.get(len - 1);
		}
		return url;
	}

	public void addHistory(String newUrl) {
		browserHistory.add(newUrl);
	}

	public int historyCount() {
		return browserHistory.size();
	}

	/**
	 * 上传错误信息
	 */
	private class UploadErrorThread extends Thread {
		private CrashHandler crashHandler;

		public UploadErrorThread(CrashHandler crashHandler) {
			this.crashHandler = crashHandler;
		}

		@Override
		public void run() {
			crashHandler.sendCrashReportsToServer(MyActivity.this);// 发送
			// Cleared only after sending returns, so a later stop can start a new upload.
			MyApplication.getInstance().setHadSend(false);
		}
	}
}
