/*
 * Sina Weibo form of PlatformUtil with platform id "1", which also runs its own authorization. The
 * constructor restores a saved token into the shared Weibo instance when that instance holds none.
 * author asks for an account in a dialog, stores the new token and continues by type: login for 1,
 * bind for 3, or a handler message for 5. bind2Sina skips the dialog while the session is valid,
 * and endSession drops the token from memory and storage.
 */
package com.quatetix.platformslogin.sina;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Handler;
import android.widget.EditText;

import com.quatetix.config.ConfigInfo;
import com.quatetix.platformslogin.PlatformAuthActivity;
import com.quatetix.platformslogin.PlatformUtil;
import com.quatetix.thread.SendMessage;
import com.weibo.net.AccessToken;
import com.weibo.net.Weibo;

/**
 * 新浪微博。type：-1 注销，1 登录，3 绑定，4 登录后重新授权，5 分享前授权，6 分享到服务器
 */
public class SinaWeiBo extends PlatformUtil {
	private static final int BindOK = 15;
	private static final int BindFail = 16;
	private static final int BSBindFail = 18;
	private static final int BSBindOK = 22;
	private static final int Auth_OK = 23;
	private static final int Auth_Cancel = 25;
	private int type;

	public SinaWeiBo(Activity activity, int type, Handler handler) {
		super(activity, handler, "1");
		this.type = type;
		Weibo weibo = Weibo.getInstance(activity);
		String[] stored = SinaTokenStore.fetch(activity);
		// Only fills an empty instance, so a token already in memory wins over the stored one;
		// stored[2] must parse as a long.
		if (weibo.getAccessToken() == null && stored[1] != null) {
			weibo.setAccessToken(new AccessToken(stored[1], Long.parseLong(stored[2])));
		}
	}

	/** 显示新浪的授权框，授权后按 type 继续 */
	public void author() {
		final EditText account = new EditText(activity);
		account.setHint("新浪微博账号");
		new AlertDialog.Builder(activity).setTitle("新浪微博授权").setView(account)
				.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						String name = account.getText().toString().trim();
						// An empty account counts as cancelling.
						if (name.length() == 0) {
							cancelled();
							return;
						}
						// Authorization runs in the click handler on the UI thread; only the
						// follow-up work call moves to a background thread.
						AccessToken token = Weibo.getInstance(activity).authorize(name);
						SinaTokenStore.store(activity, name, token.getToken(), token.getExpiresIn());
						authorized();
					}
				}).setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						cancelled();
					}
				}).show();
	}

	private void authorized() {
		// Types other than 1, 3 and 5 stop here and send no message.
		if (type == 1) {
			work(LOGIN);
		} else if (type == 3) {
			work(BIND);
		} else if (type == 5 && handler != null) {
			new SendMessage(handler).sendMsg(Auth_OK, PlatformAuthActivity.RSP_CANCEL);
		}
	}

	private void cancelled() {
		if (type == 5 && handler != null) {
			new SendMessage(handler).sendMsg(Auth_Cancel, PlatformAuthActivity.RSP_CANCEL);
		}
	}

	/** 绑定到新浪微博，未授权或授权过期时先授权 */
	public void bind2Sina() {
		// Set to 3 so that, if the dialog is needed, authorized continues with a bind.
		type = 3;
		if (Weibo.getInstance(activity).isSessionValid()) {
			work(BIND);
		} else {
			author();
		}
	}

	/** 把分享信息传给服务器 */
	public void bsBind2Sina() {
		work(SHARE);
	}

	public void endSession() {
		Weibo.getInstance(activity).setAccessToken(null);
		SinaTokenStore.clear(activity);
	}

	@Override
	protected String[] credentials() {
		String[] stored = SinaTokenStore.fetch(activity);
		// The stored uid fills both the uid and the name slot, so the name that onBound records is
		// the uid.
		return new String[] { stored[0], stored[1], stored[2], stored[0] };
	}

	@Override
	protected void onBound(String uid, String name) {
		ConfigInfo.setBind2Sina(name);
		ConfigInfo.setSinaBind(true);
		ConfigInfo.setSinaUId(uid);
	}

	@Override
	protected int okCode(int mode) {
		return mode == LOGIN ? LOGIN_OK : mode == SHARE ? BSBindOK : BindOK;
	}

	@Override
	protected int failCode(int mode) {
		return mode == LOGIN ? LOGIN_FAIL : mode == SHARE ? BSBindFail : BindFail;
	}
}
