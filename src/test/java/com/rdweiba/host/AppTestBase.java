package com.rdweiba.host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.widget.ListView;

import com.quatetix.config.ConfigInfo;
import com.quatetix.config.RegisterCA;
import com.quatetix.soap.TokenIdUtil;
import com.quatetix.thread.LogoutThread;
import com.quatetix.soap.WB_LoginUtil;
import com.quatetix.utils.ParseXmlFather;

import org.junit.After;
import org.junit.Before;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

/**
 * Runs the app against the backend server's stand-in, started fresh for each test.
 */
public abstract class AppTestBase {
	protected BackendServer server;

	@Before
	public void startServer() throws Exception {
		// the app's singletons outlive the application of the test before
		java.lang.reflect.Field db = com.quatetix.Db.DBHelper.class.getDeclaredField("instance");
		db.setAccessible(true);
		db.set(null, null);
		com.quatetix.chat.IMessageManageImpl.clearDHChatList();
		server = new BackendServer();
		server.start();
		ParseXmlFather.setLastTime();
	}

	@After
	public void stopServer() throws InterruptedException {
		// the app's own threads still at work would reach into the next test
		for (int i = 0; i < 250 && appThreadsBusy(); i++) {
			Thread.sleep(20);
		}
		server.stop();
	}

	private static boolean appThreadsBusy() {
		for (Map.Entry<Thread, StackTraceElement[]> t : Thread.getAllStackTraces().entrySet()) {
			boolean app = false;
			for (StackTraceElement frame : t.getValue()) {
				if (frame.getClassName().startsWith("android.os.Looper") || frame.getClassName().startsWith("java.lang.Thread")
						&& frame.getMethodName().equals("sleep")) {
					app = false;
					break;
				}
				app |= frame.getClassName().startsWith("com.quatetix.");
			}
			if (app && t.getKey().isAlive()) {
				return true;
			}
		}
		return false;
	}

	/** Registers the device and logs in as a new account, as the start-up and login screens do. */
	protected BackendServer.Account registeredAndLoggedIn() {
		if (new RegisterCA().registerCA() != RegisterCA.SW_SUCCESS) {
			throw new AssertionError("device registration failed");
		}
		BackendServer.Account account = server.addAccount("reader01", ConfigInfo.getPassWordMd5("secret1"), "读书人");
		ConfigInfo.setLoginName("reader01");
		ConfigInfo.setLoginPasswordMd5(ConfigInfo.getPassWordMd5("secret1"));
		TokenIdUtil.getTokenId();
		new WB_LoginUtil(new String[] { "loginName", "password" },
				new String[] { "reader01", ConfigInfo.getPassWordMd5("secret1") }).getLoginRsp(null);
		ConfigInfo.setTagLogin(0);
		return account;
	}

	/** Lets the app's threads and main looper run until the condition holds (10 s at most). */
	protected void waitFor(BooleanSupplier condition) throws InterruptedException {
		for (int i = 0; i < 500; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean()) {
				return;
			}
			Thread.sleep(20);
		}
		throw new AssertionError("timed out");
	}

	/** A small PNG picture of one colour. */
	protected static byte[] png(int color) {
		Bitmap bitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
		bitmap.eraseColor(color);
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		return out.toByteArray();
	}

	/** Lists a version of the shell's apk on the server, with the MD5 of md5Of as its checksum. */
	protected void publish(String version, byte[] apk, byte[] md5Of) throws Exception {
		String md5 = String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(md5Of)));
		server.files.put("SanWei_XHPMReader.apk", apk);
		server.versions.clear();
		server.versions.add(new String[] { "SanWei_XHPMReader", version, "SanWei_XHPMReader.apk", md5 });
	}

	/** The rows of a list, without its header and footer views. */
	protected static int rows(ListView list) {
		return list.getAdapter() == null ? 0 : list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
	}

	/** Logs out as the switch-account and exit paths do, and waits for the logout thread's answer. */
	protected void loggedOut(Activity activity) throws InterruptedException {
		List<Integer> done = new ArrayList<Integer>();
		new LogoutThread(activity, new Handler(Looper.getMainLooper()) {
			@Override
			public void handleMessage(android.os.Message msg) {
				done.add(msg.what);
			}
		}).start();
		waitFor(() -> !done.isEmpty());
	}

	/** Waits for the app to start an activity and returns its intent. */
	protected Intent nextStartedActivity() throws InterruptedException {
		Intent[] next = new Intent[1];
		waitFor(() -> (next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
		return next[0];
	}
}
