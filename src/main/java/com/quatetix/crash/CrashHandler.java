/*
 * Writes uncaught exceptions as stack-trace files in the app's private files directory, then
 * uploads them later and deletes each one the server accepts. init must run first. It stores the
 * context used for writing and installs this handler, keeping the previous default so that, when
 * one was set, it still gets the crash after the report is saved. Uploading is a separate call
 * that lists files ending in .cr and sends each file's text. Only files whose response code is
 * "00000000" are removed, so failed uploads stay for the next attempt.
 */
package com.quatetix.crash;

import android.content.Context;
import android.util.Log;

import com.quatetix.log.LOG;
import com.quatetix.soap.WB_ErrorUpUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FilenameFilter;
import java.io.PrintWriter;
import java.io.StringWriter;

/**
 * 未捕获异常处理：把异常写成应用私有目录下的报告文件，下次在 MyActivity.onStop 时上传
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {
	private static final String LogTag = "CrashHandler";
	private static final String CRASH_REPORTER_EXTENSION = ".cr";
	/** 上传时的错误类型 */
	private static final String ERROR_TYPE = "C";
	/**
	 * Eager singleton whose context stays null until init. Saving before init throws inside the
	 * try and returns null.
	 */
	private static CrashHandler instance = new CrashHandler();
	private Thread.UncaughtExceptionHandler defaultHandler;
	private Context context;

	private CrashHandler() {
	}

	public static CrashHandler getInstance() {
		return instance;
	}

	public void init(Context ctx) {
		context = ctx;
		// Captured before replacing it, so uncaughtException can pass the crash on afterwards.
		defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
		Thread.setDefaultUncaughtExceptionHandler(this);
	}

	@Override
	public void uncaughtException(Thread thread, Throwable ex) {
		saveCrashInfoToFile(ex);
		if (defaultHandler != null) {
			defaultHandler.uncaughtException(thread, ex);
		}
	}

	/** 保存错误报告，返回文件名 */
	public String saveCrashInfoToFile(Throwable ex) {
		StringWriter writer = new StringWriter();
		ex.printStackTrace(new PrintWriter(writer));
		// The millisecond timestamp keeps file names apart, and the .cr ending is what
		// getCrashReportFiles matches.
		String fileName = "crash-" + System.currentTimeMillis() + CRASH_REPORTER_EXTENSION;
		try {
			FileOutputStream out = context.openFileOutput(fileName, Context.MODE_PRIVATE);
			try {
				out.write(writer.toString().getBytes("UTF-8"));
			} finally {
				out.close();
			}
			return fileName;
		} catch (Exception e) {
			LOG.LOG(Log.ERROR, LogTag, "保存错误报告失败" + e);
			return null;
		}
	}

	public String[] getCrashReportFiles(Context ctx) {
		return ctx.getFilesDir().list(new FilenameFilter() {
			public boolean accept(File dir, String name) {
				return name.endsWith(CRASH_REPORTER_EXTENSION);
			}
		});
	}

	/** 逐个上传报告，上传成功的删除 */
	public void sendCrashReportsToServer(Context ctx) {
		String[] files = getCrashReportFiles(ctx);
		if (files == null) {
			return;
		}
		for (String name : files) {
			File file = new File(ctx.getFilesDir(), name);
			try {
				byte[] data = new byte[(int) file.length()];
				FileInputStream in = new FileInputStream(file);
				try {
					in.read(data);
				} finally {
					in.close();
				}
				String rspCode = new WB_ErrorUpUtil(ERROR_TYPE, new String(data, "UTF-8")).getRspCode();
				if ("00000000".equals(rspCode)) {
					file.delete();
				}
			} catch (Exception e) {
				LOG.LOG(Log.ERROR, LogTag, "上传错误报告失败" + e);
			}
		}
	}
}
