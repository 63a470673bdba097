/*
 * Tests the push client against the test host's PushServer. After login the app starts
 * NotificationService, which registers with and logs in to the push server and turns pushes into
 * notifications that open their screens. On logout that service stops together with the pull
 * service. The before-method starts the push server and logs in to the backend, and the
 * after-method destroys the service if one was built and then stops the push server.
 */
package com.quatetix.pushClient;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.quatetix.chat.IMessageManageImpl;
import com.quatetix.config.ConfigInfo;
import com.quatetix.service.NotificationServiceBootReceiver;
import com.quatetix.service.PullMessageService;
import com.quatetix.utils.StartAndEnd;
import com.quatetix.view.login.LoginActivity;
import com.quatetix.view.weiba.RelationActivity;
import com.rdweiba.host.AppTestBase;
import com.rdweiba.host.BackendServer.Account;
import com.rdweiba.host.PushServer;
import com.rdweiba.host.RelationStore;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PushTest extends AppTestBase {
	private PushServer push;
	private Account me;
	/**
	 * Set only by loggedInApp, so tests that never call it leave it null.
	 */
	private ServiceController<NotificationService> service;

	@Before
	public void startPush() throws Exception {
		push = new PushServer();
		push.start();
		me = registeredAndLoggedIn();
	}

	@After
	public void stopPush() throws Exception {
		if (service != null) {
			service.destroy();
		}
		push.stop();
	}

	/** Logs in as the app does and runs the push service that it starts. */
	private Activity loggedInApp() throws Exception {
		Activity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
		// onLoginOK starts services through the application; the loop drains that queue and keeps
		// the last NotificationService intent, which the test then runs itself.
		new StartAndEnd().onLoginOK(activity);
		Intent started = null;
		for (Intent i; (i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null;) {
			if (NotificationService.class.getName().equals(i.getComponent().getClassName())) {
				started = i;
			}
		}
		service = Robolectric.buildService(NotificationService.class, started).create().startCommand(0, 1);
		// Returns once the push server counts exactly one login.
		waitFor(() -> push.loggedIn() == 1);
		return activity;
	}

	private Notification shown(int id) {
		NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.NOTIFICATION_SERVICE);
		// Null until a notification has been posted under id.
		return shadowOf(manager).getNotification(id);
	}

	@Test
	public void afterLoginThePushServiceRegistersLogsInAndTheBootReceiverStartsItToo() throws Exception {
		loggedInApp();
		// Registration leaves one push account, named by the username the client saved.
		assertEquals(1, push.accounts.size());
		assertTrue(push.accounts.containsKey(PushClientConfigInfo.getUsername()));

		// The boot receiver starts both the push service and the pull service.
		new NotificationServiceBootReceiver().onReceive(RuntimeEnvironment.getApplication(), new Intent(Intent.ACTION_BOOT_COMPLETED));
		List<String> started = new ArrayList<String>();
		for (Intent i; (i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null;) {
			started.add(i.getComponent().getClassName());
		}
		assertTrue(started.contains(NotificationService.class.getName()));
		assertTrue(started.contains(PullMessageService.class.getName()));
	}

	@Test
	public void notificationsAreShownAndOpenTheirScreens() throws Exception {
		loggedInApp();
		Account friend = server.addAccount("friend01", "x", "朋友");
		// Each push is followed by a wait for its notification. Kind 1 opens RelationActivity and
		// saves its count of 2. Kind 3 makes the client fetch the stored message, marking it
		// delivered and counting one new chat message from the friend. Kind 5 saves its third
		// value as the latest feed-at date.
		push.push("1", "2", "0");
		waitFor(() -> shown(Notifier.NotificationId_FriendApp) != null);
		Intent opens = shadowOf(shown(Notifier.NotificationId_FriendApp).contentIntent).getSavedIntent();
		assertEquals(RelationActivity.class.getName(), opens.getComponent().getClassName());
		assertEquals("2", ConfigInfo.getFriendAppCount());

		RelationStore.Sms sms = new RelationStore.Sms();
		sms.from = friend;
		sms.to = me;
		sms.content = "在吗";
		server.relations.sms.add(sms);
		push.push("3", "1", "0");
		waitFor(() -> shown(Notifier.NotificationId_Sms) != null);
		assertTrue(sms.delivered);
		assertEquals(1, IMessageManageImpl.getDHChatNewMessageCount(friend.v8Id));

		push.push("5", "3", "20261216000000");
		waitFor(() -> shown(Notifier.NotificationId_FeedAt) != null);
		assertEquals("20261216000000", ConfigInfo.getLatFeedAtDate());
	}

	@Test
	public void thePullServiceUpdatesTheReminderCounts() throws Exception {
		Account friend = server.addAccount("friend01", "x", "朋友");
		server.weiba.post(friend, "14", "@读书人 你好", null, null);
		// The pull service alone, without a push login, picks up the mention and stores a feed-at
		// count of 1; it is destroyed in finally so a failed wait does not leave it running.
		ServiceController<PullMessageService> pull = Robolectric.buildService(PullMessageService.class).create();
		try {
			waitFor(() -> "1".equals(ConfigInfo.getFeedAtCount()));
		} finally {
			pull.destroy();
		}
	}

	@Test
	public void logoutStopsBothServicesAndClearsThePushAccount() throws Exception {
		Activity activity = loggedInApp();
		// Logout clears the push username and stops both services, which are matched here by the
		// action of each stopped intent.
		loggedOut(activity);
		assertNull(PushClientConfigInfo.getUsername());
		List<String> stopped = new ArrayList<String>();
		for (Intent i; (i = shadowOf(RuntimeEnvironment.getApplication()).getNextStoppedService()) != null;) {
			stopped.add(i.getAction());
		}
		assertTrue(stopped.contains(ConfigInfo.NOTIFI_SERVICE_NAME));
		assertTrue(stopped.contains(ConfigInfo.PULL_MESSAGE_NAME));
	}
}
