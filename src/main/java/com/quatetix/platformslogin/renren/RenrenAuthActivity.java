/*
 * Authorization screen for the Renren account. grant gets a token and a user, stores the token,
 * uid and typed account, and returns token, uid and user as extras.
 */
package com.quatetix.platformslogin.renren;

import android.content.Intent;

import com.quatetix.platformslogin.PlatformAuthActivity;
import com.renren.api.connect.android.Renren;
import com.renren.api.connect.android.users.UserInfo;

/**
 * 人人网授权页，返回 accessToken、Uid 和 UserInfo
 */
public class RenrenAuthActivity extends PlatformAuthActivity {
	@Override
	protected String platformName() {
		return "人人网";
	}

	@Override
	protected Intent grant(String account) {
		String token = Renren.authorize(account);
		UserInfo user = Renren.getUser(account);
		// The uid is converted to text for the string-only token store and extras.
		String uid = String.valueOf(user.getUid());
		RenrenTokenStore.store(this, token, uid, account);
		return new Intent().putExtra("accessToken", token).putExtra("Uid", uid).putExtra("UserInfo", user);
	}
}
