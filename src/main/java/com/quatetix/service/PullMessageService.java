/*
 * Runs a worker thread that, once a V8 id is known, fetches the message-reminder list about once a
 * minute until the service is destroyed or a fetch returns no response code. For each reminder
 * with a positive count, it compares the count with the value stored in ConfigInfo. It raises a
 * notification through Notifier only when that count has changed, using code "1" for friendsApp,
 * "4" for feedRe and "5" for at. The volatile isStop flag is the only link between onDestroy and
 * the worker thread.
 */
package com.quatetix.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import com.quatetix.FileUtils.MessageReminderUtils;
import com.quatetix.config.ConfigInfo;
import com.quatetix.config.MyWbInfo;
import com.quatetix.log.LOG;
import com.quatetix.pushClient.Notifier;

import java.util.ArrayList;
import java.util.HashMap;

public class PullMessageService extends Service {
	private static final String LogTag = "DownloadService2";
	/**
	 * Set by onDestroy on the main thread and read by the worker loop; volatile makes the change
	 * visible, so the loop exits after its current pass.
	 */
	private volatile boolean isStop = false;
	private boolean needGetToken = true;
	private String TokenRspCode = null;

	@Override
	public IBinder onBind(Intent arg0) {
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		// Started in onCreate rather than onStart, so repeated startService calls on a running
		// instance do not add more worker threads.
		new GetMessageReminder(this).start();

	}

	@Override
	public void onStart(Intent intent, int startId) {

		super.onStart(intent, startId);
	}

	public boolean isStop() {
		return isStop;
	}

	public void setStop(boolean isStop) {
		this.isStop = isStop;
	}

	@Override
	public void onDestroy() {
		setStop(true);
		super.onDestroy();
	}

	private class GetMessageReminder extends Thread {
		private Context context;

		public GetMessageReminder(Context context) {
			this.context = context;
		}

		public void run() {
			LOG.LOG(4, LogTag, "is Stop PullMessageService " + isStop);
			while (!isStop) {	
				if (MyWbInfo.getV8Id() == null || MyWbInfo.getV8Id().equals("")) {	
					continue;
				}
				ArrayList<HashMap<String, String>> tiXingList = new ArrayList<HashMap<String, String>>();
				String rspCode = new MessageReminderUtils()
						.getMsgRemindeList(tiXingList);
				// A null code ends the worker thread for good, but this does not stop the service
				// itself.
				if (rspCode == null) {
					break;
				} else if (rspCode.equals("00000000")) {
					for (HashMap<String, String> hashMap : tiXingList) {
						String type = hashMap.get("Type");
						String value = hashMap.get("Value");
						// Value must parse as an integer; a missing or non-numeric Value throws
						// and ends the thread. Counts of zero or less are skipped, so a drop to 0
						// leaves the stored count as it was.
						if (Integer.valueOf(value).intValue() <= 0) {
							continue;
						}
						if (type.equals("msg")) {
							// 私信提醒不在此处通知
						} else if (type.equals("friendsApp")) {
							// Notifies only on a change: stored "3" and new "5" stores "5" and
							// notifies with code "1", while a later poll that again returns "5"
							// stays silent.
							if (!value.equals(ConfigInfo.getFriendAppCount())) {
								ConfigInfo.setFriendAppCount(value);
								new Notifier(context).notify("1", value,
										"0");
							}
							ConfigInfo.setFriendAppCount(value);
						} else if (type.equals("feedRe")) {
							String latGetFeedDate = hashMap
									.get("LatGetFeedDate");
							if (latGetFeedDate == null
									|| latGetFeedDate.equals("")) {
								// A missing date becomes "0", which is both stored and passed to
								// the notification.
								latGetFeedDate = "0";
								ConfigInfo.setLatFeedReDate(latGetFeedDate);
							}
							if (!value.equals(ConfigInfo.getFeedReCount())) {
								ConfigInfo.setFeedReCount(value);
								new Notifier(context).notify("4", value,
										latGetFeedDate);
							}
							ConfigInfo.setFeedReCount(value);
						} else if (type.equals("at")) {
							String latAtFeedDate = hashMap.get("latGetAtDate");
							if (latAtFeedDate == null
									|| latAtFeedDate.equals("")) {
								latAtFeedDate = "0";
								ConfigInfo.setLatFeedAtDate(latAtFeedDate);
							}
							if (!value.equals(ConfigInfo.getFeedAtCount())) {
								ConfigInfo.setFeedAtCount(value);
								new Notifier(context).notify("5", value,
										latAtFeedDate);
							}
							ConfigInfo.setFeedAtCount(value);
						}
					}
				} else {
					needGetToken = true;
				}

				try {
					// One-minute pause between fetches; an interrupt is only logged, after which
					// the loop checks isStop again.
					Thread.sleep(1000 * 60);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
		}
	}
}
