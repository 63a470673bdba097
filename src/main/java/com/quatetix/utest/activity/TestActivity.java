/*
 * Test screen that builds one URL in onCreate from URLUtil with format code 26 and a v8Id entry,
 * then opens it in BrowserActivity under the "url" extra when the button is tapped; if building
 * the URL failed, a tap only logs an error.
 */
package com.quatetix.utest.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;

import com.rdweiba.main.R;
import com.quatetix.utils.URLUtil;
import com.quatetix.view.weiba.bs.BrowserActivity;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;

public class TestActivity extends Activity {
	private static final String TAG = TestActivity.class.getName();
	
	private Button button;
	private String dpi="480";
	private String tokenId = "12345678sdadsadsadsa";
	private String v8Id = "ddddddd";
	
	private String urlTo = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		this.setContentView(R.layout.test_activity);
		
		try {
			// The anonymous HashMap fills itself in an instance initializer. On
			// UnsupportedEncodingException, urlTo stays null, which the click handler checks
			// before starting anything.
			urlTo = URLUtil.getFomartURL(26,new HashMap<String, String>(){
								private static final long serialVersionUID = -5607304873444121809L;

						{
							put("v8Id", v8Id);
						}
						
					});
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		
		button = (Button) this.findViewById(R.id.button1);
		button.setOnClickListener(new ClickEvent());
	}
	
	class ClickEvent implements View.OnClickListener
	{

		@Override
		public void onClick(View v) {

			// Only the button wired up in onCreate leads to navigation.
			if(v == button)
			{
				if(urlTo!=null)
				{
					Log.i(TAG, urlTo);
					
                	Intent intent = new Intent(TestActivity.this,BrowserActivity.class);
        			intent.putExtra("url", urlTo);
        			TestActivity.this.startActivity(intent);
				}else
				{
					Log.e(TAG, "can't get url.");
				}
			}
		}
		
	}
	
}
