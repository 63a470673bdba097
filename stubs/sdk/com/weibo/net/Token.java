/*
 * Stand-in for the Sina Weibo Android SDK (com.weibo.net), which no registry serves: an OAuth
 * token with its expiry time (milliseconds since the epoch).
 */
package com.weibo.net;

public class Token {
	private final String token;
	private final long expiresIn;

	public Token(String token, long expiresIn) {
		this.token = token;
		this.expiresIn = expiresIn;
	}

	public String getToken() {
		return token;
	}

	public long getExpiresIn() {
		return expiresIn;
	}
}
