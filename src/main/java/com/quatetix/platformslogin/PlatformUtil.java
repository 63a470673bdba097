/*
 * Shared flow for binding, unbinding, logging in and sharing through a linked platform account.
 * work runs request on a new thread and posts okCode or failCode, with the response code as the
 * message object. Subclasses supply the stored credentials, the result codes and what to record
 * after a bind. The static store, fetch and clear helpers keep each platform's tokens in its own
 * private preferences file.
 */
package com.quatetix.platformslogin;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;

import com.quatetix.FileUtils.more.MoreBind2Utils;
import com.quatetix.config.ConfigInfo;
import com.quatetix.soap.WB_LoginUtil;
import com.quatetix.thread.SendMessage;

/**
 * 第三方平台(1 新浪，2 腾讯，3 人人)与服务器之间的操作：绑定、解除绑定、登录、分享。
 * 结果以消息发给 handler，obj 为 rspCode。
 */
public abstract class PlatformUtil {
	public static final int BIND = 1;
	public static final int UNBIND = 2;
	public static final int LOGIN = 3;
	public static final int SHARE = 4;
	/** 第三方登录成功 */
	public static final int LOGIN_OK = 302;
	public static final int LOGIN_FAIL = 103;

	protected Activity activity;
	protected Handler handler;
	private final String platformId;

	protected PlatformUtil(Activity activity, Handler handler, String platformId) {
		this.activity = activity;
		this.handler = handler;
		this.platformId = platformId;
	}

	/** 平台账号：{uid, accessToken, 有效期, 名称} */
	protected abstract String[] credentials();

	/** 绑定成功后记下绑定信息 */
	protected abstract void onBound(String uid, String name);

	protected abstract int okCode(int mode);

	protected abstract int failCode(int mode);

	public void work(final int mode) {
		new Thread() {
			@Override
			public void run() {
				// Network calls run here, off the caller's thread; with a null handler the result
				// is simply dropped.
				String rspCode = request(mode);
				if (handler != null) {
					new SendMessage(handler).sendMsg("00000000".equals(rspCode) ? okCode(mode) : failCode(mode), rspCode);
				}
			}
		}.start();
	}

	String request(int mode) {
		String[] c = credentials();
		// Login must succeed first; on failure its code is returned and no bind request is made.
		if (mode == LOGIN) {
			// 用平台账号登录，登录后把平台账号绑定到登录的账号
			String rspCode = new WB_LoginUtil(new String[] { "otherplatformId", "otherplatformUid", "accessToken", "effectiveTime" },
					new String[] { platformId, c[0], c[1], c[2] }).getLoginRsp(null);
			if (!"00000000".equals(rspCode)) {
				return rspCode;
			}
			ConfigInfo.setLoginByOtherPlatform(true);
			ConfigInfo.setPlatformId(Integer.parseInt(platformId));
		}
		// Example: UNBIND sends type "4"; SHARE sends "3" plus the extra "1"; BIND and LOGIN send
		// "1" with a null extra.
		String type = mode == UNBIND ? "4" : mode == SHARE ? "3" : "1";
		String rspCode = new MoreBind2Utils(platformId, c[0], c[1], c[2], type, mode == SHARE ? "1" : null, null).bind2Platform();
		// Only a successful bind or login records the binding; unbind and share never call
		// onBound.
		if ((mode == BIND || mode == LOGIN) && "00000000".equals(rspCode)) {
			onBound(c[0], c[3]);
		}
		return rspCode;
	}

	/** 令牌保存在各平台自己的配置文件里 */
	public static void store(Context context, String file, String[] keys, String[] values) {
		SharedPreferences.Editor editor = context.getSharedPreferences(file, Context.MODE_PRIVATE).edit();
		// Keys and values are paired by index, so values must be at least as long as keys.
		for (int i = 0; i < keys.length; i++) {
			editor.putString(keys[i], values[i]);
		}
		editor.commit();
	}

	public static String[] fetch(Context context, String file, String[] keys) {
		SharedPreferences prefs = context.getSharedPreferences(file, Context.MODE_PRIVATE);
		String[] values = new String[keys.length];
		for (int i = 0; i < keys.length; i++) {
			values[i] = prefs.getString(keys[i], null);
		}
		return values;
	}

	public static void clear(Context context, String file) {
		context.getSharedPreferences(file, Context.MODE_PRIVATE).edit().clear().commit();
	}
}
