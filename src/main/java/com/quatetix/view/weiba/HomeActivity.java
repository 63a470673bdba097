/*
 * Shows the signed-in user's feed, the posts that mention the user, or the replies to the user in
 * one pull-to-refresh list, with a rotating ad gallery as the list header and a five-item bottom
 * bar. onCreate builds the views, starts a thread that reads the cached feed, and starts a
 * RefreshTask. The task fetches and parses a page on a worker thread and rebuilds the list in
 * onPostExecute. Background threads report through mHandler messages, which dismiss the progress
 * dialog, rebuild the list, refresh the ads or advance the gallery on the UI thread. The header
 * spinner sets currentShow, and the cache read, the fetch and the list rebuild all branch on it;
 * each view keeps its own list and saved scroll position.
 */
package com.quatetix.view.weiba;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.rdweiba.main.R;
import com.quatetix.FileUtils.weiba.AdInfoUtil;
import com.quatetix.FileUtils.weiba.FeedReplyUtils;
import com.quatetix.FileUtils.weiba.UserFeedListInfoUtils;
import com.quatetix.adapter.weiba.ADSGalleryAdapter;
import com.quatetix.adapter.weiba.HomeDongTaiAdapter;
import com.quatetix.config.ConfigInfo;
import com.quatetix.config.MyWbInfo;
import com.quatetix.info.myview.BottomViewInfo;
import com.quatetix.info.weiba.AdInfo;
import com.quatetix.info.weiba.UserFeedInfo;
import com.quatetix.log.LOG;
import com.quatetix.myactivity.MyActivity;
import com.quatetix.myview.BottomView;
import com.quatetix.myview.HomeHeadView;
import com.quatetix.myview.MyADSGallery;
import com.quatetix.myview.MyListView;
import com.quatetix.thread.AdsUpdateThread;
import com.quatetix.thread.DownPicThread;
import com.quatetix.thread.ExitThread;
import com.quatetix.thread.SendMessage;
import com.quatetix.utils.ParseXmlFather;
import com.quatetix.utils.ResolvingErrCode;
import com.quatetix.utils.StartAndEnd;
import com.quatetix.utils.URLUtil;
import com.quatetix.view.login.LoginActivity;
import com.quatetix.view.weiba.bs.BrowserActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

public class HomeActivity extends MyActivity {
	private final String LOGTAG = "HomeActivity";
	private Activity activity;
	private String mIsNeedLogin;
	private Timer mTimer;
	private ArrayList<BottomViewInfo> infos = new ArrayList<BottomViewInfo>();
	/**
	 * Paired by index with selector: entry i gives the id and icon of the i-th bottom bar item.
	 * The loop in onCreate reads five of each, so both arrays need at least five entries.
	 */
	private int[] id = { 10, 16, 12, 11, 14};
	private int[] selector = { R.drawable.menu_shouye_xz, R.drawable.menu_weibaguangchang_selector, R.drawable.menu_qukan_selector, R.drawable.menu_wodeweiba_selector, R.drawable.menu_gengduo_selector};
	
	/**
	 * Spinner labels. Their positions must match ShowFeed, ShowAt and ShowReply, because
	 * itemSelectedListener stores the selected position directly in currentShow.
	 */
	private String[] spinnerStrings = new String[] {"动态","@我的","回复我的"};
	private MyListView listView;
	private boolean isUpdating = false;
	private ProgressDialog pdDialog;
	
	/**
	 * Message codes that mHandler handles. Update_OK and Update_Fail also serve as the value
	 * RefreshTask returns to onPostExecute.
	 */
	private final int Update_OK = 10;
	private final int Update_Fail = 11;
	private final int UpdateAds_Fail = 20;
	private final int UpdateAds_OK = 21;
	private final int PIC_OK = 29;
	private final int NETWORK_ERROR = 50001;//网络错误
	
	/**
	 * Row range sent with every request. mStart stays 1 and the footer adds 10 to mEnd, so loading
	 * more re-fetches the whole range from the start: 1-20, then 1-30, then 1-40.
	 */
	private int mStart = 1;
	private int mEnd = 20;
	
	/**
	 * True between onStop and the next onResume; the ad timer skips its step while this is set, so
	 * the gallery is not advanced while hidden.
	 */
	private boolean hasInit = false;
	/**
	 * When set, the next RefreshTask shows the progress dialog in onPreExecute and clears the
	 * flag; callers that have already shown the dialog leave it false.
	 */
	private boolean isRefresh = false;
	/**
	 * Makes itemSelectedListener only record currentShow on its first callback, since onCreate
	 * already starts a fetch for the initial view.
	 */
	private boolean isFirst = true;
	
	//0.动态；1.收到的@；2.评论列表
	private final int ShowFeed = 0;
	private final int ShowAt = 1;
	private final int ShowReply = 2;
	
	private int currentShow = 0;
	// 动太
	private HomeDongTaiAdapter adapter;
	private ArrayList<UserFeedInfo> feedInfos = new ArrayList<UserFeedInfo>();
	private UserFeedListInfoUtils feedUtils;
	/**
	 * First visible row for each view, saved in RefreshTask.onPreExecute and restored by
	 * initListView, so a refresh returns to the same scroll spot.
	 */
	private int feedFstPostion = 1;
	
	// @我的
	private FeedReplyUtils atUtils;
	private ArrayList<UserFeedInfo> atInfos = new ArrayList<UserFeedInfo>();
	private int atFstPostion = 1;
	// 回复我的
	private FeedReplyUtils replyUtils;
	private ArrayList<UserFeedInfo> replyInfos = new ArrayList<UserFeedInfo>();
	private int replyFstPostion = 1;
	
	private MyADSGallery mAdsGallery;
	private ADSGalleryAdapter adsGalleryAdapter;
	private ArrayList<AdInfo> adInfos;
	
	/**
	 * Set when onCreate found stored ads and started the timer, so UpdateAds_OK starts the timer
	 * only if onCreate did not.
	 */
	private boolean has = false;
	/**
	 * Guest mode from the YouKeDengLu extra: no initial fetch, pull-to-refresh completes at once,
	 * and the footer is removed.
	 */
	private boolean youke = false;
	private boolean hasResponce = false;
	
	private boolean fromNotice = false;
	
	private final int LOGIN_OK = 50000;
	private final int LOGIN_FAIL = 50002;
	/**
	 * Created on the UI thread, so the threads given mHandler and the callers of sendMsg (the ad
	 * TimerTask and doInBackground) have their results handled here on that thread.
	 */
	private Handler mHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			// After a login reply, creates the request helpers if onCreate did not, and starts a
			// refresh without the dialog flag.
			case LOGIN_OK:{
				hasResponce = true;
				new StartAndEnd().onLoginOK(activity);
				//更新广告
				new AdsUpdateThread(mHandler).start();
				// 初始化数据请求对象
				if (feedUtils == null){
					String myV8Id = MyWbInfo.getV8Id();
					feedUtils = new UserFeedListInfoUtils(myV8Id,"all");
					atUtils = new FeedReplyUtils(myV8Id,"at");
					replyUtils = new FeedReplyUtils(myV8Id,"reply");
				}
				isRefresh = false;
				new RefreshTask().execute(mStart, mEnd);
			}break;
			case Update_OK:
				// pdDialog exists by now, because onCreate creates it before starting
				// GetInfosThread, which posts this code after reading the cache.
				if (pdDialog.isShowing()){
					pdDialog.dismiss();
				}
				// Rebuilds the list from the cached entries, then jumps to the top rather than to
				// the saved position.
				initListView();
				listView.loading();
				listView.setSelection(0);				
				break;
			case Update_Fail:
				if (pdDialog.isShowing()){
					pdDialog.dismiss();
				}
				// obj carries the response code from doInBackground's failed parse;
				// ResolvingErrCode turns it into the message shown to the user.
				String rspCode = (String) msg.obj;
				new ResolvingErrCode(activity).dealRspCode(rspCode,true,"更新列表失败:");
				break;
			case UpdateAds_OK:
				// Re-reads the stored ads rather than taking them from the message, and rebuilds
				// the gallery only when at least one ad exists.
				adInfos = AdInfoUtil.getAdInfos();
				if (adInfos.size()!=0){
					// The click handler reduces any gallery position modulo the ad count, so
					// starting at 200 with three ads shows ad 200 % 3 = 2.
					initAdsGallery(200);
					initListView();
					if (!has){
						initTimer();
					}
				}
				break;
			case UpdateAds_Fail:
				break;
			// Rebuilds the adapter for the current view; this also moves the list back to the
			// saved scroll position.
			case PIC_OK:
				initListView();
				break;
			case NETWORK_ERROR:
				hasResponce = true;
				if (pdDialog != null && pdDialog.isShowing()){
					pdDialog.dismiss();
				}
				Toast.makeText(activity, R.string.net_error, Toast.LENGTH_SHORT).show();
				break;
			case LOGIN_FAIL:{
				hasResponce = true;
				if (pdDialog != null && pdDialog.isShowing()){
					pdDialog.dismiss();
				}
				// A failed login sends the user to the login screen and closes this one.
				Intent i = new Intent();
				i.setClass(activity, LoginActivity.class);
				startActivity(i);
				finish();
			}break;
			// Posted by timerTask every 5 s; steps the gallery one item forward.
			case 1111:
				mAdsGallery.setSelection(
						mAdsGallery.getSelectedItemPosition() +1);
				adsGalleryAdapter.notifyDataSetChanged();
				break;
			}
		}
		
	};
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		activity = this;
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.listactivity);
		
		// The Type extra picks the initial view (0 feed, 1 mentions, 2 replies) and defaults to
		// the feed.
		currentShow = getIntent().getIntExtra("Type", 0);
		youke = getIntent().getBooleanExtra("YouKeDengLu", false);
		
		String myV8Id = MyWbInfo.getV8Id();
		// Without a user id, the user goes to the login screen with the stack cleared above it;
		// the return skips all view setup, so no view field is initialized.
		if (myV8Id == null || myV8Id.equals("")){
			//未登录
			Toast.makeText(activity, "您还没有登录，不能查看这些信息", Toast.LENGTH_LONG).show();
			Intent intentLogin = new Intent();
			intentLogin.setClass(activity, LoginActivity.class);
			intentLogin.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(intentLogin);
			finish();
			return;
		}
		
		if (myV8Id != null && !myV8Id.equals("")){
			feedUtils = new UserFeedListInfoUtils(myV8Id,"all");
			atUtils = new FeedReplyUtils(myV8Id,"at");
			replyUtils = new FeedReplyUtils(myV8Id,"reply");
		}
		
		//加载头部
		LinearLayout head = (LinearLayout) findViewById(R.id.head);
		// The header receives itemSelectedListener to switch views and clickListener to start a
		// manual refresh.
		HomeHeadView headView = new HomeHeadView(activity,spinnerStrings,itemSelectedListener,5,clickListener);
		head.addView(headView.getView());
		headView.setSpinner(currentShow);
		
		//加载底栏
		for (int i = 0; i< 5; i++){
			BottomViewInfo info = new BottomViewInfo();
			info.setIcoSelector(selector[i]);
			info.setId(id[i]);
			infos.add(info);
		}
		LinearLayout bottom = (LinearLayout) findViewById(R.id.bottom);
		BottomView localBottomView = new BottomView(activity,infos);
		bottom.addView(localBottomView.getView());
		
		LayoutInflater adsFather = LayoutInflater.from(activity);
		// The ad gallery is inflated on its own and later added as a list header; initListView's
		// click handler subtracts 2 from a row position to skip the rows ahead of the first entry.
		View ads = adsFather.inflate(R.layout.adsgallery, null);
		mAdsGallery = (MyADSGallery) ads.findViewById(R.id.adsGallery);
		// 微博显示控件
		listView = (MyListView) findViewById(R.id.listview);
		listView.setOnRefreshListener(new MyListView.OnRefreshListener() {
			public void onRefresh() {
				// Guests have nothing to fetch, so the pull gesture is closed at once.
				if (youke){
					listView.onRefreshComplete();
				}else {
					if (isUpdating) {
						Toast.makeText(activity, getString(R.string.zhengzaishuaxin),
								Toast.LENGTH_SHORT).show();
					} else{
						new RefreshTask()
								.execute(mStart,mEnd);
					}
				}
			}
		});
		listView.setOnFooterListener(new MyListView.OnFooterListener() {
			public void onFoot() {
				//获取更多信息
				mEnd = mEnd + 10;
				if (isUpdating) {
					Toast.makeText(activity, getString(R.string.zhengzaishuaxin),
							Toast.LENGTH_SHORT).show();
				} else {
					new RefreshTask()
							.execute(mStart,mEnd);
				}
			}
		});
		
		// Ads stored earlier are shown at once and the rotation timer is started; has records this
		// so a later ad update does not start another timer.
		adInfos = AdInfoUtil.getAdInfos();
		if (!adInfos.isEmpty()){
			initAdsGallery(200);
			initTimer();
			has = true;
		}
		
		listView.addHeaderView(ads);
		pdDialog = new ProgressDialog(activity);
		pdDialog.requestWindowFeature(Window.FEATURE_NO_TITLE); // 去掉标题
		pdDialog.setMessage(getString(R.string.initlistshow));
		
		// The cached feed can appear while the network refresh below runs; both end in
		// initListView on the UI thread.
		new GetInfosThread().start();
		
		fromNotice = getIntent().getBooleanExtra("IsFromNotice", false);
		new AdsUpdateThread(mHandler).start();
		// Guests get no fetch and no footer, so the list holds only cached content.
		if (!youke){
			pdDialog.show();
			isRefresh = false;
			new RefreshTask().execute(mStart,mEnd);
		}else {
			listView.removeFooter(false);
		}
	}
	
	public void onResume(){
		super.onResume();
		// Clearing hasInit lets the ad timer advance the gallery again once visible.
		hasInit = false;
	}
	public void onPause(){
		super.onPause();
		LOG.LOG(4, LOGTAG, "onPause");
	}
	public void onStop(){
		super.onStop();
		// Pauses ad rotation while the activity is not visible.
		hasInit = true;
		LOG.LOG(4, LOGTAG, "onStop");
	}
	
	@Override
	public void onDestroy(){
		super.onDestroy();
		// Stops ad rotation for good; mTimer is null when no ads were ever shown.
		if (mTimer != null){
			mTimer.cancel();
		}
	}
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data){
		super.onActivityResult(requestCode, resultCode, data);
		// Request code 11 returning RESULT_OK triggers a refresh with the progress dialog.
		if (requestCode == 11 
				&& resultCode == RESULT_OK){
			isRefresh = true;
			new RefreshTask().execute(mStart,mEnd);
		}
	}
	/**
	 * 当用户点击返回键时
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		super.onKeyDown(keyCode, event);
		// Back always asks for confirmation; confirming starts ExitThread with this activity, and
		// cancelling only closes the dialog.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			new AlertDialog.Builder(this)
					.setTitle("退出")
					.setMessage("确定退出吗？")
					.setPositiveButton(R.string.ok,
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int whichButton) {
									new ExitThread(activity).start();
								}
							})
					.setNegativeButton(R.string.cancle,
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int whichButton) {
									dialog.dismiss();
								}
							}).show();
		}
		return false;
	}
	//回到主页方法2
	public void goHome() {
		// Looks up ActivityManagerNative by reflection and calls stopAppSwitches and
		// closeSystemDialogs on its default instance; any exception, such as a missing class or
		// method, is caught and printed.
		try 
		{ 
			Class<?> activityManagerNative = Class.forName("android.app.ActivityManagerNative"); 
			Object am = activityManagerNative.getMethod("getDefault") .invoke(activityManagerNative); 
			am.getClass().getMethod("stopAppSwitches").invoke(am); 
			am.getClass().getMethod("closeSystemDialogs").invoke(am, (Object[])null); 
		} catch (Exception e) { 
			e.printStackTrace(); 
		} 
	}
	
	/**
	 * Reads the cached list off the UI thread. Only the feed view has a cache read; for mentions
	 * and replies the thread ends without a message.
	 */
	private class GetInfosThread extends Thread{
		private SendMessage send = new SendMessage(mHandler);
		
		public void run() {
			super.run();
			LOG.LOG(4, LOGTAG,"从缓存中读取数据");
			switch (currentShow){
			case ShowFeed:
				// Posts Update_OK whenever the cache file exists, even if it yields no entries.
				if (feedUtils != null && new File(feedUtils.getFilePath()).exists()){
					feedInfos = feedUtils.getUserFeedList();
					if (feedInfos.size() > 0){
						LOG.LOG(4, LOGTAG,"从缓存中读取数据,成功，size = "+feedInfos.size());
					}
					send.sendMsg(Update_OK, null);
				}
				break;
			case ShowAt:
				break;
			case ShowReply:
				break;
			}
		}
	}
	
	private void initTimer(){
		mTimer = new Timer();
		// First step after 6 s, then every 5 s at a fixed rate, on the Timer's own thread.
		mTimer.scheduleAtFixedRate(timerTask, 6000, 5000);
	}
	// 控制广告轮换
	private TimerTask timerTask = new TimerTask(){
		@Override
		public void run() {
			// Runs on the Timer thread, so it only posts message 1111 and leaves the gallery
			// change to mHandler.
			if (!hasInit){
				sendMsg(1111, null);
			}
		}
	};
	
	/**
	 * 初始化ListView数据
	 */
	private void initListView(){
		// Final so the click listener keeps the list that was current when the adapter was built;
		// a later view switch calls initListView again to replace both.
		final ArrayList<UserFeedInfo> tmpInfos;
		int tmpPostion;
		switch (currentShow){
		case ShowFeed:
			tmpInfos = feedInfos;
			tmpPostion = feedFstPostion;
			break;
		case ShowAt:
			// Opening mentions or replies resets that view's stored unread count to "0".
			ConfigInfo.setFeedAtCount("0");
			tmpInfos = atInfos;
			tmpPostion = atFstPostion;
			break;
		case ShowReply:
			ConfigInfo.setFeedReCount("0");
			tmpInfos = replyInfos;
			tmpPostion = replyFstPostion;
			break;
		default:
			return;
		}
		adapter = new HomeDongTaiAdapter(activity,tmpInfos);
		listView.setAdapter(adapter);
		listView.setSelection(tmpPostion);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener(){
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				LOG.LOG(4,LOGTAG,"the click item is "+arg2);
				// Positions 0 and 1 come before the first entry, so tapping row 2 opens
				// tmpInfos.get(0).
				if (arg2 - 2 >= 0){
					UserFeedInfo info = tmpInfos.get(arg2 - 2);
					Intent intent = new Intent();
					intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
					intent.putExtra("UserFeed", info);
					intent.setClass(activity, FeedDetailActivity.class);
					startActivity(intent);
				}
			}
		});
	}
	
	/**
	 * 初始化广告滚动条
	 * @param position 滚动条起始位置
	 */
	private void initAdsGallery(int position){
		mAdsGallery.setSpacing(10);
		adInfos = AdInfoUtil.getAdInfos();
		LOG.LOG(4, LOGTAG, "the adInfos's size is  "+adInfos.size());
		if (!adInfos.isEmpty()){
			adsGalleryAdapter = new ADSGalleryAdapter(activity, adInfos);
			mAdsGallery.setAdapter(adsGalleryAdapter);
			mAdsGallery.setSelection(position);
			
			mAdsGallery.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				public void onItemClick(AdapterView<?> arg0, View arg1,
						int arg2, long arg3) {
					// Maps the gallery position back into the ad list; a zero ad count cannot
					// reach here, because the listener is only set when adInfos is non-empty.
					int posClick = arg2 % adInfos.size();
					AdInfo info = adInfos.get(posClick);
					String adLink = info.getAdUrl();
					String adType = info.getAdvertType();
					LOG.LOG(4, LOGTAG, "the adInfo type is "+adType+" and the adLink is "+adLink);
					// Type "P" builds URL template 7 from the product id and consist type taken
					// from the link; if formatting throws, url stays null and is still passed to
					// BrowserActivity.
					if("P".equals(adType))
					{
						Intent intent = new Intent(activity, BrowserActivity.class);
						intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

						HashMap<String, String> data = new HashMap<String, String>();
						String productId = AdInfoUtil.getProductId(adLink);
						String consistType = AdInfoUtil.getConsistType(adLink);
						data.put("productId", productId);
						data.put("consistType", consistType);

						String url = null;
						try {
							url = URLUtil.getFomartURL(7, data);
						} catch (Exception e) {
							e.printStackTrace();
						}
						intent.putExtra("url", url);
						startActivity(intent);
					}

					else if ("V".equals(adType))
					{
						String v8Usertype = AdInfoUtil.getV8UserType(adLink);
						String V8Id = AdInfoUtil.getV8Id(adLink);
						String V8Name = AdInfoUtil.getV8Name(adLink);


						Intent intent = new Intent();
						intent.setClass(activity, BrowserActivity.class);
						intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

						HashMap<String, String> data = new HashMap<String, String>();
						data.put("v8Id", V8Id);

						HashMap<String, String> extraData = new HashMap<String, String>();
						extraData.put("v8Id", V8Id);
						extraData.put("v8Name", V8Name);
						extraData.put("v8UserType", v8Usertype);

						String url = null;
						try {
							// Uses template 1 when the ad names the signed-in user's own id, and
							// template 12 otherwise; both get the id, name and user type as extra
							// data.
							if (V8Id.equals(MyWbInfo.getV8Id())){
								url = URLUtil.getFomartURL(1, data, extraData);
							}else {
								url = URLUtil.getFomartURL(12, data, extraData);
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
						intent.putExtra("url", url);
						startActivity(intent);
					}
					else if("O".equals(adType))
					{
						// Type "O" opens the raw link with ACTION_VIEW in whatever app handles it;
						// a parse failure or a missing handler is caught and printed.
						try {
							Intent intent = new Intent();   
							intent.setAction("android.intent.action.VIEW");    
							Uri content_url = Uri.parse(adLink);   
							intent.setData(content_url);  
							startActivity(intent);
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}

			});
			mAdsGallery.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener(){

				public void onItemSelected(AdapterView<?> arg0, View arg1,
						int arg2, long arg3) {
				}

				public void onNothingSelected(AdapterView<?> arg0) {
				}
				
			});
		}
	}
	
	//各类数据请求更新后返回主线程的消息传递
	private void sendMsg(int flag,String rspCode){
		Message msg = new Message();
		msg.what = flag;
		msg.obj = rspCode;
		mHandler.sendMessage(msg);
	}
	/**
	 * 关于微吧的网络访问异步处理类 
	 *
	 */
	private class RefreshTask extends AsyncTask<Integer, Integer, Integer> {
		
		protected void onPreExecute() {
			super.onPreExecute();
			// Set on the UI thread and cleared only in onPostExecute; refresh requests that
			// see it set show a toast instead of starting a second task.
			isUpdating = true;
			if (isRefresh){
				if (!pdDialog.isShowing()){
					pdDialog.show();
				}
				isRefresh = false;
			}
			// Saves the scroll position of the view being refreshed before its list is replaced.
			if (listView != null){
				if (currentShow == ShowFeed){
					feedFstPostion = listView.getFirstVisiblePosition();
				}else if (currentShow == ShowAt){
					atFstPostion = listView.getFirstVisiblePosition();
				}else if (currentShow == ShowReply){
					replyFstPostion = listView.getFirstVisiblePosition();
				}
			}
		}

		protected Integer doInBackground(Integer... start) {
			LOG.LOG(4, LOGTAG,"启动线程，读取数据并初始化UI");
			String rspCode;
			int flag = -1;
			ParseXmlFather parseXmlFather;
			switch (currentShow){
			case ShowFeed:
				parseXmlFather = new ParseXmlFather(UserFeedListInfoUtils.httpUrl,
						feedUtils.getUserFeedSoapContent(mStart,mEnd), 
						feedUtils.getFileDir(), feedUtils.getFileName(),
						LOGTAG);
				rspCode = parseXmlFather.parse();
				// On the success code, the list is reloaded from the helper whose file the parser
				// just wrote. Otherwise Update_Fail is both posted with the code, so mHandler
				// shows the error, and returned.
				if ("00000000".equals(rspCode)){
					feedInfos = feedUtils.getUserFeedList();
					flag = Update_OK;
				}else {
					flag = Update_Fail;
					sendMsg(flag, rspCode);
				}
				break;
			case ShowAt:
				String latGetFeedDate = ConfigInfo.getLatFeedAtDate();
				// A missing or "0" date sends no request and returns Update_Fail with no message,
				// so no error is shown and the current entries are shown again.
				if (latGetFeedDate == null || latGetFeedDate.equals("0")){
					flag = Update_Fail; // 没有新的@信息
					break;
				}
				parseXmlFather = new ParseXmlFather(FeedReplyUtils.url,
						atUtils.getSoapContent(latGetFeedDate,mStart,mEnd), 
						atUtils.getFileDir(), atUtils.getFileName(), LOGTAG);
				rspCode = parseXmlFather.parse();
				if ("00000000".equals(rspCode)){
					atInfos = atUtils.getUserFeedInfo();
					flag = Update_OK;
				}else {
					flag = Update_Fail;
					sendMsg(flag, rspCode);
				}
				break;
			case ShowReply:
				latGetFeedDate = ConfigInfo.getLatFeedReDate();
				if (latGetFeedDate == null || latGetFeedDate.equals("0")){
					// 没有新的回复信息
					flag = Update_Fail;
					break;
				}
				parseXmlFather = new ParseXmlFather(FeedReplyUtils.url,
						replyUtils.getSoapContent(latGetFeedDate,mStart,mEnd), 
						replyUtils.getFileDir(), replyUtils.getFileName(), LOGTAG);
				rspCode = parseXmlFather.parse();
				if ("00000000".equals(rspCode)){
					replyInfos = replyUtils.getUserFeedInfo();
					flag = Update_OK;
				}else {
					flag = Update_Fail;
					sendMsg(flag, rspCode);
				}
				break;
			}
			return flag;
		}
		
		protected void onProgressUpdate(Integer... params) {
			
		}

		// 更新UI部分
		protected void onPostExecute(Integer result) {
			LOG.LOG(4, LOGTAG, "执行结果是:"+result);
			listView.onRefreshComplete();
			// Treats a list under 20 entries as complete: 13 feed entries pass false to
			// removeFooter, and 20 or more pass true.
			if ((currentShow == ShowFeed && feedInfos.size() < 20)
					|| (currentShow == ShowAt && atInfos.size() < 20)
					|| (currentShow == ShowReply && replyInfos.size() < 20)){
				listView.removeFooter(false);
			}else {
				listView.removeFooter(true);
			}
			
			switch (result){
			case Update_OK:
			// Both outcomes rebuild the list, since a failure keeps the entries loaded before;
			// avatars are then fetched on a new DownPicThread for the current view's list.
			case Update_Fail:{
				initListView();
				// 从网络上请求头像数据，需要开启一个异步线程
				if (currentShow == ShowFeed){
					new DownPicThread(feedInfos,mHandler).start();
				}else if (currentShow == ShowAt){
					new DownPicThread(atInfos,mHandler).start();
				}else if (currentShow == ShowReply){
					new DownPicThread(replyInfos,mHandler).start();
				}
			}break;
			default:
				break;
			}
			// Runs for every result, so the dialog closes and a later refresh can start even after
			// a failure.
			pdDialog.dismiss();
			isUpdating = false;
		}
	}
	
	/**
	 * Posts an ongoing notification that reopens this activity on a cleared stack. The fixed id
	 * 9876543 makes a later call replace the notification instead of adding another.
	 */
	public void showNotify(){
		NotificationManager nm = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
		Notification n = new Notification(R.drawable.icon, "示例微吧", System.currentTimeMillis());
		n.flags = Notification.FLAG_ONGOING_EVENT;
		Intent i = new Intent(this, HomeActivity.class);
		i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
		PendingIntent contentIntent = PendingIntent.getActivity(this, R.string.app_name, i, PendingIntent.FLAG_UPDATE_CURRENT);
		n.setLatestEventInfo(this, "示例微吧", "示例微吧", contentIntent);
		nm.notify(9876543, n);
	}
	
	private AdapterView.OnItemSelectedListener itemSelectedListener = new AdapterView.OnItemSelectedListener(){
		public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2,
				long arg3) {
			currentShow = arg2;
			if (isFirst){
				isFirst = false;
			}else {
				// Reuses entries already loaded for the new view; an empty list triggers a fetch
				// with the progress dialog through updateData.
				if ((currentShow == ShowFeed && feedInfos.size() >0)
						|| (currentShow == ShowAt && atInfos.size() >0)
						|| (currentShow == ShowReply && replyInfos.size() >0)){
					initListView();	
				}else {
					updateData();
				}
			}
		}
		public void onNothingSelected(AdapterView<?> arg0) {
			
		}
	};
	/**
	 * 更新显示数据
	 */
	private void updateData(){
		// Sets isRefresh so onPreExecute shows the progress dialog for this fetch.
		isRefresh = true;
		new RefreshTask().execute(mStart,mEnd);
	}
	
	private View.OnClickListener clickListener = new View.OnClickListener(){
		public void onClick(View arg0) {
			// When ConfigInfo.getTagLogin() returns 1, the tap opens the login screen without
			// finishing this one instead of refreshing.
			if (ConfigInfo.getTagLogin() == 1){
				Toast.makeText(activity, "您还没有登录，请登录后再刷新...", Toast.LENGTH_SHORT).show();
				Intent intent = new Intent();
				intent.setClass(activity, LoginActivity.class);
				startActivity(intent);
			}else {
				if (isUpdating) {
					Toast.makeText(activity, getString(R.string.zhengzaishuaxin),
							Toast.LENGTH_SHORT).show();
				} else{
					isRefresh = true;
					new RefreshTask().execute(mStart,mEnd);
				}
			}
		}
	};
}
