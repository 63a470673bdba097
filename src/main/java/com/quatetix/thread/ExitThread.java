/*
 * Runs the app's exit routine on a thread with its own looper, then restarts the package through
 * ActivityManager.
 */
package com.quatetix.thread;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.os.Looper;

import com.quatetix.config.MyApplication;
import com.quatetix.utils.StartAndEnd;

/**
 * 退出应用的线程，然后关闭整个应用
 * */
public class ExitThread extends Thread {

	private Activity activity;

	public ExitThread(Activity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		Looper.prepare();
		super.run();

		new StartAndEnd().onOut(activity);
        // loop() blocks until this thread's looper quits, so restartPackage runs only after that.
        Looper.loop();
        ActivityManager am = (ActivityManager) activity.getSystemService(Context.ACTIVITY_SERVICE); 
        am.restartPackage(MyApplication.getInstance().getPackageName()); 
	}
}
