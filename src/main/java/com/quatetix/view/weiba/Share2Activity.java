/*
 * Lets the user tick which of three sharing platforms to use and returns their credentials to the
 * caller as a list of AccountBindInfo. Ticking a box starts that platform's authorization when its
 * stored credentials are missing or its session is invalid. SinaWeiBo reports back through
 * mHandler, while renren and tencent open auth activities for a result. A cancelled result comes
 * back through onActivityResult and sendMsg to mHandler, which unticks the box. Confirming builds
 * the list from every ticked box and finishes with RESULT_OK; cancelling finishes with result code
 * 11111111.
 */
package com.quatetix.view.weiba;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.rdweiba.main.R;
import com.quatetix.config.ConfigInfo;
import com.quatetix.dialog.QuatetixDialog;
import com.quatetix.info.AccountBindInfo;
import com.quatetix.log.LOG;
import com.quatetix.myactivity.MyActivity;
import com.quatetix.myview.HeadView;
import com.quatetix.platformslogin.renren.RenrenAuthActivity;
import com.quatetix.platformslogin.renren.RenrenTokenStore;
import com.quatetix.platformslogin.sina.SinaWeiBo;
import com.quatetix.platformslogin.tencent.TencentWeiBoAuthActivity;
import com.quatetix.platformslogin.tencent.utils.TokenStore;
import com.weibo.net.Weibo;

import java.util.ArrayList;

public class Share2Activity extends MyActivity {
	/**
	 * These codes travel in msg.obj so mHandler can tell which platform a message concerns.
	 */
	public static final String sinaRsp = "00000001";
	public static final String renrenRsp = "00000002";
	public static final String tencentRsp = "00000003";
	private final String LOGTAG = "Share2Activity";
	/**
	 * What-values for mHandler messages.
	 */
	private final int Auth_OK = 23;
	private final int Auth_Fail = 24;
	private final int Auth_Cancel = 25;
	/**
	 * Request code for the tencent auth activity; RENREN_REQUESTCODE is for the renren one.
	 */
	private final int REQUESTCODE = 1;
	private final int RENREN_REQUESTCODE = 2;

	private Activity context;
	private CheckBox sinaCheckBox;
	private CheckBox renrenCheckBox;
	private CheckBox tencentCheckBox;
	private ImageButton sureButton;
	private ImageButton cancelButton;
	private ProgressDialog spinner;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.share2);
		context = Share2Activity.this;
		// The spinner is dismissed in mHandler on any message other than Auth_OK.
		spinner = new ProgressDialog(this);
		spinner.requestWindowFeature(Window.FEATURE_NO_TITLE);

		LinearLayout head = (LinearLayout) findViewById(R.id.head);
		HeadView headView = new HeadView(this, "分享到", 10, null);
		head.addView(headView.getView());

		sureButton = (ImageButton) findViewById(R.id.share_sure);
		sureButton.setOnClickListener(refreshListener);
		cancelButton = (ImageButton) findViewById(R.id.share_cancel);
		cancelButton.setOnClickListener(refreshListener);

		sinaCheckBox = (CheckBox) findViewById(R.id.share2_sina_checkbox);
		sinaCheckBox.setOnCheckedChangeListener(checkedChangeListener);
		renrenCheckBox = (CheckBox) findViewById(R.id.share2_renren_checkbox);
		renrenCheckBox.setOnCheckedChangeListener(checkedChangeListener);
		tencentCheckBox = (CheckBox) findViewById(R.id.share2_tencent_checkbox);
		tencentCheckBox.setOnCheckedChangeListener(checkedChangeListener);
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// msg.obj is expected to be one of the three String codes above.
			String rsp = (String) msg.obj;
			switch (msg.what) {
			case Auth_OK:
				if (sinaRsp.equals(rsp)) {
					Toast.makeText(Share2Activity.this, "新浪微博授权成功.",
							Toast.LENGTH_LONG).show();
				} else if (tencentRsp.equals(rsp)) {
					Toast.makeText(Share2Activity.this, "腾讯微博授权成功.",
							Toast.LENGTH_LONG).show();
				} else if (renrenRsp.equals(rsp)) {
					Toast.makeText(Share2Activity.this, "人人网授权成功.",
							Toast.LENGTH_LONG).show();
				}
				break;
			case Auth_Fail:
				// Only a sina code unticks a box; the same failure toast is shown whatever the
				// code.
				if (sinaRsp.equals(rsp)) {
					sinaCheckBox.setChecked(false);
				}
				Toast.makeText(Share2Activity.this, "新浪微博授权失败",
						Toast.LENGTH_LONG).show();
				break;
			case Auth_Cancel:
				if (tencentRsp.equals(rsp)) {
					tencentCheckBox.setChecked(false);
				} else if (sinaRsp.equals(rsp)) {
					sinaCheckBox.setChecked(false);
				} else if (renrenRsp.equals(rsp)) {
					renrenCheckBox.setChecked(false);
				}
				break;
			}
			// A successful authorization leaves the spinner as it is; fail and cancel dismiss it.
			if (msg.what != Auth_OK) {
				spinner.dismiss();
			}
		}
	};

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Result code 0 is RESULT_CANCELED. A cancelled tencent or renren request unticks its box.
		if (requestCode == REQUESTCODE && resultCode == 0) {
			sendMsg(Auth_Cancel, tencentRsp);
		} else if (requestCode == RENREN_REQUESTCODE && resultCode == 0) {
			sendMsg(Auth_Cancel, renrenRsp);
		}
	}

	private void sendMsg(int flag, String rspCode) {
		// Routing through mHandler means checkbox changes and toasts run on the main thread, in
		// the order they were posted.
		Message msg = new Message();
		msg.what = flag;
		msg.obj = rspCode;
		mHandler.sendMessage(msg);
	}

	private View.OnClickListener refreshListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.share_sure:
				// At least one platform must be ticked; otherwise a one-button hint dialog is
				// shown and the activity stays open.
				if (sinaCheckBox.isChecked() || renrenCheckBox.isChecked()
						|| tencentCheckBox.isChecked()) {
					ArrayList<AccountBindInfo> infos = new ArrayList<AccountBindInfo>();
					if (sinaCheckBox.isChecked()) {
						AccountBindInfo inf = new AccountBindInfo();
						// Platform ids in this code are "1" for sina, "3" for renren and "2" for
						// tencent.
						inf.setOtherplatformId("1");
						inf.setOtherplatformUid(ConfigInfo.getSinaUId());
						inf.setAccessToken(Weibo.getInstance(context)
								.getAccessToken().getToken());
						// The expiry value is turned into a String by concatenating it with an
						// empty string.
						inf.setEffectiveTime(Weibo.getInstance(context)
								.getAccessToken().getExpiresIn()
								+ "");
						infos.add(inf);
					}
					if (renrenCheckBox.isChecked()) {
						String[] oauth_token_array = RenrenTokenStore
								.fetch(context);
						String bindAccessToken = oauth_token_array[0];
						String bindUid = oauth_token_array[1];
						// A renren entry is added only when both the token and the uid are stored.
						// A ticked box without them adds nothing.
						if (bindAccessToken != null && bindUid != null) {
							AccountBindInfo inf = new AccountBindInfo();
							inf.setOtherplatformId("3");
							inf.setOtherplatformUid(bindUid);
							inf.setAccessToken(bindAccessToken);
							infos.add(inf);
						}
					}
					if (tencentCheckBox.isChecked()) {
						String[] oauth_token_array = TokenStore.fetch(context);
						String oauth_token = oauth_token_array[0];
						String oauth_token_secret = oauth_token_array[1];
						AccountBindInfo inf = new AccountBindInfo();
						inf.setOtherplatformId("2");
						// For tencent, the uid field carries the token secret and the access token
						// field carries the token. The entry is added without a null check.
						inf.setOtherplatformUid(oauth_token_secret);
						inf.setAccessToken(oauth_token);
						infos.add(inf);
					}
					Intent intent = new Intent();
					// The caller reads the list under the key "AccountBindInfo".
					intent.putExtra("AccountBindInfo", infos);
					setResult(Activity.RESULT_OK, intent);
					Share2Activity.this.finish();
				} else {
					new QuatetixDialog(context).createDialogOneButton("提示",
							"请选择分享动态到的平台",
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									dialog.dismiss();
								}
							});
				}
				break;
			case R.id.share_cancel:
				// The custom code 11111111 lets the caller tell a cancel apart from RESULT_OK.
				setResult(11111111);
				Share2Activity.this.finish();
				break;
			}
		}
	};

	private CompoundButton.OnCheckedChangeListener checkedChangeListener = new CompoundButton.OnCheckedChangeListener() {
		@Override
		public void onCheckedChanged(CompoundButton buttonView,
				boolean isChecked) {
			switch (buttonView.getId()) {
			case R.id.share2_sina_checkbox:
				// Sina authorization starts only when the box is ticked and the Weibo session is
				// not valid. Its outcome arrives later as a message on mHandler.
				if (isChecked && !Weibo.getInstance(context).isSessionValid()) {
					LOG.LOG(4, LOGTAG, "认证已过期，重新认证");
					SinaWeiBo weibo = new SinaWeiBo(Share2Activity.this,
							5, mHandler);
					weibo.author();
				}
				break;
			case R.id.share2_renren_checkbox:
				// Renren authorization runs only if the account is not marked bound and either
				// stored value is missing. A cancel returns through onActivityResult with
				// RENREN_REQUESTCODE.
				if (isChecked && !ConfigInfo.getRenrenBind()) {
					String[] oauth_token_array = RenrenTokenStore
							.fetch(context);
					String bindAccessToken = oauth_token_array[0];
					String bindUid = oauth_token_array[1];
					if (bindAccessToken == null || bindUid == null) {
						Intent renrenAuth = new Intent(Share2Activity.this,
								RenrenAuthActivity.class);
						renrenAuth.setFlags(Intent.FLAG_ACTIVITY_PREVIOUS_IS_TOP);
						startActivityForResult(renrenAuth, RENREN_REQUESTCODE);
					}
				}
				break;
			case R.id.share2_tencent_checkbox:
				// Unticking does nothing here. Ticking opens tencent auth only when the stored
				// token or secret is missing.
				if (isChecked) {
					String[] oauth_token_array = TokenStore.fetch(context);
					String oauth_token = oauth_token_array[0];
					String oauth_token_secret = oauth_token_array[1];
					if (oauth_token == null || oauth_token_secret == null) {
						Intent goAuth = new Intent(context,
								TencentWeiBoAuthActivity.class);
						goAuth.setFlags(Intent.FLAG_ACTIVITY_PREVIOUS_IS_TOP);
						startActivityForResult(goAuth, REQUESTCODE);
					}
				}
				break;
			}
		}
	};
}
