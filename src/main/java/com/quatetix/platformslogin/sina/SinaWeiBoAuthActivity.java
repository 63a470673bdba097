/*
 * Authorization screen for Sina Weibo: grant gets a token for the typed account, stores the
 * account, token and expiry, and returns an intent with no extras.
 */
package com.quatetix.platformslogin.sina;

import android.content.Intent;

import com.quatetix.platformslogin.PlatformAuthActivity;
import com.weibo.net.AccessToken;
import com.weibo.net.Weibo;

/**
 * 新浪微博授权页
 */
public class SinaWeiBoAuthActivity extends PlatformAuthActivity {
	@Override
	protected String platformName() {
		return "新浪微博";
	}

	@Override
	protected Intent grant(String account) {
		AccessToken token = Weibo.getInstance(this).authorize(account);
		SinaTokenStore.store(this, account, token.getToken(), token.getExpiresIn());
		return new Intent();
	}
}
