/*
 * Stand-in for the Sina Weibo Android SDK (com.weibo.net), which no registry serves. The sign-in
 * service is not rebuilt: authorize grants a token for the account typed in, valid 30 days, and
 * the session lasts while that token is unexpired.
 */
package com.weibo.net;

import android.content.Context;

import java.util.UUID;

public class Weibo {
	private static final long VALIDITY = 30L * 24 * 3600 * 1000;
	private static Weibo instance;
	private AccessToken accessToken;

	public static synchronized Weibo getInstance(Context context) {
		if (instance == null) {
			instance = new Weibo();
		}
		return instance;
	}

	public AccessToken authorize(String account) {
		accessToken = new AccessToken(UUID.nameUUIDFromBytes(("sina:" + account).getBytes()).toString(),
				System.currentTimeMillis() + VALIDITY);
		return accessToken;
	}

	public void setAccessToken(AccessToken token) {
		accessToken = token;
	}

	public Token getAccessToken() {
		return accessToken;
	}

	public boolean isSessionValid() {
		return accessToken != null && accessToken.getExpiresIn() > System.currentTimeMillis();
	}
}
