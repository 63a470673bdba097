/*
 * Authorization screen for Tencent Weibo: grant gets a token pair for the typed account, stores it
 * with the account, and returns an intent with no extras.
 */
package com.quatetix.platformslogin.tencent;

import android.content.Intent;

import com.quatetix.platformslogin.PlatformAuthActivity;
import com.quatetix.platformslogin.tencent.utils.TokenStore;
import com.tencent.weibo.oauthv1.OAuthV1;

/**
 * 腾讯微博授权页
 */
public class TencentWeiBoAuthActivity extends PlatformAuthActivity {
	@Override
	protected String platformName() {
		return "腾讯微博";
	}

	@Override
	protected Intent grant(String account) {
		String[] token = OAuthV1.authorize(account);
		TokenStore.store(this, token[0], token[1], account);
		return new Intent();
	}
}
