/*
 * XMPP IQ packet for push notifications. It carries an optional type, count and last-read time as
 * strings and writes them back out as a notification element in its namespace.
 */
package com.quatetix.pushClient;

import org.jivesoftware.smack.packet.IQ;

/**
 * 推送服务器发来的通知：类型、数量和最后阅读时间
 */
public class NotificationIQ extends IQ {
	/**
	 * The element name and namespace also key the IQ provider that NotificationService registers.
	 */
	public static final String ELEMENT = "notification";
	public static final String NAMESPACE = "androidpn:iq:notification";
	private String notificationType;
	private String notificationCount;
	private String lastReadTime;

	public String getNotificationType() {
		return notificationType;
	}

	public void setNotificationType(String notificationType) {
		this.notificationType = notificationType;
	}

	public String getNotificationCount() {
		return notificationCount;
	}

	public void setNotificationCount(String notificationCount) {
		this.notificationCount = notificationCount;
	}

	public String getLastReadTime() {
		return lastReadTime;
	}

	public void setLastReadTime(String lastReadTime) {
		this.lastReadTime = lastReadTime;
	}

	@Override
	public String getChildElementXML() {
		StringBuilder buf = new StringBuilder("<" + ELEMENT + " xmlns=\"" + NAMESPACE + "\">");
		append(buf, "notificationType", notificationType);
		append(buf, "notificationCount", notificationCount);
		append(buf, "lastReadTime", lastReadTime);
		return buf.append("</" + ELEMENT + ">").toString();
	}

	/**
	 * Null fields are left out rather than written empty. Example: count "3" with the other fields
	 * null gives <notification xmlns=...><notificationCount>3</notificationCount></notification>.
	 */
	private static void append(StringBuilder buf, String name, String value) {
		if (value != null) {
			buf.append("<" + name + ">").append(value).append("</" + name + ">");
		}
	}
}
