/*
 * An Application class that stores itself in a static field at construction, so Instance() returns
 * it once the process has created it. It also installs the crash handler in onCreate.
 */
package org.zlibrary.ui.android.library;

import com.Zaltero.Mobile.PDF.ZalteroApplication;
import com.quatetix.crash.CrashHandler;

/**
 * 应用的 Application：PDF 阅读器的 ZalteroApplication，同时是 quatetix 部分通过
 * MyApplication.getInstance() 使用的进程级 Context。
 */
public class ZLAndroidApplication extends ZalteroApplication {
	private static ZLAndroidApplication instance;

	/** 崩溃报告上传线程是否在运行 */
	private boolean hadSend = false;

	public ZLAndroidApplication() {
		instance = this;
	}

	public static ZLAndroidApplication Instance() {
		return instance;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		// Called after super.onCreate, so the parent application is set up first.
		CrashHandler.getInstance().init(this);
	}

	public boolean getHadSend() {
		return hadSend;
	}

	public void setHadSend(boolean hadSend) {
		this.hadSend = hadSend;
	}
}
