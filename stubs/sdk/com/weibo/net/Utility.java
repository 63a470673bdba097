/*
 * Stand-in for the Sina Weibo Android SDK (com.weibo.net): clears the cookies its sign-in page left.
 */
package com.weibo.net;

import android.content.Context;
import android.webkit.CookieManager;

public class Utility {
	public static void clearCookies(Context context) {
		CookieManager.getInstance().removeAllCookie();
	}
}
