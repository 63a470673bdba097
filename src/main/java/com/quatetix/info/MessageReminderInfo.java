/*
 * Carries unread counts for mentions, the friend circle, private messages, SMS and comments, each
 * with the time it was last fetched. Every value, counts included, is a String stored and returned
 * as set.
 */
package com.quatetix.info;

/**
 * 消息提VO
 */
public class MessageReminderInfo {
	/**
	 * 新的@消息数
	 */
	private String atCount; 
	/**
	 * 最近一次@消息的获取时间
	 */
	private String latGetAtDate;
	/**朋友圈的新消息数**/
	private String friendsAppCount; 
	/**新的私信总数**/
	private String  msgCount; 
	/**新的短信总数**/
	private String  smsCount; 
	/**新评论的消息数**/
	private String feedReCount;
	
	/**获取朋友圈最近获取时间**/
	private String latGetFridDate;
	/**获取私信最近获取时间**/
	private String latGetMsgDate;
	/**获取短信最近获取时间**/
	private String latGetSmsDate;
	/**获取评论最近获取时间**/
	private String latGetFeedDate;
	
	/**
	 * Counts are Strings, so a caller needing a number must parse them, and Integer.parseInt
	 * throws NumberFormatException for null or non-numeric text.
	 */
	public String getAtCount() {
		return atCount;
	}

	public void setAtCount(String atCount) {
		this.atCount = atCount;
	}

	/**
	 * Fetch times are kept as text with no format enforced. Comparing them as Strings orders them
	 * correctly only if every writer uses the same zero-padded format.
	 */
	public String getLatGetAtDate() {
		return latGetAtDate;
	}

	public void setLatGetAtDate(String latGetAtDate) {
		this.latGetAtDate = latGetAtDate;
	}

	public String getFriendsAppCount() {
		return friendsAppCount;
	}

	public void setFriendsAppCount(String friendsAppCount) {
		this.friendsAppCount = friendsAppCount;
	}

	public String getMsgCount() {
		return msgCount;
	}

	public void setMsgCount(String msgCount) {
		this.msgCount = msgCount;
	}

	public String getSmsCount() {
		return smsCount;
	}

	public void setSmsCount(String smsCount) {
		this.smsCount = smsCount;
	}

	/**
	 * Like the other counts, this is null until set.
	 */
	public String getFeedReCount() {
		return feedReCount;
	}

	public void setFeedReCount(String feedReCount) {
		this.feedReCount = feedReCount;
	}

	public String getLatGetFridDate() {
		return latGetFridDate;
	}

	public void setLatGetFridDate(String latGetFridDate) {
		this.latGetFridDate = latGetFridDate;
	}

	public String getLatGetMsgDate() {
		return latGetMsgDate;
	}

	public void setLatGetMsgDate(String latGetMsgDate) {
		this.latGetMsgDate = latGetMsgDate;
	}

	public String getLatGetSmsDate() {
		return latGetSmsDate;
	}

	public void setLatGetSmsDate(String latGetSmsDate) {
		this.latGetSmsDate = latGetSmsDate;
	}

	public String getLatGetFeedDate() {
		return latGetFeedDate;
	}

	public void setLatGetFeedDate(String latGetFeedDate) {
		this.latGetFeedDate = latGetFeedDate;
	}

}
