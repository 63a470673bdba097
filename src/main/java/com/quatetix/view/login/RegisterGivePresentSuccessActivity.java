/*
 * Shows the result after a present has been given, with two buttons. The sure button goes to
 * HomeActivity and clears every activity above it; the go-on button brings an existing
 * present-selection screen back to the front so the user can give another present.
 */
package com.quatetix.view.login;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageButton;

import com.rdweiba.main.R;
import com.quatetix.myactivity.MyActivity;
import com.quatetix.view.weiba.HomeActivity;

public class RegisterGivePresentSuccessActivity extends MyActivity {

	private ImageButton sureButton;
	private ImageButton goOnButton;
	private View.OnClickListener buttonListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// Each tap builds one Intent: the switch adds the flags and target, and the call at
			// the end starts it.
			Intent intent = new Intent();
			switch (v.getId()) {
			case R.id.sure_button:
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
				intent.setClass(RegisterGivePresentSuccessActivity.this, HomeActivity.class);
				break;
			case R.id.go_on_button:
				// Reuses an existing RegisterGivePresentSelectPresentActivity in the task rather
				// than creating a new one, which would start another download.
				intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
				intent.setClass(RegisterGivePresentSuccessActivity.this, RegisterGivePresentSelectPresentActivity.class);
				break;
			}
			RegisterGivePresentSuccessActivity.this.startActivity(intent);
		}
	};

	@Override
	public void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.setContentView(R.layout.wb_register_give_present_success);
		sureButton = (ImageButton) findViewById(R.id.sure_button);
		sureButton.setOnClickListener(buttonListener);
		goOnButton = (ImageButton) findViewById(R.id.go_on_button);
		goOnButton.setOnClickListener(buttonListener);

	};
}
