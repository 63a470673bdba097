/*
 * Saves, reads and clears the Tencent oauth token, secret and account name in the private
 * tencent_token preferences file through PlatformUtil.
 */
package com.quatetix.platformslogin.tencent.utils;

import android.content.Context;

import com.quatetix.platformslogin.PlatformUtil;

/**
 * 腾讯微博令牌：{oauth_token, oauth_token_secret, 账号}
 */
public class TokenStore {
	private static final String FILE = "tencent_token";
	private static final String[] KEYS = { "oauth_token", "oauth_token_secret", "name" };

	public static void store(Context context, String token, String secret, String name) {
		PlatformUtil.store(context, FILE, KEYS, new String[] { token, secret, name });
	}

	public static String[] fetch(Context context) {
		// Returns values in KEYS order, with null for any key never stored.
		return PlatformUtil.fetch(context, FILE, KEYS);
	}

	public static void clear(Context context) {
		PlatformUtil.clear(context, FILE);
	}
}
