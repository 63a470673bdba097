/*
 * Connects an Android WebView to a native crypto terminal (SWCrypto) and gives page scripts a Java
 * bridge. The constructor checks, in order, the config file, the platform certificate path, the
 * certificate file on disk and terminal initialisation. Only if all four pass does it configure
 * the WebView, attach its clients and bridge, and load the first URL; any failure is recorded in
 * errCode instead. Bridge methods answer page calls with single-quoted JSON-like strings and work
 * only while the handle read at bridge construction is not -1. They sign and pack data, store or
 * clear binding credentials, queue downloads through the database and DownloadService2, start
 * payments and open activities. The pay path and mHandler share m_sPayRet and m_bPayReturn: the
 * handler stores the result and raises the flag, and pay polls that flag.
 */
package com.quatetix.quatetixWeb;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebStorage;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.rdweiba.main.R;
import com.quatetix.Db.DBHelper;
import com.quatetix.FileUtils.FileDirectory;
import com.quatetix.FileUtils.local.DownloadListInfoUtils;
import com.quatetix.SWCrypto.Envelop;
import com.quatetix.SWCrypto.SWCrypto;
import com.quatetix.config.ConfigInfo;
import com.quatetix.config.MyApplication;
import com.quatetix.config.MyWbInfo;
import com.quatetix.info.ContentInfo;
import com.quatetix.jslib.Base64;
import com.quatetix.jslib.TerminalUtil;
import com.quatetix.log.LOG;
import com.quatetix.myactivity.MyActivity;
import com.quatetix.pay.alipay.MobileSecurePayHelper;
import com.quatetix.pay.alipay.MobileSecurePayer;
import com.quatetix.service.DownloadService2;
import com.quatetix.soap.TokenIdUtil;
import com.quatetix.utils.URLUtil;
import com.quatetix.view.local.BookShelfActivity;
import com.quatetix.view.login.LoginActivity;
import com.quatetix.view.weiba.bs.BrowserActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Pattern;

public class QuatetixWebView {

	/**
	 * Shared tag for both the project LOG wrapper and android.util.Log output.
	 */
	private static final String LOG_TAG = "JsClient";
	static final String CMD_USERS_PLUGIN = "cmd_user_plugin";
	/**
	 * The WebView passed in by the caller; the WebViewClient, onReceivedError and otherAuth all
	 * navigate through this field.
	 */
	private WebView browsers = null;
	private LOG logger = LOG.getLogger(LOG_TAG);
	/**
	 * Becomes true only when the initial overrideUrlLoading call in the constructor returns
	 * without throwing.
	 */
	private boolean navigateSuccess = false;
	/**
	 * The same MyActivity that is stored in m_pActivity; used for dialogs, intents, services and
	 * the DBHelper instance.
	 */
	private Context ActivityContext;
	/**
	 * Process-wide SWCrypto instance, so the handle, errno and destoryOne all act on one shared
	 * terminal.
	 */
	private SWCrypto swCrypto = SWCrypto.getInstance();
	/**
	 * specId, terminalId, tokenId and apkCode are refreshed from ConfigInfo on each bridge getter
	 * call and only cache the last value returned.
	 */
	private String specId;
	private String terminalId;
	private String tokenId;
	private String apkCode;
	/**
	 * Stays null unless the constructor finds the certificate file. The bridge, which calls
	 * userpass.getBytes(), is created only after that point.
	 */
	private String userpass = null;
	private Activity m_pActivity;
	/**
	 * Certificate type passed to initTerminal and to every signing, packing and unpacking call;
	 * the constructor sets it to 0.
	 */
	private int userCertType = 0;
	/**
	 * Assigned only when a non-null bar is supplied, which is why the chrome client checks it for
	 * null.
	 */
	private ProgressBar progressBar;

	/**
	 * Fetched through DBHelper.getInstance only when a download task or unbind needs the database.
	 */
	private DBHelper mDB;

	/**
	 * Leaves the browser, activity and crypto setup empty; errCode stays 0 even though nothing is
	 * initialised.
	 */
	public QuatetixWebView() {

	}

	/**
	 * Stores the result string first, then raises m_bIsUnionReturn to mark that a result has
	 * arrived.
	 */
	public void setUnionReturn(String sValue) {
		// set the return value of union pay
		LOG.LOG(4, LOG_TAG, "QuatetixJavaScriptInterface unionpay return"
				+ " " + sValue);
		m_sUnionReturn = sValue;
		m_bIsUnionReturn = true;

	}

	// if load failed, errCode can represent the errCode
	/*
	 * errCode : 
	 * 		0: create success, 
	 * 		-1: create failed; 
	 * 		-2: init terminal failed
	 * 		-3: cert file not exist
	 * 		-4: config may not exist cert info
	 * 		-5: can not find config file
	 */
	private int errCode = 0;
	
	// alipay pay return value
	private String m_sPayRet = null;

	/**
	 * Declared volatile because mHandler writes it on the looper thread while pay() polls it on
	 * the thread that runs bridge calls.
	 */
	volatile boolean m_bPayReturn = false;
	/**
	 * Created with no explicit Looper, so it binds to the looper of the thread that constructs
	 * this object, normally the UI thread.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			LOG.LOG(4, LOG_TAG, "handleMessage" + " msg.what is : " + Integer.toHexString(msg.what));
			switch (msg.what) {
			// Only the pay-result code is handled; other messages are logged and ignored.
			case SW_PAY_RETURN_MSG:
			{
				// The result is stored before the volatile flag is set, so a poller that sees
				// m_bPayReturn true also sees this string.
				m_sPayRet = (String) msg.obj;
				m_bPayReturn = true;
				LOG.LOG(4, LOG_TAG, "handleMessage m_sPayRet : " + m_sPayRet);
				LOG.LOG(4, LOG_TAG, "lock.notify ");
			}
				break;
			}
		}
	};

	//unionpay return value
	private String m_sUnionReturn = null;
	private boolean m_bIsUnionReturn = false;
	// used for union pay
	private String MAIN_ACTION = "android.intent.gq.lthj";
	// used for union pay
	private static final String CMD_PAY_PLUGIN = "cmd_pay_plugin";

	/**
	 * Callers read this after construction: 0 means the terminal, WebView settings, bridge and
	 * initial navigation all succeeded.
	 */
	public int getErrCode() {
		return errCode;
	}

	// used for alipay pay
	private static final int SW_PAY_RETURN_MSG = -267845631;

	/**
	 * init the broswer and js interface
	 * 
	 * @param browser
	 * @param activity
	 * @param navigateTo
	 */
	public QuatetixWebView(MyActivity activity, WebView browser, ProgressBar progressBar, String navigateTo) {
		// Same setup with URL filtering turned off.
		this(activity, browser, progressBar, navigateTo, false);
	}

	/**
	 * Helper that detects the secure-pay component before a payType "1" payment.
	 */
	MobileSecurePayHelper mspHelper;

	/**
	 * init the broswer and js interface
	 * 
	 * @param ActivityContext
	 * @param browser
	 * @param navigateTo
	 * @param useFilter
	 *            true use filter else not
	 */
	public QuatetixWebView(MyActivity ActivityContext, WebView browser,
			ProgressBar pb, String navigateTo, boolean useFilter) {
		Log.d("JsClient", "begin->browser:" + browser + ",navigateTo:"
				+ navigateTo + ";useFilter:" + useFilter);
		this.browsers = browser;
		this.ActivityContext = ActivityContext; 
		// The field is still null during construction, so a helper is always created here, bound
		// to the activity.
		if (mspHelper == null) {
			mspHelper = new MobileSecurePayHelper(ActivityContext);
		}
		m_pActivity = ActivityContext;
		// Start of the chain of nested checks; each failing level sets its own errCode and skips
		// all WebView setup.
		boolean canGetConfigFile = ConfigInfo.isCfgExist();
		if (pb != null) {
			// Resets the bar so it starts empty before the first page reports progress.
			pb.setProgress(0);
			this.progressBar = pb;
		}
		if (canGetConfigFile) {
			String platFormCertPath = ConfigInfo.getCertFile();
			if (platFormCertPath != null) {
				File file = new File(platFormCertPath);
				if (file.exists()) {
					System.out.println("platFormCertPath:" + platFormCertPath);
					// A fixed passphrase; the bridge reuses it through userpass for every later
					// crypto call.
					userpass = "123456";
					userCertType = 0;
					
					// init terminal use the hkey
					boolean initResult = swCrypto.initTerminal(
							(ConfigInfo.getCertBasePath() + "DeviceKey")
									.getBytes(),
							(ConfigInfo.getCertBasePath() + "DeviceCert")
									.getBytes(),
							(ConfigInfo.getCertBasePath() + "Root.der")
									.getBytes(),
									
							"123456".getBytes(), userCertType);
					// If initialisation fails, the WebView keeps its default settings, receives no
					// clients or bridge, and loads nothing.
					if (initResult) {
						// 设置支持javascript脚本
						final WebSettings webSettings = browser.getSettings();
						webSettings.setJavaScriptEnabled(true);
						// 设置支持缩放
						webSettings.setBuiltInZoomControls(true);
						// 设置支持数据库缓存
						webSettings.setDatabaseEnabled(true);
						// 设置是否自动打开窗口，通常JavaScript的
						// window.open()是需要同步的，所以需要设置为true
						webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
						webSettings.setSaveFormData(false);
						webSettings.setSavePassword(false);
						webSettings.setSupportZoom(false);
						webSettings.setDomStorageEnabled(true);
						webSettings.setSupportMultipleWindows(true);

						webSettings.setDefaultTextEncodingName("UTF-8");
						// App cache capped at 1024 * 1024 = 1,048,576 bytes.
						webSettings.setAppCacheMaxSize(1024 * 1024);
						// 设置数据库缓存存放路径。只能传入String类型路径。
						String dbPath = ActivityContext.getDir("database",Context.MODE_PRIVATE).getPath();
						webSettings.setDatabasePath(dbPath);

						// Final copies so the anonymous WebViewClient can capture the filter flag
						// and the activity.
						final boolean isUseFilter = useFilter;
						final MyActivity acitvityNow = ActivityContext;
						// 为browser部件设置WebViewClient对象。
						// WebViewClient对象将帮助重定向与浏览处理相关的一些事件。
						WebViewClient webViewClient = new WebViewClient() {
							
							
							// Only logs the URL, then keeps the default behaviour.
							@Override
							public void onPageStarted(WebView view, String url,
									Bitmap favicon) {//页面开始
								LOG.LOG(4, LOG_TAG, "[onPageStarted]begin to load:" + url);
								super.onPageStarted(view, url, favicon);
							}

							// 当有网页加载错误的时候，就在browser中显示网络异常提示
							@Override
							public void onReceivedError(WebView view, int errorCode,
									String description, String failingUrl) {
								// On any load error, the page is replaced by a fixed network-error
								// message rendered as HTML.
								System.out.println("------web error----");
								browsers.loadData("网络异常，无法获取数据。请检查网络后重试。", "text/html", "UTF-8");
							}

							@Override
							public boolean shouldOverrideUrlLoading(WebView view,
									String url) {
								// Every navigation goes through WebViewUtil.overrideUrlLoading
								// with the chosen filter flag. Returning true stops the WebView
								// from loading the URL itself, so the utility alone decides what
								// is loaded.
								logger.info("[shouldOverrideUrlLoading]URL:" + url);
								WebViewUtil.overrideUrlLoading(acitvityNow,
										browsers, url, isUseFilter);
								return true;
							}

							@Override
							public void onFormResubmission(WebView view,
									Message dontResend, Message resend) {
								super.onFormResubmission(view, resend, resend);
							}
						};
						browser.setWebViewClient(webViewClient);

						// 为JS对话框、网站图标、网站标题以及网页加载进度等设置WebViewChromeClient类。具体的方法和界面的交互需要WebViewChromeClient类的配合。
						WebChromeClient wvcc = new MyWebChromeClient();
						browser.setWebChromeClient(wvcc);
						System.out.println("--------setwebChromeClient-------");

						// Built after initTerminal, so the handle and platform certificate it
						// reads at construction reflect the initialised terminal.
						final QuatetixJavaScriptInterface sJsInterface = new QuatetixJavaScriptInterface();
						// 为browser部件添加一个JavaScript接口。
						// 第一个参数是JavaScript对象。
						// 第二参数是被映射到页面中的Java对象的名称。
						// 页面必须通过这个名字来引用 Java对象。
						browser.addJavascriptInterface(sJsInterface, "quatetix");
						System.out.println("--------addJavascriptInterface-------");

						// 设置web界面
						DisplayMetrics metrics = new DisplayMetrics();
						// Default zoom follows screen density: high maps to FAR, medium maps to
						// MEDIUM, and any other density maps to CLOSE.
						ActivityContext.getWindowManager().getDefaultDisplay()
								.getMetrics(metrics);

						if (metrics.densityDpi == DisplayMetrics.DENSITY_HIGH) {
							webSettings.setDefaultZoom(WebSettings.ZoomDensity.FAR);
						} else if (metrics.densityDpi == DisplayMetrics.DENSITY_MEDIUM) {
							webSettings.setDefaultZoom(WebSettings.ZoomDensity.MEDIUM);
						} else {
							 webSettings.setDefaultZoom(WebSettings.ZoomDensity.CLOSE);
						}

						// The first page is loaded through the same routine used for link clicks.
						// If it throws, errCode becomes -1 and navigateSuccess stays false.
						try {
							WebViewUtil.overrideUrlLoading(ActivityContext,
									browser, navigateTo, useFilter);
							navigateSuccess = true;
							
							System.out.println("--------navigateSuccess-------");
						} catch (Exception e) {
							errCode = -1;
							System.out.println("-----------------load url failed.-------------------");
							e.printStackTrace();
						}
					} else {
						errCode = -2;
						System.out
								.println("------------------init terminal failed.---------------------------");
					}
				} else {
					errCode = -3;
					System.out.println("the certificate file does not exist.");
				}
			} else {
				errCode = -4;
				System.out
						.println("the config does not exist paltform certificate info.");
			}
		} else {
			errCode = -5;
			System.out.println("----------can not find config file.------------------");
		}
	}

	/**
	 * get you appointed browser
	 * 
	 * @return
	 */
	public WebView getBrowser() {
		return browsers;
	}

	/**
	 * has navigateTo url and the url nivgate success
	 * 
	 * @return
	 */
	public boolean isNavigateSuccess() {
		return navigateSuccess;
	}

	/**
	 * 断开连接
	 */
	public boolean destoryConnection() {
		// Releases the shared terminal and returns SWCrypto's result; the bridge's stored handle
		// is not reset.
		return swCrypto.destoryOne();
	}

	/**
	 * Runs updateDownloadStatus with status "1" on a new thread, so the database write stays off
	 * the calling thread.
	 */
	private class updateThread extends Thread {
		private ContentInfo cInfo;

		public updateThread(ContentInfo cInfoInsert) {
			cInfo = cInfoInsert;
		}

		@Override
		public void run() {
			super.run();
			DownloadListInfoUtils.updateDownloadStatus(cInfo, "1");
		}
	}

	/**
	 * Builds a ContentInfo from a parsed task map and inserts it when its productGuid is new. A
	 * non-null result means a new record that still needs downloading. Null comes back for a null
	 * or empty map, a missing or non-numeric categoryId, a new record that is only marked through
	 * updateThread, and any guid already stored.
	 */
	private ContentInfo insertDBfromMap(Map<String, String> task) {
		ContentInfo cInfo = null;
		int downloadStatus;
		// A null or empty map returns null without opening the database.
		if (task != null && !task.isEmpty()) {
			mDB = DBHelper.getInstance(ActivityContext);
			cInfo = new ContentInfo();
			// New records start as in progress, with zero break point, progress, speed and size.
			cInfo.setBreakPoint(0L); // 断点
			cInfo.setProgress(0);// 进度
			cInfo.setSpeed(0);// 速度
			cInfo.setStatus(ContentInfo.DOWN_ING);// 状态
			cInfo.setContentSize(0L);// 总大小
			cInfo.setSubjectId(ConfigInfo.getSubjectID());
			cInfo.setDownloadTime(System.currentTimeMillis());
			String source = task.get("src");
			cInfo.setContentSource(source);
			// Source "7" or "9" is stored as already complete, with progress 100.
			if ("7".equals(task.get("src")) || "9".equals(task.get("src"))) {
				cInfo.setStatus(ContentInfo.DOWN_DONE);
				cInfo.setProgress(100);
			}
			// Integer.valueOf throws NumberFormatException on null or non-numeric text, so the
			// task is dropped before anything is inserted.
			try {
				cInfo.setCategoryId(Integer.valueOf(task.get("categoryId")));
			} catch (Exception e) {
				e.printStackTrace();
				System.out.println("the categoryid in the taskmap is null..");
				LOG.LOG(4, LOG_TAG, "++++add downloadtask error-----categoryId is error "+task.get("categoryId"));
				return null;
			}
			cInfo.setProductGuid(task.get("productGuid"));
			System.out.println("the json productGuid  "
					+ task.get("productGuid"));
			// An empty productPath is stored as null, so an empty string and a missing value are
			// treated alike.
			if(task.get("productPath") != null && !task.get("productPath").equals("")) {
				cInfo.setProductPath(task.get("productPath"));
			}
			else {
				cInfo.setProductPath(null);
			}
			cInfo.setProductName(task.get("productName"));
			cInfo.setContentName(task.get("contentName"));
			cInfo.setAuthor(task.get("author"));
			cInfo.setPressId(task.get("pressId"));
			cInfo.setPressName(task.get("pressName"));
			cInfo.setCoUrl(task.get("coUrl"));
			cInfo.setRoUrl(task.get("roUrl"));
			cInfo.setSubjectId(ConfigInfo.getSubjectID());
			cInfo.setThumbUrl(task.get("thumbUrl"));
			System.out.println("the json thumbUrl  " + task.get("thumbUrl"));
			// The file type is stored with a leading dot, for example "pdf" becomes ".pdf".
			cInfo.setOriginFileType("." + task.get("originFileType"));
			cInfo.setOnShelvesDate(task.get("onShelvesDate"));
			cInfo.setDeliveryCreateDate(task.get("deliveryCreateDate"));
			cInfo.setPublishDate(task.get("publishDate"));
			String contentSumm = task.get("contSumm");
			// The optional media fields below are copied only when present, so absent keys leave
			// ContentInfo's defaults untouched.
			if (contentSumm != null) {
				cInfo.setContSumm(contentSumm);
			}
			String authors = task.get("audioAuthors");
			if (authors != null)
				cInfo.setAudioAuthors(authors); // 音频作者
			String composer = task.get("composer");
			if (composer != null)
				cInfo.setComposer(composer); // 创作人
			String singer = task.get("singer");
			if (singer != null)
				cInfo.setSinger(singer); // 演唱者
			// Audio length takes priority; the video length is used only when totalTimeA is
			// absent.
			String totalTimeA = task.get("totalTimeA");
			if (totalTimeA != null)
				cInfo.setTotalTime(totalTimeA); // 音频总时间，视频总时间对应
			else {
				String totalTimeV = task.get("totalTimeV");
				if (totalTimeV != null)
					cInfo.setTotalTime(totalTimeV);
			}
			String videoScript = task.get("videoScript");
			if (videoScript != null)
				cInfo.setVideoScript(videoScript); // 视频描述
			String director = task.get("director");
			if (director != null)
				cInfo.setDirector(director); // 导演
			String actors = task.get("actors");
			if (actors != null)
				cInfo.setActors(actors); // 主演
			String language = task.get("language");
			if (language != null)
				cInfo.setLanguage(language); // 语言
			String countryDistrict = task.get("countryDistrict");
			if (countryDistrict != null)
				cInfo.setCountryDistrict(countryDistrict); // 国家和地区
			System.out.println("the json publishDate  "
					+ task.get("publishDate"));
			
			cInfo.setDownloadItemId(task.get("downloadItemId"));

			cInfo.setMemberAccount(task.get("memberAccount"));
			// A non-empty memberAccount that differs from the configured one overwrites the global
			// ConfigInfo account as a side effect.
			if(task.get("memberAccount") != null && !task.get("memberAccount").equals("") && !task.get("memberAccount").equals(ConfigInfo.getMemberAccount())) {
				System.out.println("the memberacc is different");
				ConfigInfo.setMemberAccount(task.get("memberAccount"));
			}
			System.out.println("the json userid is " + task.get("memberAccount"));

			cInfo.setProductName(task.get("productName"));
			cInfo.setCategoryName(task.get("categoryName"));
			// Both values are parsed in one try, so a bad downloadStatus also leaves productId
			// unset. The failure is only logged and the record is still inserted.
			try {
				cInfo.setDownloadStatus(Integer.valueOf(task.get("downloadStatus")));
				cInfo.setProductId(Integer.valueOf(task.get("productId")));
			} catch (Exception e) {
				e.printStackTrace();
				System.out.println("the downloadstatus,productid,in the taskmap is exception..");
			}
			ArrayList<ContentInfo> cInfoS = new ArrayList<ContentInfo>();
			// Duplicates are detected by productGuid alone.
			cInfoS = mDB.getContentRecordByGuid(cInfo.getProductGuid());
			// For a new guid the record is always inserted. Source "7" or category 8000 is then
			// marked through updateThread and returns null, so no download service starts for it.
			if (cInfoS.isEmpty()) { 
				mDB.insertContentRecord(cInfo);
				if("7".equals(source)) {
					new updateThread(cInfo).start();
					cInfo = null;
				}
				else if(cInfo.getCategoryId() == 8000) {
					new updateThread(cInfo).start();
					cInfo = null;
				}
			} 
			else {
				// For a known guid nothing is inserted. Only the first stored record's status is
				// checked, and if it is done the new info is marked through updateThread. Null is
				// returned in every case.
				downloadStatus = cInfoS.get(0).getStatus();
				if (downloadStatus == ContentInfo.DOWN_DONE)
					new updateThread(cInfo).start();
				cInfo = null;
			}
		}
		return cInfo;
	}

	final class QuatetixJavaScriptInterface {
		/**
		 * Canned replies: -2 for a terminal that is not initialised, -1 for a failed signature,
		 * and an object-style reply with code 0.
		 */
		private static final String errEnvelopInit = "{'ret':{'code':-2,'errDesc':'the teminal has not inited.'},'certID':'','signResult':''}"; // 终端未初始化
		private static final String errEnvelopReturn = "{'ret':{'code':-1,'errDesc':'system error.'},'certID':'','signResult':''}"; // 出现系统错误
		private static final String errObjectReturn = "{'code':0,'errDesc':'the teminal has not inited.'}"; // 终端未初始化

		/**
		 * Handle read once from SWCrypto; -1 makes every terminal-dependent method return an empty
		 * or error reply.
		 */
		private long id;
		/**
		 * Platform certificate bytes read once from the configured certificate file and reused for
		 * signing, packing and the auth code.
		 */
		private byte[] platCert;

		public QuatetixJavaScriptInterface() {
			super();
			id = swCrypto.getHkey();
			platCert = TerminalUtil.getByteArrayFromFile(ConfigInfo
					.getCertFile());
		}

		/**
		 * Re-reads the value from ConfigInfo on every call rather than relying on the cached
		 * field.
		 */
		public String getTerminalSpec() {
			specId = ConfigInfo.getTerminalSpecID();
			System.out.println("---------this spec is " + specId
					+ "------------------");
			return specId;
		}

		public String getTerminalId() {
			terminalId = ConfigInfo.getTerminalID();
			System.out.println("----------the terminaid is " + terminalId
					+ "------------------");
			return terminalId;
		}

		public String getApkCode() {
			apkCode = ConfigInfo.getApkCode();
			System.out.println("----------the apkCode is " + apkCode
					+ "------------------");
			return apkCode;
		}

		public String getTokenId() {
			// Called for its side effect only, refreshing the token before the value is read back
			// from ConfigInfo on the next line; the order matters.
			TokenIdUtil.getTokenId();
			tokenId = ConfigInfo.getTokenId();
			System.out.println("----------getTokenId------------------");
			return tokenId;
		}
		
		public void invokeLoginPage(){
			System.out.println("----------invokeLoginPage ------------------");
			// The calling activity's class name travels as an extra, and FLAG_ACTIVITY_SINGLE_TOP
			// reuses a LoginActivity already on top instead of stacking another.
			Intent intent=new Intent(ActivityContext,LoginActivity.class);
			String className = ActivityContext.getClass().getName();
			System.out.println("the invoke className is "+className);
			intent.putExtra("className",className);
			intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
			ActivityContext.startActivity(intent);
		}

		public String getTerminalEnv() {
			String response = null;
			// Returns null without a handle; otherwise the first three environment entries become
			// the OS, Version and PATH fields.
			if (id != -1) {
				byte[][] envList = swCrypto.getTerminalEnv();
				response = "{'OS' : '" + new String(envList[0]) + "','Version' : '" + new String(envList[1]) + "','PATH' : '" + new String(envList[2]) + "'}";
			}
			return response;
		}

		public String getTerminalAppVersion(String app) {
			String version = "";
			// An empty string is returned when the terminal handle is unavailable.
			if (id != -1) {
				version = new String(swCrypto.getTerminalAppVersion(app.getBytes()));
			}
			return version;
		}

		public String setTerminalTime(String time) {
			int code = 1;
			String errDesc = "success";

			System.out.println("set Terminal Time.");
			if (id != -1) {
				// Only a 14-character yyyyMMddHHmmss value is accepted; any other length gives
				// code -3.
				if (time == "" || time.length() != 14) {
					code = -3;
					errDesc = "Illegal time format.";
				} else {
					// The fields are cut at offsets 0, 4, 6, 8, 10 and 12, and the month is
					// reduced by 1. Non-digit text makes parseInt throw out of this method.
					Calendar c = Calendar.getInstance();
					// time format: yyyyMMddHHmmss
					String year = time.substring(0, 4);
					String month = time.substring(4, 6);
					String day = time.substring(6, 8);
					String hour = time.substring(8, 10);
					String minute = time.substring(10, 12);
					String second = time.substring(12, 14);

					// Calendar months are zero-based
					c.set(Integer.parseInt(year), Integer.parseInt(month) - 1, Integer.parseInt(day), Integer.parseInt(hour), Integer.parseInt(minute), Integer.parseInt(second));
					long when = c.getTimeInMillis();
					// Epoch seconds must stay below Integer.MAX_VALUE, otherwise code -2. A false
					// result from SystemClock gives -1, success gives 1, and a missing handle
					// gives -4.
					if ((when / 1000L) < Integer.MAX_VALUE) {
						if (SystemClock.setCurrentTimeMillis(when)) {
							code = 1;
							errDesc = "success";
						} else {
							code = -1;
							errDesc = "set time failed";
						}
					} else {
						code = -2;
						errDesc = "Illegal time value.";
						System.out.println("error time.");
					}
				}
			} else {
				code = -4;
				errDesc = "init terminal failed.";
			}
			return "{'code':" + code + ",'errDesc':'" + errDesc + "'}";
		}

		public String signTerminalRequest(String reqStr) {
			String response = "";
			int code = 0;
			String errDesc = "";
			System.out.println("-----------------signTerminalRequest----------------");
			System.out.println(reqStr);
			if (id != -1) {
				System.out.println(reqStr);
				// Signs the request bytes with the platform certificate; a null envelope returns
				// the system-error reply straight away.
				Envelop env = swCrypto.signTerminalRequest(platCert, 0, userCertType, userpass.getBytes(), reqStr.getBytes());

				if (env == null) {
					System.out
							.println("-----------------signTerminalRequest error1----------------");
					return errEnvelopReturn;
				}

				String certID = "";
				// A missing certID or result becomes an empty string rather than null.
				byte[] certIDbytes = env.getCertID();
				if (certIDbytes == null)
					certID = "";
				else
					certID = new String(certIDbytes);

				System.out.println("the certID is--------------- " + certID);

				String resultStr = "";
				byte[] resultBytes = env.getResult();
				if (resultBytes == null)
					resultStr = "";
				else
					resultStr = new String(resultBytes);

				System.out
						.println("-----------------signTerminalRequest resultStr----------------");
				System.out.println(resultStr);
				code = env.getCode();
				// An envelope code of 0 is reported as 1 and any other code is negated, for
				// example 5 becomes -5; errDesc stays empty on this path.
				code = (code == 0 ? 1 : -code);
				response = "{'ret':{'code':" + code + ",'errDesc':'" + errDesc
						+ "'},'certID':'" + certID + "','signResult':'"
						+ resultStr + "'}";
			} else {
				response = errEnvelopInit;
			}
			return response;
		}

		/**
		 * Splits "name=value&name=value" by position only, without checking key names.
		 * "memberAcct=a&memberPwd=b" yields {"a","b"}. Any other shape, such as three pairs or a
		 * value containing '=', leaves both slots null.
		 */
		private String[] getUserInfoFromPlat(String requestStr) {
			Pattern p = Pattern.compile("&");
			Pattern q = Pattern.compile("=");
			String[] userInfo, username, password;
			String[] userAccount = new String[2];

			userInfo = p.split(requestStr);
			if (userInfo == null || userInfo.length != 2)
				return userAccount;
			username = q.split(userInfo[0]);
			password = q.split(userInfo[1]);
			if (username == null || password == null || username.length != 2
					|| password.length != 2)
				return userAccount;
			userAccount[0] = username[1];
			userAccount[1] = password[1];

			return userAccount;
		}

		public String setBandingInfo(String authInfo) {
			Log.i("errmsg", "-----------set binding now---------");
			long code;
			String errDesc = "";

			if (id != -1) {
				// Decrypts the platform's binding message, then reads errno; a non-zero errno or
				// null data reports the negated errno as the code.
				byte[] iPlainData = swCrypto.unpackageData(platCert, 0,
						userCertType, userpass.getBytes(), authInfo.getBytes());
				code = swCrypto.getErrno();
				System.out.println(code);
				if (code != 0 || iPlainData == null) {
					code = -code;
					errDesc = "system error.";
				} else {
					String responseStr = new String(iPlainData);
					String[] userAccount = getUserInfoFromPlat(responseStr);
					// Malformed plaintext gives -3. A parsed account is saved through
					// ConfigInfo.setUserInfo, giving 1 when the save succeeds and -2 when it
					// fails.
					if (userAccount[0] == null || userAccount[1] == null) {
						code = -3;
						errDesc = "wrong user account.";
					}else {
						boolean setUserInfoResult = ConfigInfo.setUserInfo(userAccount[0], userAccount[1]);
						if (setUserInfoResult) {
							code = 1;
							errDesc = "success";
						}
						else {
							code = -2;
							errDesc = "save account meesage error.";
						}
					}
				}
				Log.i("errmsg", errDesc);
				return "{'code':" + code + ",'errDesc':'" + errDesc + "'}";
			} else
				return errObjectReturn;
		}

		public String getBandingInfo() {
			Log.i("errmsg", "-----------get binding now---------");
			String response = "";
			if (id != -1) {
				// Rebuilds the same memberAcct/memberPwd shape that getUserInfoFromPlat parses and
				// packages it for the platform. An empty string means there is no stored account,
				// the terminal is unavailable or packaging failed.
				String[] userInfo = ConfigInfo.getUserInfo();
				if (userInfo[0] != null && userInfo[1] != null) {
					String iPlainText = "memberAcct=" + userInfo[0]+"&memberPwd=" + userInfo[1];
					byte[] bResponse = swCrypto.packageData(platCert, 0,
							userCertType, userpass.getBytes(),
							iPlainText.getBytes());
					if (bResponse == null)
						response = "";
					else
						response = new String(bResponse);
					Log.i("errmsg", response);
				}
			}
			return response;
		}

		public String unBindingNotify(String authInfo) {
			Log.i("errmsg", "-----------unbinding now---------");
			long code;
			String errDesc = "";

			if (id != -1) {
				// The message is decrypted and parsed only to check its shape; the parsed account
				// is not compared with the stored one.
				byte[] iPlainData = swCrypto.unpackageData(platCert, 0, userCertType, userpass.getBytes(), authInfo.getBytes());
				if (swCrypto.getErrno() != 0 || iPlainData == null) {
					code = -1;
					errDesc = "system error.";
				} else {
					String responseStr = new String(iPlainData);
					String[] userAccount = getUserInfoFromPlat(responseStr);
					if (userAccount[0] == null || userAccount[1] == null) {
						code = -4;
						errDesc = "Illegal infomation format";
					} else {
						//delete downloadlist info and contentinfo, db unbind
						ConfigInfo.getUserInfo();
						// Unbinding order: delete all content records, clear the member account,
						// delete the home directory, then clear the stored credentials. Only the
						// last step decides between code 1 and -2.
						mDB = DBHelper.getInstance(ActivityContext);
						int rv = mDB.deleteContentRecord();
						System.out.println("unbind the user,delete the database  " + rv);
						ConfigInfo.setMemberAccount("");
						//delete download file of this user
						FileDirectory.deleteFileDir(ConfigInfo.getHomeDir());
						boolean delResult = ConfigInfo.setUserInfo("", "");
						if (delResult) {
							code = 1;
							errDesc = "success";
						}
						else {
							code = -2;
							errDesc = "delete user message error.";
						}
					}
				}
				Log.i("show_result", "the unbinding result is " + code);
				return "{'code':" + code + ",'errDesc':'" + errDesc + "'}";
			} else
				return errObjectReturn;
		}

		public String getCertInfo() {
			String certInfo;
			if (id != -1) {
				// The certificate info is prefixed with "CERTID1=" and then Base64-encoded for the
				// page.
				byte[] bCertInfo = swCrypto.getCertInfo();
				String CertInfoStr = new String(bCertInfo);
				System.out.println(CertInfoStr);
				CertInfoStr = "CERTID1=" + CertInfoStr;
				certInfo = new String(Base64.encode(CertInfoStr.getBytes()));
			} else
				certInfo = "";

			return certInfo;
		}

		public String getAuthCode() {
			if (id != -1) {
				// A null auth code becomes an empty string; otherwise the code is read from the
				// terminal a second time to build the reply.
				byte[] bResponse = swCrypto.getAuthCode();
				if (bResponse == null)
					return "";
				else
					return new String(swCrypto.getAuthCode());
			} else
				return "";
		}

		public String setAuthCode(String authCode) {
			if (id != -1) {
				byte[] code = authCode.getBytes();
				// The terminal's integer result is turned into the page reply format by getObject.
				int result = swCrypto.setAuthCode(platCert, 0, code);
				return getObject(result);
			} else
				return errObjectReturn;
		}

		public String addDownloadTask(String taskJSON) {
			System.out.println("start to add task.");
			Log.i("test",
					"----------------begin download-------------------------");

			System.out.println("----jsonObj---" + taskJSON);
			int tag = 0;
			String errDesc;
			ContentInfo cInfo = null;
			String response = errObjectReturn;
			if (id != -1) {
				errDesc = "";
				try {
					// Parses the task JSON and inserts or deduplicates it; only a non-null
					// ContentInfo outside category 8000 starts DownloadService2, with tag 5 and
					// the record attached.
					Map<String, String> task = TerminalUtil
							.getMapFromJson(taskJSON);
					cInfo = insertDBfromMap(task);
					tag = 1;
					if(cInfo!= null && cInfo.getCategoryId() != 8000) {
						Intent intent = new Intent();
						intent.putExtra("tag", 5);
						intent.putExtra("ContentInfo", cInfo);
						intent.setAction(DownloadService2.ServiceName).setPackage(ConfigInfo.PACKAGE_NOW);
						ActivityContext.startService(intent);
					}
				} catch (Exception e) {
					e.printStackTrace();
					// Exceptions are also reported as code 1, only with errDesc "update list.". A
					// duplicate or dropped task therefore also reports 1.
					tag = 1;
					errDesc = "update list.";
				}
				Log.i("test",
						"----------------end download-------------------------");
				Log.i("test", "----------------the result is " + tag);
				// Without a terminal handle the reply stays errObjectReturn.
				response = "{'code':" + tag + ",'errDesc':'" + errDesc + "'}";
			} else
				Log.i("test",
						"----------------end download-------------------------");
			
			return response;
		}

		/**
		 * Maps 0 to code 1 and any other result to its negation with errDesc "error", for example
		 * 3 becomes -3.
		 */
		private String getObject(int result) {
			String errDesc = "";
			int ret;
			if (result == 0)
				ret = 1;
			else {
				ret = 0 - result;
				errDesc = "error";
			}
			return "{'code' : " + ret + ",'errDesc' : '" + errDesc + "'}";
		}

        // 支付接口
        public String pay(String sValue) {
            // Payment entry point: payType "1" runs the secure-pay flow and blocks until mHandler
            // delivers a result; payType "2" starts an external plugin activity and returns null
            // at once; anything else returns null.
            LOG.LOG(4, LOG_TAG, "QuatetixJavaScriptInterface pay" + " : "
                    + sValue);
            try {
                Map<String, String> task = TerminalUtil
                        .getMapFromJson(sValue);
                String sPayType = task.get("payType");
                LOG.LOG(4, LOG_TAG,
                        "QuatetixJavaScriptInterface sPayType : " + sPayType);
                String sSign = task.get("sign");
                LOG.LOG(4, LOG_TAG,
                        "QuatetixJavaScriptInterface sSign : " + sSign);
                // A missing payType, helper, secure-pay component or sign field each returns null
                // before any payment starts.
                if (sPayType == null) {
                    LOG.LOG(1, LOG_TAG, "get payType return null");
                    return null;
                }
                if (sPayType.equals("1")) {
                    // alipay
                    if (mspHelper == null) {
                        LOG.LOG(1, LOG_TAG, "mspHelper is null");
                        return null;
                    }
                    boolean isMobile_spExist = mspHelper.detectMobile_sp();
                    if (!isMobile_spExist) {
                        return null;
                    }
                    MobileSecurePayer msp = new MobileSecurePayer();
                    LOG.LOG(4, LOG_TAG, "call MobileSecurePayer pay");
                    if (sSign == null) {
                        LOG.LOG(1, LOG_TAG, "get sSign return null");
                        return null;
                    }
                    // The payer reports back through mHandler. This bridge thread then polls the
                    // volatile flag every 100 ms and clears it afterwards, so the next payment
                    // waits for its own result.
                    msp.pay(sSign, mHandler, SW_PAY_RETURN_MSG, m_pActivity);
                    try {
                        LOG.LOG(4, LOG_TAG, "lock.wait");
                        while (!m_bPayReturn) {
                            Thread.sleep(100);
                        }
                        m_bPayReturn = false;
                    } catch (InterruptedException e) {
                        LOG.LOG(1, LOG_TAG,"pay exception : " + e.toString());
                        e.printStackTrace();
                    }
                    LOG.LOG(4, LOG_TAG, "pay return " + m_sPayRet);
                    // The result is copied and the shared field cleared, so a later call cannot
                    // return an old result.
                    String sRet = new String(m_sPayRet);
                    m_sPayRet = null;
                    return sRet;
                } else if (sPayType.equals("2")) {
                    LOG.LOG(4, LOG_TAG, "QuatetixJavaScriptInterface pay" + " : "
                            + sValue);

                    if (sSign == null) {
                        LOG.LOG(1, LOG_TAG, "get union sSign return null");
                        return null;
                    }
                    byte[] to_upomp = sSign.getBytes();
                    System.out.println(sSign);
                    // Explicit component inside this app's own package; the sign bytes travel
                    // under the "xml" key and the callback class name is built from the app
                    // package name.
                    ComponentName com = new ComponentName(MyApplication
                            .getInstance().getPackageName(),
                            "com.unionpay.upomp.lthj.plugin.ui.MainActivity");
                    LOG.LOG(4, LOG_TAG, "merchantpackage is  " + MyApplication
                            .getInstance().getPackageName());
                    Intent intent = new Intent();
                    intent.setComponent(com);
                    intent.putExtra("action_cmd", CMD_PAY_PLUGIN);
                    Bundle mbundle = new Bundle();
                    mbundle.putByteArray("xml", to_upomp);
                    String action = MyApplication.getInstance()
                            .getPackageName()
                            + "."
                            + "com.quatetix.view.weiba.CallBackChongZhi";
                    mbundle.putString("merchantPackageName", action);
                    System.out.println("the action is " + action);
                    intent.putExtras(mbundle);
                    ActivityContext.startActivity(intent);
                    // The plugin's outcome is not returned to the page by this call.
                    return null;
                } else {
                    LOG.LOG(1, LOG_TAG, "not support payType");
                }
            } catch (Exception e) {
                // A JSON parse failure also ends in a null reply.
                LOG.LOG(1, LOG_TAG, "getMapFromJson exception");
                e.printStackTrace();
            }
            return null;
        }

		public void viewDownInfo() {
			// CLEAR_TOP together with SINGLE_TOP brings an existing shelf activity to the front
			// and finishes the activities above it.
			Intent intent = new Intent(ActivityContext, BookShelfActivity.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
			ActivityContext.startActivity(intent);
		}

		public void otherAuth(String url) {
			logger.info("otherAuth");
			// Always navigates with filtering on, whatever the constructor's flag was; the cast
			// works because the constructor only assigns a MyActivity.
			WebViewUtil.overrideUrlLoading((MyActivity)ActivityContext, browsers,
					url, true);
		}

		public void viewWeiba(String data) {
			try {
				Map<String, String> task = TerminalUtil.getMapFromJson(data);
				String v8Id = task.get("v8Id");
				String v8Name = task.get("v8Name");
				String v8UserType = task.get("v8UserType");

				LOG.LOG(4, LOG_TAG, "QuatetixJavaScriptInterface v8Id" + " : "
						+ v8Id);
				LOG.LOG(4, LOG_TAG, "QuatetixJavaScriptInterface v8Name" + " : "
						+ v8Name);
				LOG.LOG(4, LOG_TAG,
						"QuatetixJavaScriptInterface v8UserType" + " : "
								+ v8UserType);

				// Without v8Id nothing opens. A v8Id equal to MyWbInfo's selects URLUtil format 1,
				// any other selects 12. If formatting throws, the activity still starts with a
				// null url.
				if (v8Id == null) {
					LOG.LOG(4, LOG_TAG,
							"QuatetixJavaScriptInterface v8Id is null++++++++");
				} else {
					Intent intent = new Intent();
					intent.setClass(ActivityContext, BrowserActivity.class); 
					String url = null;
					try {
						HashMap<String, String> map = new HashMap<String, String>();
						map.put("v8Id", v8Id);
						if (v8Id.equals(MyWbInfo.getV8Id()))
							url = URLUtil.getFomartURL(1, map);
						else
							url = URLUtil.getFomartURL(12, map);
					} catch (Exception e) {
						e.printStackTrace();
					}
					intent.putExtra("url", url);
					ActivityContext.startActivity(intent);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	final class MyWebChromeClient extends WebChromeClient {

		@Override
		public boolean onJsAlert(WebView view, String url, final String message,
				final JsResult result) {
			// Returning true tells the WebView this app shows the alert. OK and cancel both
			// confirm the result, so the page's alert() always resumes.
			boolean value = true;
			AlertDialog dia = null;
			Log.d(LOG_TAG, message);
			try {
				dia = new AlertDialog.Builder(ActivityContext)
						.setTitle(R.string.notice)
						.setMessage(message)
						.setPositiveButton(android.R.string.ok,
								new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog,
											int which) {
										result.confirm();
									}
								})
						.setOnCancelListener(
								new DialogInterface.OnCancelListener() {
									@Override
									public void onCancel(DialogInterface dialog) {
										result.confirm();
									}
								}).create();
				dia.show();
			} catch (Exception e) {
				e.printStackTrace();
				// If the dialog cannot be created or shown, it is dismissed and false lets the
				// WebView fall back to its default handling.
				value = false;
				if (dia != null)
					dia.dismiss();
				System.out.println("bad tokenexception.");
			}
			return value;
		}

		/**
		 * 用对话框显示页面中js的confirm提示
		 */
		@Override
		public boolean onJsConfirm(WebView view, String url, String message,
				final JsResult result) {
			// OK confirms and returns true to the page's confirm(); Cancel or back cancels and
			// returns false. A failure to show returns false so the default handling applies.
			boolean value = true;
			Log.d(LOG_TAG, "onJsConfirm:" + message);
				try {
					new AlertDialog.Builder(ActivityContext)
							.setTitle(R.string.notice)
							.setMessage(message)
							.setPositiveButton(android.R.string.ok,
									new DialogInterface.OnClickListener() {
										@Override
										public void onClick(
												DialogInterface dialog,
												int which) {
											result.confirm();
										}
									})
							.setNegativeButton(android.R.string.cancel,
									new DialogInterface.OnClickListener() {
										@Override
										public void onClick(
												DialogInterface dialog,
												int which) {
											result.cancel();
										}
									}).setCancelable(true)
							.setOnCancelListener(
									new DialogInterface.OnCancelListener() {
										@Override
										public void onCancel(DialogInterface dialog) {
											result.cancel();
										}
									}).create().show();

				} catch (Exception e) {
					value = false;
					e.printStackTrace();
				}
			
			return value;
		}

		@Override
		public void onProgressChanged(WebView view, int progress) {
			if (progressBar != null) {
				progressBar.setProgress(progress);
				// The bar stays visible and updated below 100 and is hidden once the page reaches
				// 100.
				if (progress != 100) {
					progressBar.setVisibility(View.VISIBLE);
					progressBar.setProgress(progress);
				} else {
					progressBar.setVisibility(View.GONE);
				}
			}
		}

		// 扩充数据库的容量
		@Override
		public void onExceededDatabaseQuota(String url, String databaseIdentifier,
                long currentQuota, long estimatedSize,
                long totalUsedQuota, WebStorage.QuotaUpdater quotaUpdater) {

			// Grants twice the estimated size, for example an estimate of 5 MB yields a 10 MB
			// quota.
			quotaUpdater.updateQuota(estimatedSize * 2);
		}
	}
}
