/*
 * Builds alert dialogs from the stored context. The one-button notice shows itself; the two-button
 * dialog around a custom view must be shown by the caller.
 */
package com.quatetix.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

/**
 * 统一样式的提示框
 */
public class QuatetixDialog {
	private Context context;

	public QuatetixDialog(Context context) {
		this.context = context;
	}

	/**
	 * 显示只有一个按钮的提示框；listener 为空时按钮只关闭提示框
	 */
	public AlertDialog createDialogOneButton(String title, String message,
			DialogInterface.OnClickListener listener) {
		AlertDialog dialog = new AlertDialog.Builder(context).setTitle(title)
				.setMessage(message)
				.setPositiveButton(android.R.string.ok, listener != null ? listener
						: new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface d, int which) {
								d.dismiss();
							}
						}).create();
		// Shown before it is returned, so callers receive a dialog that is already on screen.
		dialog.show();
		return dialog;
	}

	/**
	 * 生成带自定义内容和两个按钮的提示框，由调用者显示
	 */
	public AlertDialog createDialogWithContent2Button(String title, View content,
			String positive, String negative, DialogInterface.OnClickListener listener) {
		// Both buttons share one listener, so it must tell them apart by the which argument,
		// BUTTON_POSITIVE or BUTTON_NEGATIVE.
		return new AlertDialog.Builder(context).setTitle(title).setView(content)
				.setPositiveButton(positive, listener)
				.setNegativeButton(negative, listener).create();
	}
}
