/*
 * Turns a push notification's type, count and last-read time into an Android status bar
 * notification whose tap opens the matching screen, and records counts and read times in
 * ConfigInfo. notify() builds one Notification with shared settings, then a single branch per type
 * string picks the target activity, request code, message and notification id. The private message
 * type first loads conversations and messages through LoadSMS before posting, and the download
 * type starts DownloadUtils without posting anything. Unknown types do nothing, and any exception,
 * including one from a null type, is caught and printed.
 */
package com.quatetix.pushClient;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;

import com.rdweiba.main.R;
import com.quatetix.FileUtils.local.DownloadUtils;
import com.quatetix.chat.IMessageManageImpl;
import com.quatetix.config.ConfigInfo;
import com.quatetix.log.LOG;
import com.quatetix.view.weiba.ChatListActivity;
import com.quatetix.view.weiba.HomeActivity;
import com.quatetix.view.weiba.RelationActivity;

import java.util.Random;

public class Notifier {

	private static final String LOGTAG = LogUtil.makeLogTag(Notifier.class);
	
	public static final int NotificationId_FriendApp=10000;//好友申请
	public static final int NotificationId_Sms=10001;//私信
	public static final int NotificationId_FeedReply=10002;//动态回复
	public static final int NotificationId_FeedAt=10003;//动态@
	/**
	 * Type codes compared against notificationType; MSG has no branch in notify(), so that type
	 * produces nothing.
	 */
	public static final String FRIENDSAPP="1";
	public static final String MSG="2";
	public static final String SMS="3";
	public static final String FEEDRE="4";
	public static final String FEEDAT="5";
	public static final String LOAD="6";

	private static final Random random = new Random(System.currentTimeMillis());
	private Context context;
	private SharedPreferences sharedPrefs;
	private NotificationManager notificationManager;

	public Notifier(Context context) {
		this.context = context;
		this.sharedPrefs = context.getSharedPreferences("client_preferences", Context.MODE_PRIVATE);
		this.notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
	}
	
	public void notify(String notificationType,String notificationCount,String lastReadTime) {
		Log.d(LOGTAG, "notify()...");

		Log.d(LOGTAG, "notificationType=" + notificationType);
		Log.d(LOGTAG, "notificationCount=" + notificationCount);
		Log.d(LOGTAG, "lastReadTime=" + lastReadTime);

		PendingIntent contentIntent;

		Notification notification = new Notification();
		notification.icon = R.drawable.icon;
		// Lights, sound and vibration are combined as default bits; FLAG_AUTO_CANCEL removes the
		// notification when the user taps it.
		notification.defaults = Notification.DEFAULT_LIGHTS;
		notification.defaults |= Notification.DEFAULT_SOUND;
		notification.defaults |= Notification.DEFAULT_VIBRATE;
		notification.flags = notification.flags | Notification.FLAG_AUTO_CANCEL;
		notification.when = System.currentTimeMillis();	
		try {
			Intent intent = new Intent();
			/*通知规则：
			 * 1 每类通知使用固定的通知ID，同类只显示一个通知
			  	FRIENDSAPP:显示未处理的关注请求数
			  	SMS：提示有新的私信
			  	FEEDRE：显示未查看的回复数
			  	FEEDAT：显示未查看的@数
			 * 2 点击通知时弹到相对应的界面
			  	FRIENDSAPP：进关系列表
			  	SMS：进私信会话列表
			  	FEEDRE、FEEDAT：进主页相应的动态列表
			 */
			intent.putExtra("IsFromNotice", true);
			if(notificationType.equals(FRIENDSAPP)){
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				intent.setClass(context, RelationActivity.class);				
				intent.putExtra("Type",2);
				// Each branch uses its own request code (0 to 3); the two HomeActivity intents
				// differ only in extras, which PendingIntent matching ignores, so distinct codes
				// keep FLAG_UPDATE_CURRENT from overwriting one with the other.
				contentIntent = PendingIntent.getActivity(context, 0, intent,PendingIntent.FLAG_UPDATE_CURRENT);
				ConfigInfo.setFriendAppCount(notificationCount);
				String message="您有未处理的关注请求"+notificationCount+"个";
				notification.tickerText = message;
				notification.setLatestEventInfo(context, "",
						message, contentIntent);
				this.notificationManager.notify(NotificationId_FriendApp, notification);
			}
			else if(notificationType.equals(SMS)){
				// Parsed before anything else in this branch, so a non-numeric count throws
				// NumberFormatException, skips loading and posting, and lands in the catch below.
				int SmsCount= Integer.valueOf(notificationCount);//需要的
				LoadSMS loadSMS = new LoadSMS(this.context);
				// Messages are stored before the notification is built, so they are in place
				// before the user can open the chat list from it.
				loadSMS.load();
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				intent.setClass(context, ChatListActivity.class);
				contentIntent = PendingIntent.getActivity(context, 1, intent,PendingIntent.FLAG_UPDATE_CURRENT);
				int totalCount =  IMessageManageImpl.getNewDHChatCount();
				String message="您有新的私信，请查收！";
				notification.tickerText = message;
				notification.setLatestEventInfo(context, "",
						message, contentIntent);
				LOG.LOG(4, LOGTAG,"totalCount = "+totalCount+" isSession :"+ConfigInfo.getIsSession());
				// Posts only when the pushed count is positive and ConfigInfo.getIsSession() is
				// false; otherwise messages are still loaded but no notification appears.
				if(SmsCount > 0&&!ConfigInfo.getIsSession())
					this.notificationManager.notify(NotificationId_Sms, notification);
			}else if(notificationType.equals(FEEDRE)){
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				intent.setClass(context, HomeActivity.class);				
				intent.putExtra("Type",2);
				contentIntent = PendingIntent.getActivity(context, 2, intent,PendingIntent.FLAG_UPDATE_CURRENT);
				ConfigInfo.setFeedReCount(notificationCount);
				String message="您有未查看的动态回复"+notificationCount+"条";
				notification.tickerText = message;
				notification.setLatestEventInfo(context, "",
						message, contentIntent);
				this.notificationManager.notify(NotificationId_FeedReply, notification);
				// The last-read time is saved only after the notification is posted; if posting
				// throws, it is not recorded.
				ConfigInfo.setLatFeedReDate(lastReadTime);
			}else if(notificationType.equals(FEEDAT)){
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				intent.setClass(context, HomeActivity.class);				
				intent.putExtra("Type",1);
				contentIntent = PendingIntent.getActivity(context, 3, intent,PendingIntent.FLAG_UPDATE_CURRENT);
				ConfigInfo.setFeedAtCount(notificationCount);
				String message="您有未查看的@我的动态"+notificationCount+"条";
				notification.tickerText = message;
				notification.setLatestEventInfo(context, "",
						message, contentIntent);
				this.notificationManager.notify(NotificationId_FeedAt, notification);
				ConfigInfo.setLatFeedAtDate(lastReadTime);
			}else if(notificationType.equals(LOAD)){
				//开始下载最新的apk文件
				DownloadUtils du = new DownloadUtils(this.context);
				du.download();
			}
		}
		catch(Exception e){
			// A failure in any branch stops here and never reaches the caller; effects already
			// applied, such as counts saved to ConfigInfo, remain.
			e.printStackTrace();
		}
		
	}



}
