/*
 * A pass-through screen that checks the content file and its rights object, then opens PDFs in
 * DocReaderActivity with the content path. In every other case it shows a toast, and it always
 * finishes itself.
 */
package com.talvatro.main;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.Zaltero.Mobile.PDF.DocReaderActivity;

import java.io.File;

/**
 * 书架打开内容的入口：检查内容文件和版权对象，PDF 交给 DocReaderActivity
 */
public class IbookActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent intent = getIntent();
		String coUrl = intent.getStringExtra("CoUrl");
		String message = checkContent(coUrl, intent.getStringExtra("RoUrl"));
		// The format check runs only after the files pass, so a missing file is reported before an
		// unsupported format.
		if (message == null && !".pdf".equals(intent.getStringExtra("Type"))) {
			message = "暂不支持该格式";
		}
		if (message != null) {
			Toast.makeText(this, message, Toast.LENGTH_LONG).show();
		} else {
			Intent reader = new Intent(this, DocReaderActivity.class);
			reader.putExtra("path", coUrl);
			startActivity(reader);
		}
		finish();
	}

	/**
	 * 内容文件必须存在；有版权对象路径时版权对象也必须存在。返回错误提示，没有问题返回 null
	 */
	public static String checkContent(String coUrl, String roUrl) {
		if (coUrl == null || !new File(coUrl).exists()) {
			return "未找到源文件";
		}
		// A null or empty RoUrl means no rights object is required.
		if (roUrl != null && roUrl.length() > 0 && !new File(roUrl).exists()) {
			return "没有该内容的版权，无法打开";
		}
		return null;
	}
}
