/*
 * Background service that keeps one XMPP connection to the push server and turns each notification
 * packet into a Notifier call. onCreate registers the IQ provider and starts a worker that checks
 * the connection every RECONNECT_DELAY and reconnects when it is missing or closed. connect
 * registers a random account on first use, logs in and publishes the connection under the
 * service's lock. onDestroy stops the worker and disconnects under that same lock.
 */
package com.quatetix.pushClient;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;

import com.quatetix.config.ConfigInfo;

import org.jivesoftware.smack.AccountManager;
import org.jivesoftware.smack.ConnectionConfiguration;
import org.jivesoftware.smack.PacketListener;
import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.filter.PacketTypeFilter;
import org.jivesoftware.smack.packet.Packet;
import org.jivesoftware.smack.provider.ProviderManager;

import java.util.UUID;

/**
 * 推送服务：连接推送服务器(XMPP)，第一次使用时注册本设备的账号，登录后把收到的通知交给 Notifier。
 * 连接断开或失败后每隔一段时间重连，服务停止时断开
 */
public class NotificationService extends Service {
	private static final String LOGTAG = LogUtil.makeLogTag(NotificationService.class);
	public static final String SERVICE_NAME = ConfigInfo.NOTIFI_SERVICE_NAME;
	/** 重连间隔(毫秒) */
	private static final long RECONNECT_DELAY = 10000;

	private volatile boolean running = false;
	private XMPPConnection connection;
	private Thread worker;

	@Override
	public IBinder onBind(Intent intent) {
		// The service is started, not bound, so binding returns null.
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		// Registered before any connection, so incoming notification IQs are parsed into
		// NotificationIQ, which the packet filter and cast below rely on.
		ProviderManager.getInstance().addIQProvider(NotificationIQ.ELEMENT, NotificationIQ.NAMESPACE,
				new NotificationIQProvider());
		running = true;
		worker = new Thread() {
			@Override
			public void run() {
				while (running) {
					try {
						if (connection == null || !connection.isConnected()) {
							connect();
						}
					} catch (Exception e) {
						Log.e(LOGTAG, "connect failed: " + e);
					}
					try {
						Thread.sleep(RECONNECT_DELAY);
					} catch (InterruptedException e) {
						return;
					}
				}
			}
		};
		worker.start();
	}

	private void connect() throws Exception {
		ConnectionConfiguration config = new ConnectionConfiguration(PushClientConfigInfo.getHost(),
				PushClientConfigInfo.getPort());
		config.setSecurityMode(ConnectionConfiguration.SecurityMode.disabled);
		config.setSASLAuthenticationEnabled(false);
		// The library's own reconnection is off; the worker loop handles retries instead.
		config.setReconnectionAllowed(false);
		XMPPConnection conn = new XMPPConnection(config);
		conn.connect();
		// With no saved username, the device registers a new random 32-hex-character account and
		// saves it before logging in.
		if (PushClientConfigInfo.getUsername() == null) {
			String username = UUID.randomUUID().toString().replace("-", "");
			String password = UUID.randomUUID().toString().replace("-", "");
			new AccountManager(conn).createAccount(username, password);
			PushClientConfigInfo.setAccount(username, password);
		}
		conn.login(PushClientConfigInfo.getUsername(), PushClientConfigInfo.getPassword(), "AndroidpnClient");
		conn.addPacketListener(new PacketListener() {
			public void processPacket(Packet packet) {
				NotificationIQ iq = (NotificationIQ) packet;
				new Notifier(NotificationService.this).notify(iq.getNotificationType(), iq.getNotificationCount(),
						iq.getLastReadTime());
			}
		}, new PacketTypeFilter(NotificationIQ.class));
		// If the service stopped while connecting, the new connection is dropped instead of
		// published, so onDestroy never misses one.
		synchronized (this) {
			if (!running) {
				conn.disconnect();
				return;
			}
			connection = conn;
		}
	}

	@Override
	public void onDestroy() {
		running = false;
		worker.interrupt();
		synchronized (this) {
			if (connection != null) {
				connection.disconnect();
			}
		}
		super.onDestroy();
	}
}
