/*
 * Drives a phone-number registration screen: it collects a login name, a real name, a password and
 * a sex, checks them on the main thread, and submits them to a registration service on a
 * background thread. Worker threads never touch views; they post result codes through sendMessage
 * or sendMsg to the handler, which updates stored login settings, shows toasts or dialogs and
 * dismisses the progress dialog. When Read1QiWenHao returns a non-empty account, the user may
 * reuse it, which switches the request to the YiQiUser field layout. A successful registration
 * leads through dialogListener to the next screen, and onStop finishes the activity unless
 * isFinish was cleared before another screen was started.
 */
package com.quatetix.view.login;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.UnderlineSpan;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.rdweiba.main.R;
import com.quatetix.Constant;
import com.quatetix.Db.Read1QiWenHao;
import com.quatetix.config.ConfigInfo;
import com.quatetix.config.MyWbInfo;
import com.quatetix.dialog.QuatetixDialog;
import com.quatetix.log.LOG;
import com.quatetix.myactivity.MyActivity;
import com.quatetix.platformslogin.sina.SinaWeiBo;
import com.quatetix.platformslogin.tencent.TencentWeiBoAuthActivity;
import com.quatetix.platformslogin.tencent.utils.TencentUtil;
import com.quatetix.platformslogin.tencent.utils.TokenStore;
import com.quatetix.pushClient.ServiceManager;
import com.quatetix.soap.LoginNameUtil;
import com.quatetix.soap.ShoujiZhuceUtil;
import com.quatetix.soap.TokenIdUtil;
import com.quatetix.utils.CheckNumber;
import com.quatetix.utils.ResolvingErrCode;
import com.quatetix.utils.Utils;
import com.quatetix.utils.Write2Sdcard;
import com.quatetix.view.weiba.HomeActivity;

import java.security.SecureRandom;

/**
 * Fields below are shared between the UI thread and RegisterThread or CheckNameThread: the threads
 * read mLoginName and mUtils, which the submit and focus handlers assign before starting them.
 */
public class RegisterByPhoneActivity extends MyActivity implements Constant{

	

	private EditText name;// 手机号

	private EditText nickName;// 真实姓名

	private EditText passwrd;// 密码
	private CheckBox checkBox;// 协议
	private ImageView veryfy_image;// 验证码图片
	private TextView newVeryfy;// 下一个
	private TextView yinsiView;// 隐私

	private EditText veryfy_text;// 验证码输入框
	private  View maleView;// 男--点
	private ImageButton male;// 男
	private  View femaleView;// 女--点
	private ImageButton femal;// 女
	private ImageButton submitButton;// 提交
	private ImageButton resetButton;// 重置

	private ImageButton weiboLogin;// 登陆
	private ImageButton renrenLogin;// 登陆
	private ImageButton tencentLogin;// 登陆

	private ProgressDialog pd;


	/**
	 * Read from the "className" intent extra; when non-null, pressing the success dialog's button
	 * just finishes this activity instead of opening another screen.
	 */
	private String mIntentClassName = null;

	public static final int YiQiUser = 1;// 一起瑞用户
	public static final int SinaUser = 2;// sina用户
	public static final int ErQiUser = 3;// 二起瑞用户

	/**
	 * Intent extra key read in onCreate; a missing extra falls back to ErQiUser.
	 */
	public static final String LoginTag = "LoginType";

	/**
	 * Selects which values array the submit handler builds; onCreate sets it from the intent and
	 * initCenterForData overrides it with YiQiUser.
	 */
	private int loginType;



	// *********************************************************************************************************************************************************************

	private static final String LOGTAG = "WB_Register_ByPhoneActivity";


	/**
	 * Message codes posted by the worker threads and handled in handler; NET_ERROE comes from
	 * RegisterThread and NET_ERROR from CheckNameThread, so the two network failures are handled
	 * separately.
	 */
	private static final int OK_REGISTER = 102;// 注册成功，直接登陆微吧
	private static final int FAIL_REGISTER = 103;// 注册失败

	private static final int TOKENID_INVALID = 104;// tokenId失效，然后在次注册
	private static final int NET_ERROE = 105;// 网络异常
	private static final int NameIsUsed = 106;
	private static final int NET_ERROR = 108;// 网络异常
	private static final int chechNameError = 109;// 检测用户名是否可用错误.



	private String mLoginName;// 用户登陆名
	private String mNickName;// 用户昵称

	private String mPassWord;// 用户密码
	private String mPassWordMd5;// 用户密码

	/**
	 * Account returned by Read1QiWenHao in onCreate; a non-empty value triggers the reuse dialog,
	 * is sent as userAcct for YiQiUser, and lets the name field skip the phone-number format
	 * check.
	 */
	private String YiQiWenHao;

	/**
	 * Request built from the submitted fields; RegisterThread reads it, and a token retry reuses
	 * the same instance.
	 */
	private ShoujiZhuceUtil mUtils;
	/**
	 * Allows exactly one automatic resubmission per submit after a token failure; reset to false
	 * each time the submit button builds a new request.
	 */
	private boolean tokenRetried = false;// tokenId失效后是否已重新注册

	private QuatetixDialog quatetixDialog;
	private Utils utils;
	private Activity context;



	// *********************************************************************************************************************************************************************

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = RegisterByPhoneActivity.this;
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.wb_register_by_phone);
		mIntentClassName = getIntent().getStringExtra("className");

		loginType = getIntent().getIntExtra(LoginTag, ErQiUser);
		quatetixDialog = new QuatetixDialog(this);
		utils = new Utils();
		// Views must be bound here before the reuse dialog below, since its positive button uses
		// nickName and calls initCenterForData, which writes to name and passwrd.
		initCenter();

		YiQiWenHao = Read1QiWenHao.getWenHao();

		LOG.LOG(4, LOGTAG, "============userAcct = " + YiQiWenHao);

		// Reuse is offered only for a non-null, non-empty account; the negative button just closes
		// the dialog and leaves loginType as read from the intent.
		if (YiQiWenHao != null && !YiQiWenHao.equals("")) {
			LinearLayout contentView = new LinearLayout(this);
			contentView
					.setLayoutParams(new ViewGroup.LayoutParams(
							ViewGroup.LayoutParams.WRAP_CONTENT,
							ViewGroup.LayoutParams.WRAP_CONTENT));
			contentView.setPadding(10, 10, 10, 10);
			contentView.setBackgroundColor(this.getResources().getColor(
					R.drawable.white));
			contentView.setOrientation(LinearLayout.VERTICAL);

			TextView textView1 = new TextView(this);
			textView1.setLayoutParams(new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.MATCH_PARENT));
			textView1.setText("系统检测到您是示例科技其他产品用户,是否延用过往账号信息?");
			textView1.setTextSize(18.0f);
			textView1.setTextColor(this.getResources().getColor(R.drawable.black));
			contentView.addView(textView1);

			TextView textView2 = new TextView(this);
			textView2.setLayoutParams(new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.MATCH_PARENT));
			textView2.setText("(延用账号信息不会影响您对本产品的使用,若重新注册点击\"否\")");
			textView2.setTextSize(13.0f);
			textView2.setTextColor(this.getResources().getColor(R.drawable.black));
			contentView.addView(textView2);
			quatetixDialog.createDialogWithContent2Button(
					"提示", contentView, "是", "否",
					new android.content.DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							switch (which) {
							case AlertDialog.BUTTON_POSITIVE:
								nickName.requestFocus();
								initCenterForData();
								dialog.dismiss();
								break;
							case AlertDialog.BUTTON_NEGATIVE:
								dialog.dismiss();
								break;
							}
						}
					}).show();

		}

		// The third-party login buttons share clickListener, which clears focus from the name
		// fields before dispatching.
		weiboLogin = (ImageButton) findViewById(R.id.weibologin);
		weiboLogin.setOnClickListener(clickListener);

		renrenLogin = (ImageButton) findViewById(R.id.renrenlogin);
		renrenLogin.setOnClickListener(clickListener);
		
		tencentLogin = (ImageButton) findViewById(R.id.tencentlogin);
		tencentLogin.setOnClickListener(clickListener);

	}

	

	/**
	 * Binds the form views and attaches listeners: text fields get focusListener for on-blur
	 * checks, the sex rows get clickListener, and the remaining controls get listener.
	 */
	private void initCenter() {

		name = (EditText) findViewById(R.id.wb_register_by_phone_name);
		name.setOnFocusChangeListener(focusListener);

		nickName = (EditText) findViewById(R.id.wb_register_by_phone_nickname);
		nickName.setOnFocusChangeListener(focusListener);

		passwrd = (EditText) findViewById(R.id.wb_register_by_phone_passwrd);
		passwrd.setOnFocusChangeListener(focusListener);

		male = (ImageButton) findViewById(R.id.wb_register_by_phone_male);
		maleView = findViewById(R.id.male_view);
		maleView.setOnClickListener(clickListener);

		femal = (ImageButton) findViewById(R.id.wb_register_by_phone_female);
		femaleView = findViewById(R.id.female_view);
		femaleView.setOnClickListener(clickListener);

		veryfy_text = (EditText) findViewById(R.id.wb_register_by_phone_veryfy_in);
		veryfy_image = (ImageView) findViewById(R.id.wb_register_by_phone_veryfy_image);
		veryfy_image.setVisibility(View.GONE);
		veryfy_image.setOnClickListener(listener);

		newVeryfy = (TextView) findViewById(R.id.new_veryfy);
		String newVeryfyText = newVeryfy.getText().toString();
		// Underlines the whole existing text of the link so it reads as clickable; the privacy
		// link below gets the same treatment.
		SpannableString newVeryfySpan = new SpannableString(newVeryfyText);
		newVeryfySpan.setSpan(new UnderlineSpan(), 0, newVeryfyText.length(),
				Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		newVeryfy.setText(newVeryfySpan);
		newVeryfy.setOnClickListener(listener);

		checkBox = (CheckBox) findViewById(R.id.checkbox);

		yinsiView = (TextView) findViewById(R.id.yinsi);
		String yinsiText = yinsiView.getText().toString();
		SpannableString yinsiSpan = new SpannableString(yinsiText);
		yinsiSpan.setSpan(new UnderlineSpan(), 0, yinsiText.length(),
				Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		yinsiView.setText(yinsiSpan);
		yinsiView.setOnClickListener(listener);

		submitButton = (ImageButton) findViewById(R.id.wb_register_by_phone_submit);
		submitButton.setOnClickListener(listener);

		resetButton = (ImageButton) findViewById(R.id.wb_register_by_phone_reset);
		resetButton.setOnClickListener(listener);

	}

	/**
	 * Prefills the reused account as the login name, generates a six-digit password and marks the
	 * user as YiQiUser.
	 */
	private void initCenterForData() {
		name.setText(YiQiWenHao);
		// 随机生成6位数字密码
		double flag1 = 1.0;
		// Example: a random 0.2345678 gives (1 + 0.2345678) * 1000000 = 1234567.8, printed as
		// "1234567.8"; since the value lies in [1000000, 2000000) it always has seven integer
		// digits, so substring(1, 7) drops the leading 1 and yields "234567".
		flag1 = (flag1 + new SecureRandom().nextDouble()) * 1000000;
		String flag2 = String.valueOf(flag1);
		String flag3 = flag2.substring(1, 7);
		passwrd.setText(flag3);
		loginType = YiQiUser;
	}

	/**
	 * Returns true as soon as any single character falls in U+4E00 to U+9FBF; "Li雷" gives true,
	 * "Lei" gives false, and an empty string gives false.
	 */
	public boolean isChinese(String email) {
		String str = "";
		for (int i = 0; i < email.length(); i++) {
			str = email.substring(i, i + 1);
			if (str.matches("[\\u4e00-\\u9fbf]+")) {
				return true;
			}
		}
		return false;
	}

	private final int Man = 1;
	private final int Women = 2;

	/**
	 * Defaults to Women, matching the reset button, which restores the female radio image.
	 */
	private int sex = Women;

	private View.OnClickListener listener = new View.OnClickListener() {
		public void onClick(View arg0) {
			switch (arg0.getId()) {
			case R.id.yinsi: {
				// Cleared so that onStop does not finish this screen while the privacy page is
				// shown on top.
				isFinish = false;
				Intent intent = new Intent(RegisterByPhoneActivity.this,
						LoginYinSiActivity.class);
				startActivity(intent);
			}
				break;

			case R.id.wb_register_by_phone_reset:
				name.setText("");
				nickName.setText("");// 真实姓名
				passwrd.setText("");
				male.setBackgroundResource(R.drawable.radiobutton);
				femal.setBackgroundResource(R.drawable.radiobutton_xz);
				sex = Women;
				break;

			case R.id.wb_register_by_phone_submit:// 注册
				Log.i("register", "register by phone");

				// Checks run in order and the first failure shows a toast and returns, so nothing
				// is sent until every check passes.
				if (name.getText().toString().equals("")
						|| nickName.getText().toString().equals("")
						|| passwrd.getText().toString().equals("")) {
					Toast.makeText(RegisterByPhoneActivity.this,
							R.string.wb_register_not_null, Toast.LENGTH_SHORT)
							.show();
					return;
				}

				// Length is counted in Java chars: 5 is rejected, 6 and 16 pass, 17 is rejected.
				int currentPsdLength = passwrd.getText().toString().length();
				if (currentPsdLength > 16 || currentPsdLength <6) {
					Toast.makeText(RegisterByPhoneActivity.this,
							"密码长度错误,请输入6到16位的字母、数字或者特殊符号",
							Toast.LENGTH_SHORT).show();
					return;
				}

				if (!checkBox.isChecked()) {
					Toast.makeText(RegisterByPhoneActivity.this,
							"您还没有同意《用户隐私协议》,请选择同意后，继续。", Toast.LENGTH_SHORT)
							.show();
					return;
				}

				String sexStr = "P";
				if (sex == Man) {
					sexStr = "M";
				} else if (sex == Women) {
					sexStr = "W";
				}

				mLoginName = name.getText().toString();// 用户名
				mPassWord = passwrd.getText().toString();// 用户密码
				mPassWordMd5 = ConfigInfo.getPassWordMd5(mPassWord);
				mNickName = nickName.getText().toString();// 用户昵称
				
				// This 4-character minimum also keeps the substring(length - 4) calls below in
				// range.
				if (mLoginName.length() < 4 || mLoginName.length() > 16) {
					Toast.makeText(RegisterByPhoneActivity.this,
							"输入的手机号码长度不对，请输入4到16个字符.", Toast.LENGTH_SHORT)
							.show();

					return;
				}
				
				// Utils.isGood returns null for acceptable text, otherwise text naming the
				// offending characters, which is shown in the toast.
				String s = Utils.isGood(mLoginName);
				if (s !=null) {
					Toast.makeText(RegisterByPhoneActivity.this,
							" 手机号码包含特殊字符" + s+"，请重新输入", Toast.LENGTH_SHORT).show();
					return;
				}
				
				// A name containing any character in the isChinese range may have at most 6
				// characters, any other name up to 12; a 12-character Latin name passes, a
				// 13-character one fails.
				int nameLength = mNickName.length();
				boolean bl = isChinese(mNickName);
				if ((bl == true && nameLength > 6)
						|| (bl == false && nameLength > 12)) {
					Toast.makeText(
							context,
							"真实姓名过长,请输入6个以内中文或12个以内英文.",
							Toast.LENGTH_SHORT).show();
					return;
				}
				
				String s1 = Utils.isGood(mNickName);
				if (s1 !=null) {
					Toast.makeText(RegisterByPhoneActivity.this,
							" 真实姓名包含特殊字符" + s1+"，请重新输入", Toast.LENGTH_SHORT).show();
					return;
				}

				
				// Parameter names line up by index with each values array below; every array must
				// keep these 11 entries in this order.
				String[] parament ={ "loginName", "trueName", "petName",
						"password", "phoneNum", "loginType", "referrer",
						"nomalAuthCode", "sex", "v8Name", "userAcct" };
				
				String[] values = null;
				
				switch (loginType) {
				case YiQiUser:
					// For YiQiUser phoneNum is empty and userAcct carries the reused account; the
					// other branches send the login name as phoneNum and an empty userAcct. v8Name
					// is the nickname plus the last four characters of the login name, e.g. "Tom"
					// and "13812345678" give "Tom5678".
					values =new String[] { mLoginName,
									mNickName,
									mNickName,
									mPassWordMd5,
									"",
									"U",
									"zhangsan",
									"",
									sexStr,// 性别
									mNickName
											+ mLoginName
													.substring(mLoginName
															.length() - 4),// 酷名//手机后四位
									YiQiWenHao,
							};
					break;
				// ErQiUser and any other type build the same array.
				case ErQiUser:
					values =new String[] { mLoginName,
									mNickName,
									mNickName,
									mPassWordMd5,
									mLoginName,
									"U",
									"zhangsan",
									"",
									sexStr,// 性别
									mNickName
											+ mLoginName.substring(mLoginName.length() - 4),// 酷名//手机后四位
									"" };
					break;
				default:
					values =new String[] { mLoginName,
							mNickName,
							mNickName,
							mPassWordMd5,
							mLoginName,
							"U",
							"zhangsan",
							"",
							sexStr,// 性别
							mNickName
									+ mLoginName.substring(mLoginName.length() - 4),// 酷名//手机后四位
							"", };
					break;
				}

				mUtils = new ShoujiZhuceUtil(parament, values);
				tokenRetried = false;

				// The thread starts before pd is assigned; the handler runs on this same main
				// thread, so it cannot process the result until this click returns and pd is set.
				new RegisterThread().start();

				pd = ProgressDialog.show(RegisterByPhoneActivity.this,
						"请稍等...", "请稍等，正在注册账号...");

				break;
			}
		}
	};

	/**
	 * Runs when the success dialog's button is pressed. Without a className extra it opens
	 * RegisterGetPresentActivity when MyWbInfo reports first login as the string "true", otherwise
	 * HomeActivity with new-task and clear-top flags; with the extra it finishes and returns to
	 * the caller.
	 */
	private DialogInterface.OnClickListener dialogListener = new DialogInterface.OnClickListener() {
		@Override
		public void onClick(DialogInterface dialog, int which) {
			dialog.dismiss();

			Intent intent = new Intent();
			if (null == mIntentClassName) {
				if("true".equals(MyWbInfo.getV8IsFirstLogin())){
					intent.setClass(RegisterByPhoneActivity.this, RegisterGetPresentActivity.class);
					intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
				}else{
					intent.setClass(RegisterByPhoneActivity.this,
							HomeActivity.class);
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK 
                          | Intent.FLAG_ACTIVITY_CLEAR_TOP);
				}
				startActivity(intent);
				
			}else
				finish();
		}
	};

	/**
	 * Both helpers post to handler, so results from the worker threads are acted on in
	 * handleMessage on the main thread.
	 */
	private void sendMessage(int what) {
		Message message = new Message();
		message.what = what;
		handler.sendMessage(message);
	}

	private void sendMsg(int what, Object obj) {
		Message message = new Message();
		message.what = what;
		message.obj = obj;
		handler.sendMessage(message);
	}

	/**
	 * Makes the blocking registration call off the main thread and maps its response code: null
	 * posts NET_ERROE, "00000000" posts OK_REGISTER, "10100003" calls TokenIdUtil.getTokenId
	 * before posting TOKENID_INVALID so the handler's retry runs after that call, and any other
	 * code is posted as FAIL_REGISTER with the code.
	 */
	private class RegisterThread extends Thread {

		@Override
		public void run() {
			super.run();
			String rsqCode = mUtils.getRegisterRsp();

			if (rsqCode != null) {
				if (rsqCode.equals("00000000")) {
					
					sendMessage(OK_REGISTER);
				} else if (rsqCode.equals("10100003")) {
					TokenIdUtil.getTokenId();
					sendMessage(TOKENID_INVALID);// token失效
				} else {
					sendMsg(FAIL_REGISTER, rsqCode);// 注册失败

				}
			} else {
				sendMessage(NET_ERROE);// 网络异常

			}
		}
	}

	/**
	 * Checks the current mLoginName for availability and posts only failures: "10700109" as
	 * NameIsUsed, other codes except "00000000" as chechNameError, null as NET_ERROR. An available
	 * name produces no message.
	 */
	private class CheckNameThread extends Thread {
		@Override
		public void run() {
			super.run();

			String rspCode = LoginNameUtil.getRspCode(mLoginName);
			if (rspCode != null) {
				if (rspCode.equals("10700109")) {
					sendMessage(NameIsUsed);
				} else if (!rspCode.equals("00000000")) {
					sendMessage(chechNameError);
				}

			} else {
				sendMessage(NET_ERROR);
			}
		}
	}

	/**
	 * Validates on blur only. mLoginName is refreshed from the name field whenever any watched
	 * field loses focus, so it can change before submit reassigns it.
	 */
	private View.OnFocusChangeListener focusListener = new View.OnFocusChangeListener() {
		@Override
		public void onFocusChange(View v, boolean hasFocus) {
			if (!hasFocus) {

				mLoginName = name.getText().toString();

				switch (v.getId()) {
				case R.id.wb_register_by_phone_name:

					if (!mLoginName.equals("")) {
						// A number passes when CheckNumber accepts it or when a reused account
						// exists, since a reused account need not be a phone number; a rejected
						// number is cleared from the field.
						if (CheckNumber.checkPhoneNum(mLoginName)
								|| (YiQiWenHao != null && !YiQiWenHao.equals(""))) {
							new CheckNameThread().start();
							
						}else{
							Toast.makeText(RegisterByPhoneActivity.this, "您输入的号码不是有效的手机号码，请重新输入！",
									Toast.LENGTH_SHORT).show();
							name.setText("");
						}
					}
					break;

				// Repeats the submit checks on the nickname but only warns; submit checks again
				// before sending.
				case R.id.wb_register_by_phone_nickname:
					if (!nickName.getText().equals("")) {
						String markName = nickName.getText().toString();
						int nameLength = markName.length();
						boolean bl = isChinese(markName);
						if ((bl == true && nameLength > 6)
								|| (bl == false && nameLength > 12)) {
							Toast.makeText(
									RegisterByPhoneActivity.this.context,
									"真实姓名过长,请输入6个以内中文或12个以内英文.",
									Toast.LENGTH_SHORT).show();
							return;
						}
						
						String s = Utils.isGood(markName);
						if (s !=null) {
							Toast.makeText(RegisterByPhoneActivity.this,
									" 查找到特殊字符" + s+"，请重新输入", Toast.LENGTH_SHORT).show();
						}

					}
					break;

				}
			}
		}

	};

	/**
	 * Clearing focus first makes focusListener run its blur checks on the focused name field
	 * before the chosen action.
	 */
	private View.OnClickListener clickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			name.clearFocus();
			nickName.clearFocus();
			switch (v.getId()) {
			case R.id.weibologin: {
				SinaWeiBo siW = new SinaWeiBo(RegisterByPhoneActivity.this, 1,
						null);
				siW.author();
			}

				break;
				
				
			case R.id.tencentlogin:{// 腾讯微博
				// TokenStore.fetch returns the stored token at index 0 and its secret at index 1;
				// with both present the Tencent work runs directly, otherwise the auth screen is
				// opened and onActivityResult runs the same work after RESULT_OK.
				String[] oauth_token_array = TokenStore.fetch(context);
				String oauth_token = oauth_token_array[0];
				String oauth_token_secret= oauth_token_array[1];
				if(oauth_token!=null&&oauth_token_secret!=null){
					TencentUtil tencentUtil =new TencentUtil(context, handler);
					tencentUtil.work(3);
				}else{
					// 认证授权
					Intent goAuth = new Intent(context,
							TencentWeiBoAuthActivity.class);
					goAuth.setFlags(Intent.FLAG_ACTIVITY_PREVIOUS_IS_TOP);
					startActivityForResult(goAuth, REQUESTCODE);
				}
				// Keeps this screen alive while the auth screen or the Tencent flow is on top.
				isFinish=false;
			}break;
			
			case R.id.female_view:
				male.setBackgroundResource(R.drawable.radiobutton);
				femal.setBackgroundResource(R.drawable.radiobutton_xz);
				sex = Women;
				break;

			case R.id.male_view:
				male.setBackgroundResource(R.drawable.radiobutton_xz);
				femal.setBackgroundResource(R.drawable.radiobutton);
				sex = Man;
				break;

			}

		}

	};

	/**
	 * While true, onStop finishes the activity; the privacy and Tencent paths set it to false and
	 * nothing here sets it back.
	 */
	private boolean isFinish=true;

	/**
	 * Request code that ties the Tencent auth result in onActivityResult to the launch in
	 * clickListener.
	 */
	private final int REQUESTCODE =1;
	
	@Override
	public void onStop() {
		super.onStop();
		if(isFinish){
			finish();
		}
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if(requestCode ==REQUESTCODE && resultCode==Activity.RESULT_OK){
			TencentUtil tencentUtil =new TencentUtil(context, handler);
			tencentUtil.work(3);
		}
		
	}
	
	
	
	/**
	 * Created on the main thread when the activity is built, so every message is handled there; pd
	 * is dismissed after the switch in every case except a token retry, which returns early to
	 * keep it visible.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {

			case OK_REGISTER:

				ServiceManager serviceManager = new ServiceManager(context);
				serviceManager.startService();// 注册成功登陆成功pushservice

				// Records the login in ConfigInfo (tag 0 here, 1 on a registration network error)
				// with the plain password, the derived password and the nickname, then writes the
				// name and derived password through Write2Sdcard.
				ConfigInfo.setTagLogin(0);
				ConfigInfo.setLoginName(mLoginName);
				ConfigInfo.setLoginPassword(mPassWord);
				ConfigInfo.setLoginPasswordMd5(mPassWordMd5);
				MyWbInfo.setV8NickName(mNickName);

				Write2Sdcard write2Sdcard = new Write2Sdcard();
				write2Sdcard.write("LOGIN_NAMe", mLoginName);
				write2Sdcard.write("LOGIN_PASSWORD",mPassWordMd5);
				quatetixDialog.createDialogOneButton("恭喜您！","注册成功！",
				dialogListener);

				if (pd != null && pd.isShowing()) {
					pd.dismiss();
				}

				break;

			case FAIL_REGISTER:
				// msg.obj is the response code string from RegisterThread; three codes are
				// reported as a wrong verification code and one as a sensitive word in the real
				// name, and all others go to ResolvingErrCode.
				String resultCode = (String) msg.obj;

				if (resultCode.equals("10700108")

				|| resultCode.equals("10700117")

				|| resultCode.equals("10700118")) {

					Toast.makeText(RegisterByPhoneActivity.this,
							"注册失败，验证码错误：", Toast.LENGTH_SHORT).show();

				} else if (resultCode.equals("11100011")) {
					
					Toast.makeText(RegisterByPhoneActivity.this,
							"您的真实姓名包含敏感信息词，请重填", Toast.LENGTH_SHORT).show();

				} else {

					 new ResolvingErrCode(context).dealRspCode(
							resultCode, true, "注册失败：");// 手机注册

				}

				// The verification input is cleared after any registration failure.
				veryfy_text.setText("");

				if (pd != null && pd.isShowing()) {
					pd.dismiss();
				}

				break;

			case TOKENID_INVALID:

				// The first token failure resubmits the same mUtils once; a second failure in the
				// same submit shows a toast and falls through to dismiss pd.
				if (!tokenRetried) {
					tokenRetried = true;
					new RegisterThread().start();
					return;
				}
				Toast.makeText(RegisterByPhoneActivity.this, "注册失败，请稍候再试",
						Toast.LENGTH_SHORT).show();
				break;

			case NET_ERROE:
				ConfigInfo.setTagLogin(1);

				Toast.makeText(RegisterByPhoneActivity.this, "网络异常，请稍候再试",
						Toast.LENGTH_SHORT).show();

				break;

			// Comes from CheckNameThread after a blur check, independently of any registration in
			// progress.
			case NameIsUsed:
				quatetixDialog.createDialogOneButton("唉呀呀.....","该号码已被人注册了！",null);
				break;

			case NET_ERROR:

				Toast.makeText(RegisterByPhoneActivity.this, "网络异常，请稍候再试",
						Toast.LENGTH_SHORT).show();

				break;

			case chechNameError:

				Toast.makeText(RegisterByPhoneActivity.this, "检测用户名是否可用错误.",
						Toast.LENGTH_SHORT).show();

				break;

			}

			if (pd != null && pd.isShowing()) {
				pd.dismiss();
			}

		}
	};

}
