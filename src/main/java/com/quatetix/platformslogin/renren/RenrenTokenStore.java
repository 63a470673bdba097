/*
 * Saves, reads and clears the Renren token, uid and name in the private renren_token preferences
 * file through PlatformUtil's helpers.
 */
package com.quatetix.platformslogin.renren;

import android.content.Context;

import com.quatetix.platformslogin.PlatformUtil;

/**
 * 人人网令牌：{accessToken, uid, 名称}
 */
public class RenrenTokenStore {
	private static final String FILE = "renren_token";
	private static final String[] KEYS = { "accessToken", "uid", "name" };

	public static void store(Context context, String token, String uid, String name) {
		PlatformUtil.store(context, FILE, KEYS, new String[] { token, uid, name });
	}

	public static String[] fetch(Context context) {
		// Returns a three-element array in KEYS order; any entry never stored comes back null.
		return PlatformUtil.fetch(context, FILE, KEYS);
	}

	public static void clear(Context context) {
		PlatformUtil.clear(context, FILE);
	}
}
