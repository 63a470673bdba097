/*
 * Shared authorization screen: subclasses supply the title and a grant step that gets and stores a
 * token for the typed account. Confirming with a non-empty trimmed account returns RESULT_OK with
 * grant's intent. Cancelling or pressing back returns RESULT_CANCELED with rspcode set to
 * RSP_CANCEL.
 */
package com.quatetix.platformslogin;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.rdweiba.main.R;

/**
 * 第三方平台的授权页：输入平台账号，授权成功返回 RESULT_OK
 */
public abstract class PlatformAuthActivity extends Activity {
	/** 用户取消授权 */
	public static final String RSP_CANCEL = "00000001";

	protected abstract String platformName();

	/** 向平台申请令牌并保存，返回要带回的数据 */
	protected abstract Intent grant(String account);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.platform_auth);
		((TextView) findViewById(R.id.auth_title)).setText(platformName());
		final EditText account = (EditText) findViewById(R.id.auth_account);
		findViewById(R.id.auth_ok).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				String name = account.getText().toString().trim();
				// Blank input only shows a toast and keeps the screen open, so grant never sees an
				// empty account.
				if (name.length() == 0) {
					Toast.makeText(PlatformAuthActivity.this, "请输入账号", Toast.LENGTH_SHORT).show();
					return;
				}
				setResult(RESULT_OK, grant(name));
				finish();
			}
		});
		findViewById(R.id.auth_cancel).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Routed through onBackPressed, so the cancel button and the back key produce the
				// same result.
				onBackPressed();
			}
		});
	}

	@Override
	public void onBackPressed() {
		setResult(RESULT_CANCELED, new Intent().putExtra("rspcode", RSP_CANCEL));
		finish();
	}
}
