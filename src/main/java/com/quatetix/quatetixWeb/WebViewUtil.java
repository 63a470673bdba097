/*
 * Drives in-app page navigation for a WebView hosted in MyActivity. overrideUrlLoading() picks the
 * cache mode from connectivity, loads foreign-host URLs as given, and sends URLs on
 * URLUtil.FORMAT_URL_HOST through URLFilter and, optionally, the activity's history before
 * loading. goBack() and refresh() reuse it with the filter on and history recording off, taking
 * their URL from the activity's previous or latest URL.
 */
package com.quatetix.quatetixWeb;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.quatetix.log.LOG;
import com.quatetix.myactivity.MyActivity;
import com.quatetix.utils.URLUtil;
import com.quatetix.view.component.URLFilter;

public class WebViewUtil {

	private static final String LOG_TAG = WebViewUtil.class.getName();
	private static LOG logger = LOG.getLogger(LOG_TAG);
	
	
	/**
	 * Builds a javascript: URL that assigns window.location.href; for example it's%20x becomes
	 * javascript:window.location.href='it\'s%2520x';.
	 */
	public static String getJSRedirectStr(String newUrl) {
		// 转义后再嵌入JS字符串，防止脚本注入
		if(newUrl != null)
			newUrl = newUrl.replace("%", "%25").replace("\\", "\\\\").replace("'", "\\'");
		String js = "javascript:window.location.href='" + newUrl + "';";
		return js;
	}
	
	
	/**
	 * Records history by default.
	 */
	public static void overrideUrlLoading(MyActivity activityContext,WebView view, String url, boolean isUseFilter){
		overrideUrlLoading(activityContext,view,url,isUseFilter, true);
	}

	/**
	 * 重写跳转逻辑,用于站内地址的跳转
	 * @param view
	 * @param url
	 */
	public static void overrideUrlLoading(MyActivity activityContext,WebView view, String url, boolean isUseFilter,boolean isRecordHistory) {
		logger.info("begin->isUseFilter:"+isUseFilter+",isRecordHistory:"+isRecordHistory+",url:"+url);
		WebSettings settings = view.getSettings();
		ConnectivityManager cm = (ConnectivityManager) activityContext.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm.getActiveNetworkInfo();
		// Online pages load normally; with no active connection the WebView prefers its cache, so
		// visited pages can still appear offline.
		if(info != null && info.isConnected()){

			logger.info("Network Type  = " + info.getTypeName());
			logger.info("Network State = " + info.getState());
			settings.setCacheMode(WebSettings.LOAD_DEFAULT);
		}
		else{
			settings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
		}
		String host = Uri.parse(url).getHost();
		// A URL whose host differs from FORMAT_URL_HOST, or that has no host, is loaded unchanged
		// without filtering or history.
		if(!URLUtil.FORMAT_URL_HOST.equals(host)){
			logger.info("[overrideUrlLoading]nomarl url："+"不需要改写url");
			view.loadUrl(url);
			return;
		}
		// History keeps the URL as requested, before the filter rewrites it.
		String historyUrl = url;
		if(isUseFilter){
			logger.info("USE browser filter.");
			String new_url = URLFilter.parseUrl(activityContext,url);
			if(new_url != null)
				logger.info("new_url_parse:"+new_url);
			// If the filter returns null, url becomes null and nothing is loaded.
			url = new_url;
		}
		else{
			logger.info("new_url:"+url);
		}
		if(url != null){
			logger.info("要加载的url是："+url);
			if(isRecordHistory){
				try {
					activityContext.addHistory(historyUrl);
				} catch (Exception e) {
					e.printStackTrace();
				}
				view.loadUrl(url);
				return;
			}
			view.loadUrl(url);
			return;
		}
		
		
	}
/**
 * 默认采用过滤器过滤页面路由
 * @param activityContext
 * @param webView
 */
	public static void goBack(MyActivity activityContext,WebView webView) {
		// A null specificUrl makes the other overload fall back to the activity's previous URL.
		goBack(activityContext,webView,null);
	}
	
	
	/**
	 * 返回上一页面
	 */
	public static void goBack(MyActivity activityContext,WebView webView,String specificUrl) {
		if(activityContext != null){
			if(webView != null ){
				logger.info("webview is not null");
				try {
					String previousUrl = specificUrl;
					if(previousUrl == null )
						previousUrl = activityContext.getPreviousUrl();
					if(previousUrl != null){

						logger.info("上一个url:" + previousUrl);
						// History is not recorded, so going back does not push the page it returns
						// to.
						overrideUrlLoading(activityContext,webView, previousUrl, true, false);
					}
					else{
						logger.info("previousUrl is null");
						// With no earlier URL, going back leaves the activity.
						activityContext.finish();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				return;

			}
			logger.info("webview is null");
			// Without a WebView there is nothing to navigate, so the activity is closed.
			activityContext.finish();		
		}
		else{
			logger.warn("activity is null");
		}
	}

	/**
	 * 刷新网页(重新加载当前的url)
	 */
	public static void refresh(MyActivity activityContext,WebView webview) {
		logger.info("begin#refresh->");
		if(activityContext != null){
			if(webview != null){
				String locationHref = null;
				try {
					locationHref = activityContext.getLastestUrl();
					if(locationHref != null){
						
						// Reloads the latest URL through the filter without adding it to history
						// again.
						overrideUrlLoading(activityContext,webview, locationHref, true,false);
					}
					else{
						logger.warn("获取当前url失败");
					}
				} catch (Exception e) {
					logger.warn("转化MyActivity类时出错", e);
				}
				

			}
			else{
				
				logger.warn("webview is null");
			}
		}
		else{
			logger.warn("activity is null");
		}
	}


}
