/*
 * Shows and edits the user's profile: login name, phone, real name, email, QQ number and sex,
 * prefilled from ConfigInfo. onCreate redirects to LoginActivity when the login tag is 1.
 * Otherwise it fills the form, shows a progress dialog and starts GetThread. Submit validates the
 * fields, packs them into paramValues and starts SendThread. Both threads report a response code
 * through sendMsg to mHandler. mHandler dismisses the dialog and treats "00000000" as success,
 * null as a network error, and any other code as a failure passed to ResolvingErrCode.
 */
package com.quatetix.view.more;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import com.rdweiba.main.R;
import com.quatetix.config.ConfigInfo;
import com.quatetix.info.myview.BottomViewInfo;
import com.quatetix.log.LOG;
import com.quatetix.myactivity.MyActivity;
import com.quatetix.myview.BottomView;
import com.quatetix.myview.HeadView;
import com.quatetix.soap.WB_GerenXinxiUtil;
import com.quatetix.utils.CheckNumber;
import com.quatetix.utils.ResolvingErrCode;
import com.quatetix.view.login.LoginActivity;

import java.util.ArrayList;

public class PersionalInfoActivity extends MyActivity {
	
	private final static String LogTag = "PersionalInfoActivity";
	private ResolvingErrCode resolvingErrCode;
	private TextView mLoginName; // 登录名
	private EditText mPhone; // 号码
	private EditText mName; // 真名
	private EditText mEmail; // 邮箱
	private EditText mQQ; // qq
	private RadioButton mMale; // 男性
	private RadioButton mFemale; // 女性
	private ImageButton submitButton;
	private ImageButton resetButton;

	/**
	 * These are the what values shared by both threads and mHandler; Net_Error covers a null
	 * response from either request.
	 */
	private final static int Net_Error = 110;
	private final static int GET_OK = 111;
	private final static int GET_FAIL = 112;
	private final static int SEND_OK = 113;
	private final static int SEND_FAIL = 114;
	private ProgressDialog pDialog;
	private Activity activity;
	/**
	 * Written on the main thread just before SendThread starts and read by that thread, in the
	 * order phone, name, sex, email, QQ, name.
	 */
	private String[] paramValues;
	private String mIntentClassName = null;
	private ArrayList<BottomViewInfo> infos = new ArrayList<BottomViewInfo>();
	private int[] id = { 10, 16, 12, 11, 14 };
	private int[] selector = { R.drawable.menu_shouye_selector,
			R.drawable.menu_weibaguangchang_selector,
			R.drawable.menu_qukan_selector,
			R.drawable.menu_wodeweiba_selector, R.drawable.menu_gengduo_xz };

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		activity = this;
		resolvingErrCode = new ResolvingErrCode(activity);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.persionalinfo);
		// A tag of 1 is treated as not logged in: the form is never built, and the activity
		// finishes after starting LoginActivity.
		if (ConfigInfo.getTagLogin() != 1) {
			initUI();
			initBtn();

			String title = "个人信息";
			LinearLayout head = (LinearLayout) findViewById(R.id.head);
			HeadView headView = new HeadView(activity, title,
					10, null);
			head.addView(headView.getView());

			for (int i = 0; i < id.length; i++) {
				BottomViewInfo viewInfo = new BottomViewInfo();
				viewInfo.setIcoSelector(selector[i]);
				viewInfo.setId(id[i]);
				infos.add(viewInfo);
			}
			LinearLayout bottom = (LinearLayout) findViewById(R.id.bottom);
			BottomView localBottomView = new BottomView(activity, infos);
			bottom.addView(localBottomView.getView());

			// The dialog is shown before the thread starts so mHandler has one to dismiss;
			// meanwhile the form already shows the cached ConfigInfo values.
			pDialog = ProgressDialog.show(this, "请稍等", "正在更新个人信息...");
			new GetThread().start();
		} else {
			Intent intent = new Intent(this, LoginActivity.class);
			startActivity(intent);
			this.finish();
		}
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	private void initUI() {
		mLoginName = (TextView) findViewById(R.id.wb_geren_login_name);

		mPhone = (EditText) findViewById(R.id.wb_geren_phone);
		mName = (EditText) findViewById(R.id.wb_geren_truename);
		mQQ = (EditText) findViewById(R.id.wb_geren_qq);
		mEmail = (EditText) findViewById(R.id.wb_geren_email);
		mMale = (RadioButton) findViewById(R.id.wb_geren_phone_male);
		mFemale = (RadioButton) findViewById(R.id.wb_geren_phone_female);

		mLoginName.setText(ConfigInfo.getLoginName());
		mPhone.setText(ConfigInfo.getmobileNbr());
		mName.setText(ConfigInfo.getname());
		mQQ.setText(ConfigInfo.getqq());
		mEmail.setText(ConfigInfo.getemail());
		// Any sex value other than "M", including null, checks the female button.
		if ("M".equals(ConfigInfo.getsex())) {
			mMale.setChecked(true);
			mFemale.setChecked(false);
		} else {
			mMale.setChecked(false);
			mFemale.setChecked(true);
		}
	}

	private void initBtn() {
		submitButton = (ImageButton) findViewById(R.id.wb_geren_submit);
		submitButton.setOnClickListener(listener);
		resetButton = (ImageButton) findViewById(R.id.wb_geren_reset);
		resetButton.setOnClickListener(listener);
	}

	private View.OnClickListener listener = new View.OnClickListener() {
		public void onClick(View btn) {
			switch (btn.getId()) {
			case R.id.wb_geren_submit:
				// Checks run in this order: blank phone, name or email, then phone format, name
				// length, email format, and email length. The first failure shows a toast and
				// stops. QQ may be left empty.
				if (mPhone.getText().toString().equals("")
						|| mName.getText().toString().equals("")
						|| mEmail.getText().toString().equals("")) {
					Toast.makeText(activity, "基本信息不能为空",
							Toast.LENGTH_SHORT).show();
				} else {
					if (!CheckNumber.checkPhoneNum(mPhone.getText().toString())) {
						Toast.makeText(PersionalInfoActivity.this,
								"您输入的号码不是有效的手机号码，请重新输入！", Toast.LENGTH_SHORT).show();
					} else {
						String t1 = mName.getText().toString();
						int length = t1.length();
						boolean temp = isChinese(t1);
						// The limit depends on isChinese. If any character is Chinese the name may
						// have at most 6 characters, otherwise 12. A 7-character name containing
						// one Chinese character fails, and a 12-letter Latin name passes.
						if ((temp && length > 6) || (temp == false && length > 12)) {
							Toast.makeText(activity, "真实姓名过长,请输入6个以内中文或12个以内英文.",
									Toast.LENGTH_SHORT).show();
						} else {
							// "P" is the value sent when neither radio button is checked.
							String sex = "P";
							if (mMale.isChecked()) {
								sex = "M";
							} else if (mFemale.isChecked()) {
								sex = "W";
							}
							if (CheckNumber.checkEmail(mEmail.getText()
									.toString())) {
								// An address longer than 45 characters is rejected even when its
								// format passes the check.
								if (mEmail.getText().toString().length() > 45) {
									String temp1 = getResources().getString(
											R.string.email_length_err);
									Toast.makeText(PersionalInfoActivity.this,
											temp1, Toast.LENGTH_SHORT).show();
								} else {
									paramValues = new String[] {
											mPhone.getText().toString(),
											mName.getText().toString(), sex,
											mEmail.getText().toString(),
											mQQ.getText().toString(),
											mName.getText().toString() };
									// pDialog is replaced by a new dialog; mHandler dismisses
									// whichever one is current.
									pDialog = ProgressDialog.show(activity,
											"请稍等", "正在提交....");
									new SendThread().start();
								}
							} else {
								String prompt = getResources().getString(
										R.string.email_format_err);
								Toast.makeText(PersionalInfoActivity.this,
										prompt, Toast.LENGTH_SHORT).show();
							}
						}
					}
				}
				break;
			case R.id.wb_geren_reset:
				new AlertDialog.Builder(activity).setTitle("重填")
						.setMessage("是否确定重填所有信息？")
						.setPositiveButton(R.string.ok,
								new DialogInterface.OnClickListener() {
									public void onClick(
											DialogInterface dialog,
											int whichButton) {
										// Reset only clears the editable fields and checks female;
										// the login name is untouched and nothing is sent until
										// submit.
										mPhone.setText("");
										mName.setText("");
										mEmail.setText("");
										mQQ.setText("");
										mMale.setChecked(false);
										mFemale.setChecked(true);
									}
								})
						.setNegativeButton(R.string.cancle,
								new DialogInterface.OnClickListener() {
									public void onClick(
											DialogInterface dialog,
											int whichButton) {
										dialog.dismiss();
									}
								}).show();
				break;
			default:
				break;
			}
		}
	};

	private View.OnClickListener refreshListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
		}
	};

	/**
	 * The fetch runs off the main thread; its result reaches the UI only through sendMsg and
	 * mHandler.
	 */
	private class GetThread extends Thread {
		public void run() {
			super.run();
			String id = null;
			id = WB_GerenXinxiUtil.getGerenXinxi();
			if (id == null) {
				sendMsg(Net_Error, id);
			} else if ("00000000".equals(id)) {
				sendMsg(GET_OK, id);
			} else {
				sendMsg(GET_FAIL, id);
			}
		}
	}

	private class SendThread extends Thread {
		public void run() {
			super.run();
			// The request receives paramValues exactly as the submit handler last set them.
			String id = WB_GerenXinxiUtil.getRspCode(paramValues);
			LOG.LOG(4,LogTag,"the rspCode = "+id);
			if (id == null) {
				sendMsg(Net_Error, id);
			} else if ("00000000".equals(id)) {
				sendMsg(SEND_OK, id);
			} else {
				sendMsg(SEND_FAIL, id);
			}
		}
	}

	/**
	 * The response code travels in obj so the failure branches of mHandler can read it back.
	 */
	private void sendMsg(int flag, String errorCode) {
		Message msg = new Message();
		msg.what = flag;
		msg.obj = errorCode;
		mHandler.sendMessage(msg);
	}

	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			// The dialog is dismissed first so it closes for every outcome, including unknown
			// codes.
			if (pDialog != null && pDialog.isShowing()) {
				pDialog.dismiss();
			}
			super.handleMessage(msg);
			switch (msg.what) {
			case GET_OK:
				// On success the form is refilled by rerunning initUI, which rereads ConfigInfo.
				initUI();
				break;
			case GET_FAIL:
				String rspCode1 = (String) msg.obj;
				// The raw code and a message prefix are handed to ResolvingErrCode.
				resolvingErrCode.dealRspCode(rspCode1, true, "获取个人信息失败:");
				break;
			case Net_Error:
				Toast.makeText(activity,
						"操作失败：网络连接异常", Toast.LENGTH_SHORT).show();
				break;
			case SEND_OK:
				Toast.makeText(activity, "修改个人基本信息成功",
						Toast.LENGTH_SHORT).show();
				// A successful save closes the screen.
				finish();
				break;
			case SEND_FAIL:
				String rspCode2 = (String) msg.obj;
				resolvingErrCode.dealRspCode(rspCode2, true, "修改个人基本信息失败:");
				break;
			default:
				break;
			}
		}
	};

	/**
	 * Each character is tested alone against the U+4E00–U+9FBF range, and the method returns true
	 * at the first match, so mixed text counts as Chinese. An empty string returns false.
	 */
	public boolean isChinese(String str) {
		String regEx = "[\\u4e00-\\u9fbf]+";
		String temp = null;
		for (int i = 0; i < str.length(); i++) {
			temp = str.substring(i, i + 1);
			if (temp.matches(regEx)) {
				return true;
			}
		}
		return false;
	}
}
