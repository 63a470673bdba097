/*
 * Runs after first registration. A background thread asks DonateBookUtil for the gift-book
 * response code, and the handler shows the result on the main thread. Either way, sure leads on to
 * choosing a present for a friend and cancel returns home.
 */
package com.quatetix.view.login;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.rdweiba.main.R;
import com.quatetix.myactivity.MyActivity;
import com.quatetix.soap.DonateBookUtil;
import com.quatetix.view.weiba.HomeActivity;

/*
 * 首次注册后领取赠书，然后可以选择礼物送给好友
 */
public class RegisterGetPresentActivity extends MyActivity {
	private TextView text;

	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Only "00000000" counts as success; any other code, null included, shows the failure
			// text.
			text.setText("00000000".equals(msg.obj) ? "恭喜您获得新用户赠书！还可以送一份礼物给好友。" : "赠书领取失败，您还可以送一份礼物给好友。");
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.wb_register_get_present);
		text = (TextView) findViewById(R.id.text);
		findViewById(R.id.sure_button).setOnClickListener(clickListener);
		findViewById(R.id.cancel_button).setOnClickListener(clickListener);
		new Thread() {
			@Override
			public void run() {
				// The request runs off the main thread, and its result reaches the TextView
				// through the handler.
				handler.sendMessage(handler.obtainMessage(0, new DonateBookUtil().getRspCode()));
			}
		}.start();
	}

	private View.OnClickListener clickListener = new View.OnClickListener() {
		public void onClick(View v) {
			Intent intent = new Intent();
			if (v.getId() == R.id.sure_button) {
				intent.setClass(RegisterGetPresentActivity.this, RegisterGivePresentSelectPresentActivity.class);
				intent.putExtra("Type", 1);
			} else {
				intent.setClass(RegisterGetPresentActivity.this, HomeActivity.class);
				// CLEAR_TOP removes screens above an existing HomeActivity instead of stacking a
				// new one.
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
			}
			startActivity(intent);
			finish();
		}
	};
}
