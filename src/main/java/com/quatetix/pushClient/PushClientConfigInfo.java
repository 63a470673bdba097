/*
 * Static access to push settings in the private client_preferences file: server host and port
 * copied through ConfigInfo.getV8Config, plus the device's push account. loadConfig must run
 * before getHost returns anything. getPort falls back to 5222, and the account getters return null
 * until setAccount.
 */
package com.quatetix.pushClient;

import android.content.Context;
import android.content.SharedPreferences;

import com.quatetix.config.ConfigInfo;
import com.quatetix.config.MyApplication;

/**
 * 推送客户端配置：推送服务器地址和端口(v8config.properties 的 xmppHost、xmppPort)，
 * 以及本设备在推送服务器上的账号，都存在 client_preferences 中
 */
public class PushClientConfigInfo {
	public static final String SHARED_PREFERENCE_NAME = "client_preferences";
	public static final String XMPP_HOST = "XMPP_HOST";
	public static final String XMPP_PORT = "XMPP_PORT";
	public static final String XMPP_USERNAME = "XMPP_USERNAME";
	public static final String XMPP_PASSWORD = "XMPP_PASSWORD";

	private static SharedPreferences getPrefs() {
		return MyApplication.getInstance().getSharedPreferences(SHARED_PREFERENCE_NAME, Context.MODE_PRIVATE);
	}

	/** 从配置文件读入推送服务器地址 */
	public static void loadConfig() {
		// xmppPort must be a decimal integer; otherwise parseInt throws before commit and nothing
		// is saved.
		getPrefs().edit().putString(XMPP_HOST, ConfigInfo.getV8Config("xmppHost"))
				.putInt(XMPP_PORT, Integer.parseInt(ConfigInfo.getV8Config("xmppPort"))).commit();
	}

	public static String getHost() {
		return getPrefs().getString(XMPP_HOST, null);
	}

	public static int getPort() {
		return getPrefs().getInt(XMPP_PORT, 5222);
	}

	public static String getUsername() {
		return getPrefs().getString(XMPP_USERNAME, null);
	}

	public static String getPassword() {
		return getPrefs().getString(XMPP_PASSWORD, null);
	}

	public static void setAccount(String username, String password) {
		getPrefs().edit().putString(XMPP_USERNAME, username).putString(XMPP_PASSWORD, password).commit();
	}

	/** 清除推送账号，下一个用户重新注册 */
	public static void clearConfig() {
		// Host and port stay and only the account is removed, so the next connect registers a new
		// account.
		getPrefs().edit().remove(XMPP_USERNAME).remove(XMPP_PASSWORD).commit();
	}
}
