/*
 * Saves, reads and clears the Weibo uid, token and expiry in the private sina_token preferences
 * file through PlatformUtil's helpers.
 */
package com.quatetix.platformslogin.sina;

import android.content.Context;

import com.quatetix.platformslogin.PlatformUtil;

/**
 * 新浪微博令牌：{uid, accessToken, 过期时间}
 */
public class SinaTokenStore {
	private static final String FILE = "sina_token";
	private static final String[] KEYS = { "uid", "token", "expiresIn" };

	public static void store(Context context, String uid, String token, long expiresIn) {
		// The expiry long is written as text, and readers parse it back, as SinaWeiBo's
		// constructor does with Long.parseLong.
		PlatformUtil.store(context, FILE, KEYS, new String[] { uid, token, String.valueOf(expiresIn) });
	}

	public static String[] fetch(Context context) {
		return PlatformUtil.fetch(context, FILE, KEYS);
	}

	public static void clear(Context context) {
		PlatformUtil.clear(context, FILE);
	}
}
