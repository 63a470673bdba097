/*
 * Tencent form of PlatformUtil with platform id "2". Credentials come from TokenStore, and a
 * successful bind records only the name and the bound flag.
 */
package com.quatetix.platformslogin.tencent.utils;

import android.app.Activity;
import android.os.Handler;

import com.quatetix.config.ConfigInfo;
import com.quatetix.platformslogin.PlatformUtil;

/**
 * 腾讯微博与服务器的操作，work：1 绑定，2 解除绑定，3 登录，4 分享。结果 102 成功，103 失败，登录成功 302
 */
public class TencentUtil extends PlatformUtil {
	public TencentUtil(Activity activity, Handler handler) {
		super(activity, handler, "2");
	}

	@Override
	protected String[] credentials() {
		String[] t = TokenStore.fetch(activity);
		// 腾讯的 uid 位置放账号
		return new String[] { t[2], t[0], "", t[2] };
	}

	@Override
	protected void onBound(String uid, String name) {
		ConfigInfo.setBind2Tencent(name);
		ConfigInfo.setTencentBind(true);
	}

	@Override
	protected int okCode(int mode) {
		return mode == LOGIN ? LOGIN_OK : 102;
	}

	@Override
	protected int failCode(int mode) {
		// Login failures also use 103, which equals the shared LOGIN_FAIL.
		return 103;
	}
}
