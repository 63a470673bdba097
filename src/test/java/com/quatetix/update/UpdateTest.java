/*
 * Drives Update against the test backend and checks the first message code it posts. Each test
 * publishes a version code relative to ConfigInfo.getVersionCode(), together with two byte arrays.
 * Then check() fetches a token, registers a main-looper Handler that records every msg.what,
 * starts the update, and blocks in waitFor until a code arrives. The assertions compare that code
 * with Update's MESSAGE_ and SW_ constants.
 */
package com.quatetix.update;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.quatetix.config.ConfigInfo;
import com.quatetix.soap.TokenIdUtil;
import com.rdweiba.host.AppTestBase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class UpdateTest extends AppTestBase {

	private int check() throws Exception {
		// The token is fetched before start() so the update request has one to send; the return
		// value is not needed.
		TokenIdUtil.getTokenId();
		List<Integer> results = new ArrayList<Integer>();
		Update update = new Update();
		update.setMessageHandler(new Handler(Looper.getMainLooper()) {
			@Override
			public void handleMessage(Message msg) {
				results.add(msg.what);
			}
		});
		update.start();
		// Only the first code is returned; later messages still land in results but no test looks
		// at them.
		waitFor(() -> !results.isEmpty());
		return results.get(0);
	}

	@Test
	public void aNewerVersionIsDownloadedCheckedAndInstalled() throws Exception {
		byte[] apk = "new reader".getBytes();
		// A version code one above the running build counts as newer, so the expected result is
		// MESSAGE_INSTALL_APK followed by an ACTION_VIEW intent on SanWei_XHPMReader.apk.
		publish(String.valueOf(ConfigInfo.getVersionCode() + 1), apk, apk);
		assertEquals(Update.MESSAGE_INSTALL_APK, check());
		Intent install = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		assertTrue(install.getData().getPath().endsWith("SanWei_XHPMReader.apk"));
	}

	@Test
	public void nothingNewerIsLatestAndABadChecksumIsRefused() throws Exception {
		byte[] apk = "same reader".getBytes();
		publish(String.valueOf(ConfigInfo.getVersionCode()), apk, apk);
		assertEquals(Update.MESSAGE_LATEST_APK, check());

		// Above, both arrays were the same bytes; here the second differs, and the newer version
		// must end in SW_DOWNLOAD_APK_ERROR instead of an install.
		publish(String.valueOf(ConfigInfo.getVersionCode() + 1), apk, "other".getBytes());
		assertEquals(Update.SW_DOWNLOAD_APK_ERROR, check());
	}
}
