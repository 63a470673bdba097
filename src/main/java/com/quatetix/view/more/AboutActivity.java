/*
 * Shows the about screen: it drops the title bar, inflates the layout, fills three text views from
 * ConfigInfo (the description version twice and the build code once), and opens LoginYinSiActivity
 * when the privacy-notes view is tapped.
 */
package com.quatetix.view.more;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.rdweiba.main.R;
import com.quatetix.config.ConfigInfo;
import com.quatetix.myactivity.MyActivity;
import com.quatetix.view.login.LoginYinSiActivity;

public class AboutActivity extends MyActivity {
	private TextView version;
	private TextView versionText;// 版本号
	private TextView apkCodeText;// 编译号

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Window features must be requested before setContentView; Android rejects the request
		// once content has been added.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.more_about);

		// 隐私说明
		View s = findViewById(R.id.shuoming);
		// A new Intent is built on each tap, so repeated taps open a new privacy screen each time.
		s.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(AboutActivity.this, LoginYinSiActivity.class);
				AboutActivity.this.startActivity(intent);
			}
		});

		// 版本
		version = (TextView) this.findViewById(R.id.version);
		version.setText(ConfigInfo.getDesVersion());

		// 版本
		versionText = (TextView) this.findViewById(R.id.versiontext);
		versionText.setText(ConfigInfo.getDesVersion());
		// 编译号
		apkCodeText = (TextView) this.findViewById(R.id.apkcodetext);
		apkCodeText.setText(ConfigInfo.getApkCode());
	}
}
