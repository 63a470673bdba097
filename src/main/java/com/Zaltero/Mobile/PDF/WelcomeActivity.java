/*
 * Launch screen that starts a background download of the update file and then either shows the
 * welcome gallery or moves on to ActHomepage. The gallery is shown only when the launching intent
 * carries the boolean extra "mustshow" set to true. Otherwise the activity opens ActHomepage and
 * finishes. Download progress is written to the static NetLoaderHelper.mUpdatetFileState, which
 * the worker thread updates when the load ends.
 */
package com.Zaltero.Mobile.PDF;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Bundle;

import com.rdweiba.main.R;

import java.io.IOException;

public class WelcomeActivity extends Activity {
	private boolean assignshow = false;
	private OnePerFlingGalley mWelcomeView;
	private WelcomeAdapter mWelcomeAdapter = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.welcomelayout);

		mWelcomeView = (OnePerFlingGalley)findViewById(R.id.welcome_galley);

		// This runs before the intent is read, so the update download starts whether or not the
		// gallery is shown.
		downloadUpdateInformation();

		// check welcome is showed.
		Bundle bundle = this.getIntent().getExtras();
		// A launch without extras leaves assignshow false, which takes the path that leaves this
		// screen.
		if(bundle != null) {
			assignshow = bundle.getBoolean("mustshow");
		}
		if(assignshow) {
			mWelcomeAdapter = new WelcomeAdapter(this);
			mWelcomeView.setAdapter(mWelcomeAdapter);
		}
		// A stored flag is read here, but the method called next goes to the reader regardless of
		// its value. This path therefore always ends in ActHomepage.
		if(assignshow == false) {
			SharedPreferences mySharedPreferences = getSharedPreferences("fuckWelcome",Activity.MODE_PRIVATE);
			boolean showWelcome = mySharedPreferences.getBoolean("fuckWelcomeShowed", false);
			fuckWelcome (!showWelcome , !(showWelcome) );
		}
	}
	
	private void haveSeenWelcome() {
		SharedPreferences mySharedPreferences = getSharedPreferences("fuckWelcome",Activity.MODE_PRIVATE);
		SharedPreferences.Editor editor = mySharedPreferences.edit();
		editor.putBoolean("fuckWelcomeShowed", true);
		editor.commit();
	}
	
	private void fuckWelcome(boolean show, boolean isgottoReader) {
		gotoReader();
	}
	
	private void gotoReader() {
		// To open reader activity.
		Intent intent = new Intent();
		intent.setClass(this, ActHomepage.class);
		startActivity(intent);
		// finish() takes this screen off the back stack, so pressing back from ActHomepage does
		// not return here.
		this.finish();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		SharedPreferences mySharedPreferences = getSharedPreferences("fuckWelcome",Activity.MODE_PRIVATE);
		boolean showWelcome = mySharedPreferences.getBoolean("fuckWelcomeShowed", false);
		// Rebuilds the adapter only while the gallery may be on screen: either it was forced by
		// the extra, or the stored flag is not yet set.
		if(assignshow || !showWelcome) {
			// The position is read before the view is looked up again, so the same page stays
			// selected after the new adapter is attached.
			int lastSelectedItem = mWelcomeView.getSelectedItemPosition();
			mWelcomeView = (OnePerFlingGalley)findViewById(R.id.welcome_galley);
			if(mWelcomeAdapter != null) {
				// The old adapter's cache is released before a new adapter replaces it.
				mWelcomeAdapter.ReleaseCache();
			}
			mWelcomeAdapter = new WelcomeAdapter(this);
			mWelcomeView.setAdapter(mWelcomeAdapter);
			mWelcomeView.setSelection(lastSelectedItem);
		}
		super.onConfigurationChanged(newConfig);
	}
	
	private void downloadUpdateInformation() {
		// 0: downloading, 1: downloaded, -1: failed
		NetLoaderHelper.mUpdatetFileState = 0;
		
		new Thread(new Runnable(){

			@Override
			public void run() {
				NetLoaderHelper helper = NetLoaderHelper.CreateHelperHandler(getApplication());
				try {
					helper.LoadFileByRelativePath(NetLoaderHelper.getUpdateUrl(), false);
					NetLoaderHelper.mUpdatetFileState = 1;
				}catch (IOException e) {
					// Both failure kinds map to the same -1 state.
					NetLoaderHelper.mUpdatetFileState = -1;
				} catch (ErrorException e) {
					NetLoaderHelper.mUpdatetFileState = -1;
				}
			}
			
		}).start();
	}

	
}
