/*
 * Renren form of PlatformUtil with platform id "3". Credentials come from RenrenTokenStore, a
 * successful bind records the name and uid in ConfigInfo, and results map to 202/203 or the shared
 * login codes.
 */
package com.quatetix.platformslogin.renren;

import android.app.Activity;
import android.os.Handler;

import com.quatetix.config.ConfigInfo;
import com.quatetix.platformslogin.PlatformUtil;
import com.renren.api.connect.android.users.UserInfo;

/**
 * 人人网与服务器的操作，work：1 绑定，2 解除绑定，3 登录，4 分享。结果 202 成功，203 失败，登录成功 302
 */
public class RenrenUtil extends PlatformUtil {
	public RenrenUtil(Activity activity, Handler handler) {
		super(activity, handler, "3");
	}

	/** 授权页刚返回的令牌和用户 */
	public RenrenUtil(Activity activity, Handler handler, String accessToken, String uid, UserInfo userInfo) {
		this(activity, handler);
		// Stores the token first, so later work calls read the fresh token from the preferences
		// file.
		RenrenTokenStore.store(activity, accessToken, uid, userInfo.getName());
	}

	@Override
	protected String[] credentials() {
		String[] t = RenrenTokenStore.fetch(activity);
		// Reorders the stored {token, uid, name} into {uid, token, expiry, name}, leaving the
		// expiry slot empty.
		return new String[] { t[1], t[0], "", t[2] };
	}

	@Override
	protected void onBound(String uid, String name) {
		ConfigInfo.setRenrenBind(true);
		ConfigInfo.setBind2Renren(name);
		ConfigInfo.setRenrenaUId(uid);
	}

	@Override
	protected int okCode(int mode) {
		return mode == LOGIN ? LOGIN_OK : 202;
	}

	@Override
	protected int failCode(int mode) {
		return mode == LOGIN ? LOGIN_FAIL : 203;
	}
}
