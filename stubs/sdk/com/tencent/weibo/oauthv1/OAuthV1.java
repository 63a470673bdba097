/*
 * Stand-in for the Tencent Weibo SDK's OAuth 1.0a sign-in, which is not rebuilt: it grants a token
 * and its secret for the account typed in.
 */
package com.tencent.weibo.oauthv1;

import java.util.UUID;

public class OAuthV1 {
	public static String[] authorize(String account) {
		return new String[] { UUID.nameUUIDFromBytes(("tencent:" + account).getBytes()).toString(),
				UUID.nameUUIDFromBytes(("tencent-secret:" + account).getBytes()).toString() };
	}
}
