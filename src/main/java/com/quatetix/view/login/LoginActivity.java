/*
 * Presents the account login screen and drives every login path from it: name and password login
 * runs WB_LoginUtil on a LoginThread, while the SinaWeiBo, TencentUtil and RenrenUtil paths are
 * handed the shared handler. Worker threads never touch views; they post a message code through
 * sendMessage, and handler, on the main thread, saves credentials, retries once on a token-id
 * failure, shows errors, or moves on to the square screen. Fields such as mLoginName, mLogUtil and
 * mTokenRetried are set in the click listener before a thread starts and read again by handler.
 * onCreate must run createCenter and initOnClickText before any click can arrive.
 */
package com.quatetix.view.login;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.UnderlineSpan;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.rdweiba.main.R;
import com.renren.api.connect.android.users.UserInfo;
import com.quatetix.Constant;
import com.quatetix.config.ConfigInfo;
import com.quatetix.config.MyWbInfo;
import com.quatetix.dialog.QuatetixDialog;
import com.quatetix.info.AccountBindInfo;
import com.quatetix.myactivity.MyActivity;
import com.quatetix.platformslogin.renren.RenrenAuthActivity;
import com.quatetix.platformslogin.renren.RenrenUtil;
import com.quatetix.platformslogin.sina.SinaWeiBo;
import com.quatetix.platformslogin.tencent.TencentWeiBoAuthActivity;
import com.quatetix.platformslogin.tencent.utils.TencentUtil;
import com.quatetix.platformslogin.tencent.utils.TokenStore;
import com.quatetix.soap.DonateBookUtil;
import com.quatetix.soap.TokenIdUtil;
import com.quatetix.soap.WB_LoginUtil;
import com.quatetix.utils.IsTokenValid;
import com.quatetix.utils.LoginUtil;
import com.quatetix.utils.ResolvingErrCode;
import com.quatetix.utils.StartAndEnd;
import com.quatetix.utils.Write2Sdcard;

import java.util.ArrayList;
import java.util.Iterator;

public class LoginActivity extends MyActivity implements Constant {

	private Activity context;
	private EditText name;
	private EditText passwrd;
	private ImageButton loginButton;
	private ImageButton registerButton;
	private TextView visitorLogin;

	private ImageView weiboLogin;
	private ImageView renrenLogin;
	private ImageView tencentLogin;

	private ProgressDialog pDialog;
	/**
	 * Becomes true once the single automatic retry after TOKENID_INVALID has started; each login
	 * button press resets it, so every press allows at most one retry.
	 */
	private boolean mTokenRetried;
	/**
	 * Values for Message.what posted to handler; OTHER_PLATFORM_REGISTER_OK is never posted by
	 * code in this class, only handler itself is passed to SinaWeiBo, TencentUtil and RenrenUtil.
	 */
	private static final int OK_REGISTER = 102;
	private static final int FAIL_REGISTER = 103;
	private static final int TOKENID_INVALID = 104;
	private static final int OTHER_PLATFORM_REGISTER_OK = 302;
	private static final int Donate_OK = 106;
	private static final int Donate_FAIL = 107;
	private static final int Donate_NET_ERROE = 108;
	private static final int NET_ERROE = 105;

	private WB_LoginUtil mLogUtil;
	private String mLoginName;
	private String mLoginPassword;
	/**
	 * Result of ConfigInfo.getPassWordMd5 on the typed password; this, not the plain text, is the
	 * password value given to WB_LoginUtil and written by Write2Sdcard.
	 */
	private String mLoginPassword_MD5;

	private DonateBookUtil mDonateBookUtil;

	private TextView mZhaohuiMima;
	private TextView mYoukeDenglu;

	private String mClassName;

	/**
	 * Passed to getLoginRsp and walked after a successful login; each entry carries an
	 * other-platform id and an effective time.
	 */
	private ArrayList<AccountBindInfo> bindInfos;
	/**
	 * Request codes that onActivityResult uses to tell the TencentWeiBoAuthActivity and
	 * RenrenAuthActivity results apart.
	 */
	private final int TENCENT_REQUESTCODE = 1;
	private final int RENREN_REQUESTCODE = 2;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		context = this;
		// requestWindowFeature has to come before setContentView; Android throws if a window
		// feature is requested after content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.wb_login);
		// Null when the starting intent has no className extra; it is only forwarded to
		// RegisterByEmailActivity.
		mClassName = getIntent().getStringExtra("className");

		//封装操作
		createCenter();
		// Both setup methods look views up in the wb_login layout, so they must follow
		// setContentView.
		initOnClickText();
	}

	/**
	 * Built with the no-argument Handler constructor while the activity is created on the main
	 * thread, so handleMessage runs there and can show dialogs, toasts and new screens. Every case
	 * ends by dismissing the progress dialog, except the early return that starts the token retry.
	 */
	private Handler handler = new Handler() {

		public void handleMessage(Message msg) {
			switch (msg.what) {
			case OK_REGISTER:

				/* 登录成功后要保存下用户名，密码，及密码的加密 */
				ConfigInfo.setLoginName(mLoginName);
				ConfigInfo.setLoginPassword(mLoginPassword);
				ConfigInfo.setLoginPasswordMd5(mLoginPassword_MD5);
				Write2Sdcard w2 = new Write2Sdcard();
				w2.write("LOGIN_NAMe", mLoginName);
				w2.write("LOGIN_PASSWORD", mLoginPassword_MD5);
				StartAndEnd startOrEnd = new StartAndEnd();
				startOrEnd.onLoginOK(context);

				// Each bound platform with id 1 whose effective time fails
				// IsTokenValid.isSessionValid gets SinaWeiBo authorization again in mode 4 with no
				// handler; other ids fall through the switch. Non-numeric id or time strings make
				// valueOf throw NumberFormatException.
				if (bindInfos != null && bindInfos.size() > 0) {
					Iterator<AccountBindInfo> iter = bindInfos.iterator();
					while (iter.hasNext()) {
						AccountBindInfo inf = iter.next();
						String platformId = inf.getOtherplatformId();
						if (platformId != null) {
							int id = Integer.valueOf(platformId);
							long startTime = Long.valueOf(inf
									.getEffectiveTime());
							switch (id) {
							case 1:
								if (!IsTokenValid.isSessionValid(startTime)) {
									// Dismissed before authorization starts, so the dialog is gone
									// while that screen runs; the dismiss at the end then finds
									// nothing showing.
									if (pDialog != null && pDialog.isShowing()) {
										pDialog.dismiss();
									}
									new SinaWeiBo(LoginActivity.this,
											4, null).author();
								}
								break;
							}
						}
					}
				}

				//进入到广场界面
				LoginUtil.goToSquare(LoginActivity.this);
				// Clearing this flag lets createCenter prefill the name field with this account
				// next time.
				ConfigInfo.setLoginByOtherPlatform(false);

				// Finishing keeps back navigation from the square from returning to this screen.
				finish();
				break;
			case FAIL_REGISTER:
				// msg.obj is the server response code string set by sendMessage.
				String errorCode = (String) msg.obj;
				new ResolvingErrCode(context).dealRspCode(errorCode, true,
						"登录失败");
				break;
			case TOKENID_INVALID:
				// First TOKENID_INVALID since the button press: LoginThread already called
				// TokenIdUtil.getTokenId before posting, so the same mLogUtil request runs once
				// more, and the return skips the dismiss so the progress dialog stays up. A second
				// failure falls through to the error message.
				if (!mTokenRetried) {
					mTokenRetried = true;
					LoginThread loginThread = new LoginThread();
					loginThread.start();
					return;
				}
				new ResolvingErrCode(context).dealRspCode((String) msg.obj,
						true, "登录失败");
				break;
			case NET_ERROE:
				// Reached when getLoginRsp returned null.
				ConfigInfo.setTagLogin(1);
				Toast.makeText(LoginActivity.this, "登录失败，可能为网络原因",
						Toast.LENGTH_SHORT).show();
				break;
			case OTHER_PLATFORM_REGISTER_OK:
				// The flag is compared with the string "true"; when set, DonateBookThread runs the
				// DonateBookUtil request and each of its three outcomes ends in onLoginOK and the
				// square through the Donate cases below.
				if (MyWbInfo.getV8IsFirstLogin().equals("true")) {
					mDonateBookUtil = new DonateBookUtil();
					DonateBookThread mDonateBookThread = new DonateBookThread();
					mDonateBookThread.start();
				} else {
					StartAndEnd startOrEnd2 = new StartAndEnd();
					startOrEnd2.onLoginOK(LoginActivity.this);
					LoginUtil.goToSquare(context);
				}
				break;
			// All three donate outcomes end the same way; Donate_FAIL only shows the error message
			// first.
			case Donate_OK:
				System.out.println("Donate_OK--->");
				StartAndEnd startOrEnd3 = new StartAndEnd();
				startOrEnd3.onLoginOK(LoginActivity.this);
				LoginUtil.goToSquare(context);
				break;
			case Donate_FAIL:
				String errorCodeDonate = (String) msg.obj;
				new ResolvingErrCode(context).dealRspCode(errorCodeDonate,
						true, "赠送失败");

				StartAndEnd startOrEnd4 = new StartAndEnd();
				startOrEnd4.onLoginOK(LoginActivity.this);
				LoginUtil.goToSquare(context);
				break;
			case Donate_NET_ERROE:
				StartAndEnd startOrEnd5 = new StartAndEnd();
				startOrEnd5.onLoginOK(LoginActivity.this);
				LoginUtil.goToSquare(context);
				break;
			}

			if (pDialog != null && pDialog.isShowing()) {
				pDialog.dismiss();
			}
		}
	};

	// 创建中部
	private void createCenter() {

		name = (EditText) findViewById(R.id.name_text);
		passwrd = (EditText) findViewById(R.id.password_text);

		registerButton = (ImageButton) findViewById(R.id.register_button);
		registerButton.setOnClickListener(clickListener);

		loginButton = (ImageButton) findViewById(R.id.login_button);
		loginButton.setOnClickListener(clickListener);

		visitorLogin = (TextView) findViewById(R.id.visitor_login_text);

		// The span covers the whole label, 0 to its length, so the entire visitor text is
		// underlined.
		String get2 = visitorLogin.getText().toString();
		SpannableString ss2 = new SpannableString(get2);
		ss2.setSpan(new UnderlineSpan(), 0, get2.length(),
				Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		visitorLogin.setText(ss2);
		visitorLogin.setOnClickListener(clickListener);
		// Prefill only when a name was saved and the last login did not go through another
		// platform.
		String loginName = ConfigInfo.getLoginName();
		if (loginName != null && !loginName.equals("")) {
			if (!ConfigInfo.getLoginByOtherPlatform()) {
				name.setText(loginName);
			}
		}
	}

	//添加三方登陆
	@Override
	public void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		//申请好腾讯的认证成功后就开始进行登陆
		if (requestCode == TENCENT_REQUESTCODE && resultCode == RESULT_OK) {
			// Same call the tencentlogin click makes when a token pair is already stored; any
			// other resultCode, such as a cancel, does nothing.
			new TencentUtil(context, handler).work(3);
		} else if (requestCode == RENREN_REQUESTCODE && resultCode == RESULT_OK) {
			// data is only read when resultCode is RESULT_OK; the token, uid and user info come
			// from the extras RenrenAuthActivity returned.
			String accessToken = data.getStringExtra("accessToken");
			String Uid = data.getStringExtra("Uid");
			UserInfo mUserInfo = (UserInfo) data.getSerializableExtra("UserInfo");
			new RenrenUtil(context, handler, accessToken, Uid, mUserInfo).work(3);
		}
	}

	/** 发送消息给Handler */
	private void sendMessage(int flag, String rspCode) {
		// A null rspCode leaves obj unset; the cases that read obj (FAIL_REGISTER,
		// TOKENID_INVALID, Donate_FAIL) are only posted with a non-null code.
		Message msg = new Message();
		msg.what = flag;
		if (rspCode != null) {
			msg.obj = rspCode;
		}
		handler.sendMessage(msg);
	}

	/** 赠书线程 */
	private class DonateBookThread extends Thread {
		@Override
		public void run() {
			super.run();
			// Mapping: null goes to Donate_NET_ERROE, "00000000" to Donate_OK, any other code to
			// Donate_FAIL.
			String sRspCode = mDonateBookUtil.getRspCode();
			if (sRspCode != null) {
				if (sRspCode.equals("00000000")) {
					sendMessage(Donate_OK, sRspCode);
				} else {
					sendMessage(Donate_FAIL, sRspCode);
				}
			} else {
				sendMessage(Donate_NET_ERROE, sRspCode);
			}
		}
	}

	/** 登陆的线程 */
	private class LoginThread extends Thread {
		@Override
		public void run() {
			super.run();
			// Mapping: null goes to NET_ERROE, "00000000" to OK_REGISTER, "10100003" to a token-id
			// fetch followed by TOKENID_INVALID, anything else to FAIL_REGISTER.
			String rspCode = mLogUtil.getLoginRsp(bindInfos);

			if (rspCode != null) {

				if (rspCode.equals("00000000")) {
					sendMessage(OK_REGISTER, rspCode);
				} else if (rspCode.equals("10100003")) {
					// Called on this worker thread before TOKENID_INVALID is posted, so it has
					// returned by the time handler starts the retry.
					TokenIdUtil.getTokenId();
					sendMessage(TOKENID_INVALID, rspCode);
				} else {
					sendMessage(FAIL_REGISTER, rspCode);
				}
			} else {
				sendMessage(NET_ERROE, null);
			}
		}
	}

	// 各种点击事件的监听器
	private View.OnClickListener clickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.register_button:
				Intent intent = new Intent();
				// REORDER_TO_FRONT brings an existing RegisterByEmailActivity forward instead of
				// stacking another one; this screen then finishes.
				intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
				// 如果传过来类名不为空，则传给注册界面
				if (mClassName != null) {
					intent.putExtra("className", mClassName);
				}
				intent.setClass(LoginActivity.this,
						RegisterByEmailActivity.class);
				startActivity(intent);
				finish();
				break;

			case R.id.login_button:
				// 登录
				String name1 = name.getText().toString();
				String pwd = passwrd.getText().toString();
				// Empty name or password shows a toast and starts no request; whitespace-only
				// input is not empty and passes.
				if (name1.equals("") || pwd.equals("")) {
					Toast.makeText(LoginActivity.this,
							R.string.wb_login_not_null, Toast.LENGTH_SHORT)
							.show();
					return;
				}
				// Kept in fields because handler reads them in OK_REGISTER to save the
				// credentials.
				mLoginName = name.getText().toString();
				mLoginPassword = passwrd.getText().toString();
				mLoginPassword_MD5 = ConfigInfo
						.getPassWordMd5(mLoginPassword);
				// Names and values pair by position: loginName with the typed name, password with
				// the MD5 value.
				String[] firstElements = { "loginName", "password" };
				String[] firstValues = { mLoginName, mLoginPassword_MD5 };
				mLogUtil = new WB_LoginUtil(firstElements, firstValues);
				// Reset so this press gets its own single token retry.
				mTokenRetried = false;

				LoginThread loginThread = new LoginThread();
				loginThread.start();
				// Shown after the thread starts; handler only dismisses it when pDialog is
				// non-null and showing.
				pDialog = ProgressDialog.show(LoginActivity.this, "提示",
						"正在登录....");

				break;
			case R.id.visitor_login_text:
				// 游客登陆
				LoginUtil.goToSquare(LoginActivity.this);

				break;
			case R.id.back_password_text:
				new QuatetixDialog(LoginActivity.this).createDialogOneButton(
						"找回密码",
						"请前往书友汇官方网站www.bookclub.example"
								+ " 点击忘记密码并按照提示操作找回您的密码", null);
				break;
			case R.id.weibologin:
				// Mode 1 with handler, unlike the mode 4, handler-less call that renews an expired
				// binding in OK_REGISTER.
				new SinaWeiBo(LoginActivity.this, 1, handler)
						.author();
				break;

			case R.id.tencentlogin:
				// Index 0 is read as the token and 1 as the secret; if either is null the auth
				// activity runs first and onActivityResult finishes the login, otherwise
				// TencentUtil.work(3) runs at once.
				String[] oauth_token_array = TokenStore.fetch(context);
				String oauth_token = oauth_token_array[0];
				String oauth_token_secret = oauth_token_array[1];
				if (oauth_token == null || oauth_token_secret == null) {
					Intent goAuth = new Intent(context,
							TencentWeiBoAuthActivity.class);
					goAuth.setFlags(Intent.FLAG_ACTIVITY_PREVIOUS_IS_TOP);
					startActivityForResult(goAuth, TENCENT_REQUESTCODE);
				} else {
					new TencentUtil(context, handler)
							.work(3);
				}
				break;

			case R.id.renrenlogin:
				Intent renrenAuth = new Intent(context,
						RenrenAuthActivity.class);
				renrenAuth.setFlags(Intent.FLAG_ACTIVITY_PREVIOUS_IS_TOP);
				// No stored token is checked for this platform; every click goes through
				// RenrenAuthActivity.
				startActivityForResult(renrenAuth, RENREN_REQUESTCODE);
				break;
			default:
				break;
			}

		}
	};

	private void initOnClickText() {
		// visitor_login_text already got this listener in createCenter; setting it again replaces
		// it with the same one.
		mYoukeDenglu = (TextView) findViewById(R.id.visitor_login_text);
		mZhaohuiMima = (TextView) findViewById(R.id.back_password_text);
		mZhaohuiMima.setOnClickListener(clickListener);
		mYoukeDenglu.setOnClickListener(clickListener);
		weiboLogin = (ImageView) findViewById(R.id.weibologin);
		weiboLogin.setOnClickListener(clickListener);
		renrenLogin = (ImageView) findViewById(R.id.renrenlogin);
		renrenLogin.setOnClickListener(clickListener);
		tencentLogin = (ImageView) findViewById(R.id.tencentlogin);
		tencentLogin.setOnClickListener(clickListener);
	}
}
