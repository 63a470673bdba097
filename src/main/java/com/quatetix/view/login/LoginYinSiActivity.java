/*
 * Shows the privacy policy page in a WebView, loading a URL that getUrl builds from XHRD_BOSSURL,
 * the screen dpi width and the current token id. QuatetixWebView starts the load together with the
 * layout's progress bar; default zoom is then chosen from screen density, and an alert appears if
 * isNavigateSuccess reports failure. onDestroy releases the WebView.
 */
package com.quatetix.view.login;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ProgressBar;

import com.rdweiba.main.R;
import com.quatetix.config.ConfigInfo;
import com.quatetix.config.XHRD_CONSTANT;
import com.quatetix.log.LOG;
import com.quatetix.myactivity.MyActivity;
import com.quatetix.quatetixWeb.QuatetixWebView;

/**
 * 显示隐私政策的网页
 */
public class LoginYinSiActivity extends MyActivity {

	private static final String LOGTAG = "SC_AcSquareActivity";
	private WebView webView;
	private String httpUrl = "";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.login_yinsi);
		webView = (WebView) findViewById(R.id.webview);
		
		httpUrl = getUrl();
		ProgressBar prg = (ProgressBar) findViewById(R.id.prg);

		QuatetixWebView webViewQuatetix = new QuatetixWebView(this, webView, prg,
				httpUrl);
		LOG.LOG(Log.INFO, LOGTAG, "the load url is "+httpUrl);
		
		DisplayMetrics dm = new DisplayMetrics();
		this.getWindowManager().getDefaultDisplay().getMetrics(dm);
		// Only exact values match: 240 dpi gets FAR, 160 dpi gets MEDIUM, and every other density,
		// such as 120 or 320, gets CLOSE.
		int mDensity = dm.densityDpi;
		
		if(mDensity == 240){
			webViewQuatetix.getBrowser().getSettings()
			.setDefaultZoom(WebSettings.ZoomDensity.FAR);
		}else if(mDensity == 160){
			webViewQuatetix.getBrowser().getSettings()
			.setDefaultZoom(WebSettings.ZoomDensity.MEDIUM);
		}else{
			webViewQuatetix.getBrowser().getSettings()
			.setDefaultZoom(WebSettings.ZoomDensity.CLOSE);
		}
		
		// Checked right after construction, so it reflects what QuatetixWebView reports at that
		// point; the alert only closes itself and offers no retry.
		if (!webViewQuatetix.isNavigateSuccess()) {
			new AlertDialog.Builder(this)
					.setTitle("提醒")
					.setMessage("加载失败，请检查网络后重试...")
					.setPositiveButton("确定",
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									dialog.dismiss();
								}
							}).show();
		}
	
	 }

	 /*************************************************************
	  * 销毁时释放WebView
	  */
	 @Override
	 protected void onDestroy() {
	  super.onDestroy();
	  // Runs after super.onDestroy; the view is not used again once the activity is gone.
	  webView.destroy();
	 }
	 
	private View.OnClickListener refreshListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			webView.reload();
		}
	};
	 
	private String getUrl(){
		// Example: base B, dpi width 480 and token T give
		// Bauthentication/privacyPolicyAction!execute.action?dpi=480&tokenId=T; the values are
		// appended without URL encoding.
		StringBuilder urlBuilder = new StringBuilder(String.valueOf(XHRD_CONSTANT.XHRD_BOSSURL));
		urlBuilder.append("authentication/privacyPolicyAction!execute.action?");
		urlBuilder.append("dpi=");
		urlBuilder.append(ConfigInfo.getDpiWidth());
		urlBuilder.append("&tokenId=");
		urlBuilder.append(ConfigInfo.getTokenId());
		return urlBuilder.toString();
		
	}
}
