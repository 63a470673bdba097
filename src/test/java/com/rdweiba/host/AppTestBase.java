package com.rdweiba.host;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.quatetix.utils.ParseXmlFather;

import org.junit.After;
import org.junit.Before;
import org.robolectric.RuntimeEnvironment;

import java.util.function.BooleanSupplier;

/**
 * Runs the app against the backend server's stand-in, started fresh for each test.
 */
public abstract class AppTestBase {
	protected BackendServer server;

	@Before
	public void startServer() throws Exception {
		server = new BackendServer();
		server.start();
		ParseXmlFather.setLastTime();
	}

	@After
	public void stopServer() {
		server.stop();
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

	/** Waits for the app to start an activity and returns its intent. */
	protected Intent nextStartedActivity() throws InterruptedException {
		Intent[] next = new Intent[1];
		waitFor(() -> (next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
		return next[0];
	}
}
