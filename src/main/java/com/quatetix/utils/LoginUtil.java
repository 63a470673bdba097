/*
 * Navigation helpers: one opens the browser screen on the URL for format code 71 in a new task
 * with CLEAR_TOP, and the other starts the login screen.
 */
package com.quatetix.utils;

import android.content.Context;
import android.content.Intent;

import com.quatetix.view.login.LoginActivity;
import com.quatetix.view.weiba.bs.BrowserActivity;

public class LoginUtil {
	
	
	public static void goToSquare(Context context) {
		Intent intent = new Intent();
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK |Intent.FLAG_ACTIVITY_CLEAR_TOP);
		intent.setClass(context, BrowserActivity.class);
		String urls = null;
		try {
			urls = URLUtil.getFomartURL(71,
					null);
		} catch (Exception e) {
			e.printStackTrace();
		}
		// If building the URL throws, the url extra is still sent, as null.
		intent.putExtra("url", urls);
		context.startActivity(intent);
	}
	
	
	public static void goToLoginActivity(Context context) {
		Intent i = new Intent(context, LoginActivity.class);
		context.startActivity(i);
	}
}
