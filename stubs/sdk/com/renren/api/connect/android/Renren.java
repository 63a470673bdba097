/*
 * Stand-in for the Renren Connect Android SDK's sign-in, which is not rebuilt: it grants an access
 * token and the user for the account typed in.
 */
package com.renren.api.connect.android;

import com.renren.api.connect.android.users.UserInfo;

import java.util.UUID;

public class Renren {
	public static String authorize(String account) {
		return UUID.nameUUIDFromBytes(("renren:" + account).getBytes()).toString();
	}

	public static UserInfo getUser(String account) {
		return new UserInfo(UUID.nameUUIDFromBytes(account.getBytes()).getMostSignificantBits() >>> 1, account);
	}
}
