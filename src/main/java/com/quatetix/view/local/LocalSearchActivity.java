/*
 * Search screen for local content, with a header carrying a fixed title, a text field and a
 * button. A click with non-empty text starts LocalSearchResultActivity and passes the text in the
 * Search extra.
 */
package com.quatetix.view.local;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import com.rdweiba.main.R;
import com.quatetix.myactivity.MyActivity;
import com.quatetix.myview.HeadView;

public class LocalSearchActivity extends MyActivity{
	private static final String LOGTAG = "SearchActivity";
	private Activity activity;
	private EditText editText;
	private ImageButton button;
	private String title = "查找本地内容";
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		activity = this;
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.localsearch);
		LinearLayout head = (LinearLayout) findViewById(R.id.head);
		HeadView headView = new HeadView(activity, title, 10,
				null);
		head.addView(headView.getView());
		editText = (EditText) findViewById(R.id.search_edittext);
		button = (ImageButton) findViewById(R.id.search_imagebutton);
		button.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				// Empty input does nothing, while whitespace-only input still starts a search.
				if (!editText.getText().toString().equals("")) {
					Intent intent = new Intent();
					intent.putExtra("Search", editText.getText().toString());
					// SINGLE_TOP reuses the result screen if it is already on top instead of
					// stacking another, and setFlags replaces any flags already on the intent.
					intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
					intent.setClass(activity, LocalSearchResultActivity.class);
					startActivity(intent);
				}
				
			}
		});
	}
}
