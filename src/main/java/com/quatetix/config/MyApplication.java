/*
 * Gives static access to the ZLAndroidApplication instance, which MyWbInfo uses as its Context.
 */
package com.quatetix.config;

import org.zlibrary.ui.android.library.ZLAndroidApplication;

public class MyApplication {
	public static ZLAndroidApplication getInstance() {
		return ZLAndroidApplication.Instance();
	}

}
