/*
 * Stand-in for the Sina Weibo Android SDK (com.weibo.net): the access token that a sign-in grants.
 */
package com.weibo.net;

public class AccessToken extends Token {
	public AccessToken(String token, long expiresIn) {
		super(token, expiresIn);
	}
}
