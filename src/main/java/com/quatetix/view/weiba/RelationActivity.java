/*
 * Shows one of four relation lists (fans, followed accounts, follow requests, black list), picked
 * by the header spinner or the "Type" extra. Each list is drawn from a cached file first and then
 * refreshed from a SOAP service. A load runs GetInfosThread, which reads the cache and posts
 * message 10 to show it, then starts RefreshTask. On success that task rebuilds the adapter and
 * starts DownPicThread, whose Update_Pic message redraws the list once head icons are saved. The
 * lists, the saved scroll positions and currentShow are shared by these threads and the handler,
 * and when a login is pending, loading waits for the LOGIN_OK message from SplashThread.
 */
package com.quatetix.view.weiba;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.rdweiba.main.R;
import com.quatetix.FileUtils.FileDirectory;
import com.quatetix.FileUtils.weiba.AttentionListInfoUtil;
import com.quatetix.FileUtils.weiba.BlackListInfoUtils;
import com.quatetix.FileUtils.weiba.FansListInfoUtils;
import com.quatetix.FileUtils.weiba.FriReqListInfoUtils;
import com.quatetix.adapter.weiba.AttentionAdapter;
import com.quatetix.adapter.weiba.BlackListAdapter;
import com.quatetix.adapter.weiba.FansAdapter;
import com.quatetix.adapter.weiba.FriReqAdapter;
import com.quatetix.config.ConfigInfo;
import com.quatetix.config.MyWbInfo;
import com.quatetix.info.myview.BottomViewInfo;
import com.quatetix.info.weiba.ContactsInfo;
import com.quatetix.info.weiba.WB_liebiao_Info;
import com.quatetix.log.LOG;
import com.quatetix.myactivity.MyActivity;
import com.quatetix.myview.BottomView;
import com.quatetix.myview.HeadView;
import com.quatetix.myview.MyListView;
import com.quatetix.soap.HttpUtil;
import com.quatetix.thread.SendMessage;
import com.quatetix.thread.SplashThread;
import com.quatetix.utils.ParseXmlFather;
import com.quatetix.utils.StartAndEnd;
import com.quatetix.utils.URLUtil;
import com.quatetix.view.login.LoginActivity;
import com.quatetix.view.more.SearchActivity;
import com.quatetix.view.weiba.bs.BrowserActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

/*
 * 关系类的活动，主要是分为：我的粉丝，我的关注，我的求关注，我的黑名单
 */
public class RelationActivity extends MyActivity 
{
	private final String LOGTAG = "RelationActivity";
	private ArrayList<BottomViewInfo> infos = new ArrayList<BottomViewInfo>();//底部图标存储信息
	
	/*************************底部菜单所需****************************/
	private int[] id = {10,16,12,11,14};//id号，位置是按从左到右的顺序
	/**
	 * Parallel arrays: entry i of id and of selector describe the i-th bottom icon, and onCreate
	 * reads exactly five entries from each, so both must keep at least five.
	 */
	private int[] selector =  {R.drawable.menu_shouye_selector,R.drawable.menu_weibaguangchang_selector,
			R.drawable.menu_qukan_selector,R.drawable.menu_wodeweiba_xz,R.drawable.menu_gengduo_selector};
	
	/**************************初始化头部的图标等信息***************************/
	private String[] spinnerStrings = {"我的粉丝","我的关注","求关注","黑名单",};
	
	/**************************其他****************************************/
	private MyListView listView;
	private ProgressDialog pdDialog;
	private Activity activity;
	private boolean isUpdating = false;//判断当前是否正在刷新中
	/**
	 * Saved first-visible positions, one per list. onPreExecute stores the current position and
	 * initListView restores it with setSelection after the adapter is replaced. They start at 1,
	 * not 0.
	 */
	private int fansFstPostion = 1;																//第一个可见项，粉丝
	private int attentionFstPostion = 1;														//第一个可见项，关注
	private int blackFstPostion = 1;														//第一个可见项，黑名单
	private int begFstPostion = 1;														//第一个可见项，乞讨者
	/**
	 * Update_OK and Update_Fail are results returned by doInBackground, not handler messages;
	 * Update_OK has the same value 10 that handleMessage treats as a loaded cache.
	 */
	private final int Update_OK = 0x0a;//更新完成，正常情况
	private final int Update_Fail = 0x0b;//失败了
	/**
	 * Repaint and Update_Pic are handler message codes: Repaint starts a fresh fetch with the
	 * progress dialog, while Update_Pic only rebuilds the adapter.
	 */
	private final int Repaint = 0x0c;//重绘listView
	private final int Update_Pic = 0x0d;//更新图片完成
	/**
	 * Login outcome codes handled in handleMessage; SplashThread is given this handler in
	 * onCreate.
	 */
	private final int LOGIN_OK = 50000;
	private final int NETWORK_ERROR = 50001;
	private final int LOGIN_FAIL = 50002;
	/**
	 * Range of items requested from the service, 1 to 20 on the first load. Each footer pull adds
	 * 10 to mEnd, so the second page asks for 1 to 30 and the whole range is fetched again.
	 */
	private int mStart = 1;
	private int mEnd = 20;
	private boolean isRefresh = false;//此处的true才出现进度条
	/********************微薄弹出菜单图标和标题*********************/
	private final int ShowFans =0;//我的粉丝
	private final int ShowAttention =1;//我的关注
	private final int ShowBeg =2;//我的乞讨
	private final int ShowBlack = 3;//我的黑名单
	private int currentShow = 0;//当前需要显示的哪一项
	/**
	 * Each list is reassigned, never edited in place, by GetInfosThread and RefreshTask; the
	 * attention list uses a different item type, WB_liebiao_Info.
	 */
	private ArrayList<ContactsInfo> fansInfos = new ArrayList<ContactsInfo>();		  //联系人的信息列表
	private ArrayList<ContactsInfo> blackInfos = new ArrayList<ContactsInfo>();		  //联系人的信息列表
	private ArrayList<WB_liebiao_Info> attentionInfos = new ArrayList<WB_liebiao_Info>();	  //微薄列表的信息列表
	private ArrayList<ContactsInfo> begInfos = new ArrayList<ContactsInfo>();		  //联系人的信息列表
	/**
	 * Skips the first spinner callback, which fires while the header is set up, because onCreate
	 * already starts that load.
	 */
	private boolean isFirst = true;//是否第一次加载
	/**
	 * Set by any login outcome message; the five-second timer in onCreate checks it to decide
	 * whether the login for a notice launch went unanswered.
	 */
	private boolean hasResponce = false;//子线程是否已经返回结果
	private boolean fromNotice = false;//判断是否是从通知而来,一般自动登录时用到
	/**
	 * File helpers, one per list, giving the cache file path, the SOAP body and the parse of the
	 * saved file. All but the request helper are built in onCreate from the current user's V8 id.
	 */
	private FansListInfoUtils fansUtils;
	private AttentionListInfoUtil attentionUtils;
	private BlackListInfoUtils blackUtils;//黑名单工具类
	private FriReqListInfoUtils begUtils;
	/**
	 * Both empty-state labels are looked up by R.id.text in onCreate; initListView hides or shows
	 * them per list.
	 */
	private TextView showText_no_qiuguanzhu;//求关注界面下,没有信息
	private TextView showText_no_heimingdan;//黑名单界面下,没有信息
	public RelationActivity()
	{
		
	}
	@Override
	public void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		activity = this;
		// Must run before setContentView, since the platform requires window features to be
		// requested before content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		
		setContentView(R.layout.listactivity);
		/***************************加载底部图标*********************************/
		showText_no_qiuguanzhu = (TextView)findViewById(R.id.text);
		showText_no_qiuguanzhu.setVisibility(View.GONE);
		showText_no_heimingdan = (TextView)findViewById(R.id.text);
		showText_no_heimingdan.setVisibility(View.GONE);
		// The Type extra picks the starting list and must be one of the four Show values; any
		// other value makes doInBackground return -1, so nothing is loaded.
		currentShow = getIntent().getIntExtra("Type", 0);//如果没有传递,默认一开始显示0:粉丝;设置的传入0
		LinearLayout head = (LinearLayout)findViewById(R.id.head);
		// The header spinner lists spinnerStrings in the order that matches the Show constants;
		// clickListener opens search.
		HeadView headView = new HeadView(activity, spinnerStrings, itemSelectedListener, 6, clickListener);
		head.addView(headView.getView());
		// Selecting the initial item can fire itemSelectedListener, and isFirst absorbs that call.
		headView.setSpinner(currentShow);
		
		
		// Builds the five bottom icons from the parallel id and selector arrays.
		for (int i = 0; i < 5; i++) 
		{
			BottomViewInfo info = new BottomViewInfo();
			info.setIcoSelector(selector[i]);
			info.setId(id[i]);
			infos.add(info);
		}
		
		/*********************************加载bottom菜单所需内容********************************/
		LinearLayout bottom = (LinearLayout)findViewById(R.id.bottom);
		BottomView localBottomView = new BottomView(activity, infos);
		bottom.addView(localBottomView.getView());
		
		listView = (MyListView) findViewById(R.id.listview);
		
		listView.setOnRefreshListener(new MyListView.OnRefreshListener() 
		{
			
			@Override
			public void onRefresh() 
			{
				// A refresh already running only shows a toast; isUpdating is set in onPreExecute
				// and cleared in onPostExecute.
				if (isUpdating) 
				{
					Toast.makeText(activity, getString(R.string.zhengzaishuaxin), Toast.LENGTH_SHORT).show();
				}
				else
					new RefreshTask().execute(mStart,mEnd);
			}
		});
		
		listView.setOnFooterListener(new MyListView.OnFooterListener() 
		{
			
			@Override
			public void onFoot() 
			{
				// mEnd grows even when the fetch is refused as busy, so the next fetch covers the
				// wider range.
				mEnd += 10;
				if (isUpdating) 
				{
					Toast.makeText(activity, getString(R.string.zhengzaishuaxin), Toast.LENGTH_SHORT).show();
				}
				else
					new RefreshTask().execute(mStart,mEnd);
			}
		});
		
		// One dialog is shared by the login wait, the first load and Repaint; every path dismisses
		// it only if it is showing.
		pdDialog = new ProgressDialog(activity);
		pdDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		pdDialog.setMessage(getString(R.string.initlistshow));
		
		String myV8Id = MyWbInfo.getV8Id();
		fansUtils = new FansListInfoUtils(myV8Id);
		attentionUtils = new AttentionListInfoUtil(myV8Id);
		blackUtils = new BlackListInfoUtils(myV8Id);
		begUtils = new FriReqListInfoUtils();
		
		fromNotice = getIntent().getBooleanExtra("IsFromNotice", false);
		// With a login pending, loading waits for SplashThread's LOGIN_OK, which calls updateData;
		// otherwise loading starts at once.
		if ((ConfigInfo.getTagLogin()==1))//正在登录
		{
			//初始化,并由原子线程完成数据刷新
			SplashThread splashThread = new SplashThread();
			// This handler is the field, because the local Handler below is declared after this
			// line.
			splashThread.setHandler(handler);
			splashThread.start();
			pdDialog.show();//出现对话框
			// A separate local Handler that only schedules the five-second timeout check.
			Handler handler = new Handler();
			handler.postDelayed(new Runnable() 
			{
				
				@Override
				public void run() 
				{
					// After 5000 ms, only a launch from a notice with no login reply yet sends the
					// user to the login screen; this activity is not finished here.
					if(!hasResponce&&fromNotice)//是从程序新收到信息而来,且网络无应答
					{
						Toast.makeText(
								activity, 
								"自动登录失败,请重新登录.", 
								Toast.LENGTH_SHORT).show();
						Intent intent = new Intent();
						intent.setClass(activity, LoginActivity.class);
						startActivity(intent);
						if(pdDialog.isShowing())
							pdDialog.dismiss();
					}
				}
			}, 5000);
		}
		else
		{
			updateData();
		}
		
	}
	@Override
	public void onResume() 
	{
		super.onResume();
	}
	@Override
	public void onPause() 
	{
		super.onPause();
		LOG.LOG(4, "RelationActivity", "onPause");
	}
	@Override
	public void onStop() 
	{
		super.onStop();
		LOG.LOG(4, "RelationActivity", "onStop");
	}
	@Override
	public void onDestroy() 
	{
		super.onDestroy();
		
	}
	private void updateData()
	{
		//先读取本地缓存的列表,再从网络更新信息列表
		new GetInfosThread().start();//读取缓存文件中的列表内容
		// onPreExecute reads this flag and clears it, so only this load shows the progress dialog.
		// Pull and footer refreshes never set it and run without the dialog.
		// The network task is started by GetInfosThread once the cache has been read.
		isRefresh = true;
		
	}
	/**
	 * 开启一个线程,来初始化listView的内容信息,根据条件加载相应的数据
	 */
	private class GetInfosThread extends Thread
	{
		/**
		 * Runs on a worker thread and reads only the current list's cache file. It posts message
		 * 10 only when the file holds entries, so a missing or empty cache leaves the screen as is
		 * until the network result arrives.
		 */
		public void run()
		{
			switch (currentShow) 
			{
			case ShowFans:
				if(new File(fansUtils.getFilePath()).exists())
				{
					fansInfos = fansUtils.getWBFunsList();//获取粉丝的信息
					if (fansInfos.size()>0) 
					{
						send.sendMsg(10, null);
					}
				}
				
				break;
			case ShowAttention:
				if(new File(attentionUtils.getFilePath()).exists())
				{
					attentionInfos = attentionUtils.getWbLbInfos();
					if (attentionInfos.size()>0) 
					{
						send.sendMsg(10, null);
					}
				}
				
				break;
			case ShowBlack:
				if(new File(blackUtils.getFilePath()).exists())
				{
					blackInfos = blackUtils.getWBBlackList();//获取黑名单的信息
					if (blackInfos.size()>0) 
					{
						send.sendMsg(10, null);
					}
				}
				
				break;
			case ShowBeg:
				if(new File(begUtils.getFilePath()).exists())
				{
					begInfos = begUtils.getFriReqList();//获取乞讨的信息
					if (begInfos.size()>0) 
					{
						send.sendMsg(10, null);
					}
				}
				
				break;
			default:
				break;
			}
			// RefreshTask is posted to the main thread, where an AsyncTask must be started, and it
			// always follows the cache read, even when the file was missing.
			handler.post(new Runnable() 
			{
				@Override
				public void run() 
				{
					new RefreshTask().execute(mStart,mEnd);//更新信息列表
				}
			});
		}
	}
	private class DownPicThread extends Thread 
	{
		@Override
		public void run() 
		{
			// Downloads the head icon of each entry in the current list that has a non-null URL,
			// saving it in the icon directory under a name derived from that URL.
			switch (currentShow) 
			{
			case ShowFans:
				for (ContactsInfo inf : fansInfos) 
				{
					String url = inf.getV8HeadIco();
					if (url != null) 
					{
						String fileName = FileDirectory.getFileNameByURL(url);
						HttpUtil.downPic(url, ConfigInfo.getIconPath(), fileName);
					}
				}
				break;
			case ShowAttention:
				for (WB_liebiao_Info inf : attentionInfos) 
				{
					String url = inf.getV8HeadIco();
					if (url != null) 
					{
						String fileName = FileDirectory.getFileNameByURL(url);
						HttpUtil.downPic(url, ConfigInfo.getIconPath(), fileName);
					}
				}
				break;
			case ShowBeg:
				for (ContactsInfo inf : begInfos) 
				{
					String url = inf.getV8HeadIco();
					if (url != null) 
					{
						String fileName = FileDirectory.getFileNameByURL(url);
						HttpUtil.downPic(url, ConfigInfo.getIconPath(), fileName);
					}
				}
				break;
			case ShowBlack:
				for (ContactsInfo inf : blackInfos) 
				{
					String url = inf.getV8HeadIco();
					if (url != null) 
					{
						String fileName = FileDirectory.getFileNameByURL(url);
						HttpUtil.downPic(url, ConfigInfo.getIconPath(), fileName);
					}
				}
				break;
			default:
				break;
			}
				// Update_Pic is sent once, after the loop ends, so the list is redrawn a single
				// time with all the new icons; the object is the same code string that marks a
				// successful parse.
				send.sendMsg(Update_Pic, "00000000");//完成了才出现新数据
		}
	}
	/**
	 * Main-thread handler that receives messages from GetInfosThread and DownPicThread through
	 * send, and login results from SplashThread.
	 */
	private Handler handler = new Handler()
	{
		@Override
		public void handleMessage(Message msg) 
		{
			switch(msg.what) 
			{
			// Sent by GetInfosThread once a non-empty cache is read; it shows the cached list
			// before the network result and closes the dialog.
			case 10://刷新列表
				{
					listView.onRefreshComplete();
					listView.onFooterComplete();
					//是否显示加载按钮
					if ((currentShow == ShowFans && fansInfos.size() < 20)
							|| (currentShow == ShowAttention && attentionInfos.size() < 20)
							|| (currentShow == ShowBlack && blackInfos.size() < 20)
							|| (currentShow == ShowBeg && begInfos.size() < 20)) 
					{
						// Lists shorter than 20, the first page size, get removeFooter(false); for
						// example 15 fans give false and 25 give true.
						listView.removeFooter(false);
					}
					else
					{
						listView.removeFooter(true);
					}
					initListView();//初始化UI
					if (pdDialog.isShowing()) 
					{
						pdDialog.dismiss();
					}
				}
				break;
			case Repaint://没有刷新,重画
			{
				// Sets isRefresh so this fetch shows the progress dialog.
				isRefresh = true;
				new RefreshTask().execute(mStart,mEnd);
			}
				break;
			case Update_Pic://刷新图片完成，通知UI更新信息
			{
				initListView();
			}
				break;
			case LOGIN_OK://登录成功
			{
				// Marks a reply so the notice timeout does nothing, runs the login follow-up, then
				// loads the list.
				hasResponce = true;
				new StartAndEnd().onLoginOK(activity);
				updateData();
			}
				break;
			case NETWORK_ERROR://网络连接异常
			{
				hasResponce = true;
				if(pdDialog!=null&&pdDialog.isShowing())
				{
					pdDialog.dismiss();
				}
				// The login tag is set back to 1, so reopening this screen waits for a login
				// again.
				ConfigInfo.setTagLogin(1);
				Toast.makeText(
						activity, 
						R.string.net_error, 
						Toast.LENGTH_SHORT).show();
			}
			  break;
			case LOGIN_FAIL://登录失败,切换到登录界面
			{
				hasResponce = true;
				if(pdDialog!=null&&pdDialog.isShowing())
				{
					pdDialog.dismiss();
				}
				Intent i = new Intent();
				i.setClass(activity, LoginActivity.class);
				startActivity(i);
				// The activity is finished, so the login screen replaces it.
				finish();
				
			}
				break;
			default:
				break;
			}
		};
	};
	/**
	 * 更新listView数据的异步任务
	 */
	private class RefreshTask extends AsyncTask<Integer, Integer, Integer> 
	{
		
		@Override
		protected void onPreExecute() 
		{
			super.onPreExecute();
			// isUpdating makes pull and footer refreshes show a toast instead of starting a fetch
			// until onPostExecute clears it.
			isUpdating = true;//正在运行线程中了
			if (isRefresh)//需要展示等待框
			{
				pdDialog.show();
				isRefresh = false;//恢复false
			}
			// Remembers where the user scrolled in the current list so initListView can restore it
			// after the new adapter is set.
			if (listView != null) 
			{
				//记录第一个可见项
				if (currentShow == ShowFans) 
				{
					fansFstPostion = listView.getFirstVisiblePosition();
				}
				else if (currentShow == ShowAttention) 
				{
					attentionFstPostion = listView.getFirstVisiblePosition();
				}
				else if (currentShow == ShowBlack) 
				{
					blackFstPostion = listView.getFirstVisiblePosition();
				}
				else if (currentShow == ShowBeg) 
				{
					begFstPostion = listView.getFirstVisiblePosition();
				}
			}
		}
		@Override
		protected Integer doInBackground(Integer... params) 
		{
			//启动线程，然后读取数据，并且初始化UI
			LOG.LOG(4, "RelationActivity", "启动线程，读取数据并初始化UI");
			// Each branch posts a SOAP request for mStart to mEnd and saves the reply to that
			// list's cache file. Only when parse returns the success code does it reload the list
			// from that file and report Update_OK.
			switch (currentShow) 
			{
			case ShowFans:
				// The fans and black list helpers take the range as strings, the attention and
				// request helpers as ints.
				ParseXmlFather parseXmlFather = new ParseXmlFather(
						FansListInfoUtils.url, 
						fansUtils.getFansSoapContent(new StringBuilder(String.valueOf(mStart)).toString(),
							new StringBuilder(String.valueOf(mEnd)).toString()),
						fansUtils.getFileDir(), 
						FansListInfoUtils.fileName,
						"RelationActivity");
				String rspCode = parseXmlFather.parse();
				//解析、保存更新UI
				if ("00000000".equals(rspCode)) {
					fansInfos = fansUtils.getWBFunsList();//获取粉丝的信息
					return Update_OK;
				}
				else 
				{
					return Update_Fail;
				}
					
			case ShowAttention:
				ParseXmlFather parseXmlFather1 = new ParseXmlFather(
						attentionUtils.httpUrl, 
						attentionUtils.getSoapContent(mStart,mEnd),
						attentionUtils.getFileDir(), 
						attentionUtils.fileName,
						"RelationActivity");
				String rspCode1 = parseXmlFather1.parse();
				if ("00000000".equals(rspCode1)) 
				{
					attentionInfos = attentionUtils.getWbLbInfos();
					return Update_OK;
				}
				else
				{
					return Update_Fail;
				}
				
			case ShowBeg:
				ParseXmlFather parseXmlFather2 = new ParseXmlFather(
						FriReqListInfoUtils.url, 
						begUtils.getFriReqSoapContent(mStart,mEnd),
						begUtils.getFileDir(), 
						begUtils.getFileName(),
						"RelationActivity");
				String rspCode2 = parseXmlFather2.parse();
				if ("00000000".equals(rspCode2)) 
				{
					begInfos = begUtils.getFriReqList();
					return Update_OK;
				}
				else
				{
					return Update_Fail;
				}
				
			case ShowBlack:
				ParseXmlFather parseXmlFather3 = new ParseXmlFather(
						BlackListInfoUtils.url, 
						blackUtils.getFansSoapContent(new StringBuilder(String.valueOf(mStart)).toString(),
							new StringBuilder(String.valueOf(mEnd)).toString()),
						blackUtils.getFileDir(), 
						BlackListInfoUtils.fileName,
						"RelationActivity");
				String rspCode3 = parseXmlFather3.parse();
				//解析、保存更新UI
				if ("00000000".equals(rspCode3)) 
				{
					blackInfos = blackUtils.getWBBlackList();//获取黑名单的信息
					return Update_OK;
				}
				else 
				{
					return Update_Fail;
				}
			}
			// Reached only when currentShow matches none of the four lists.
			return -1;
		}
		@Override
		protected void onProgressUpdate(Integer... values) {}
		@Override
		protected void onPostExecute(Integer result) 
		{
			LOG.LOG(4, "RelationActivity", "执行结果是:"+result);
			// On failure the shown list stays unchanged; only Update_OK rebuilds the adapter and
			// starts the icon downloads.
			listView.onRefreshComplete();
			listView.onFooterComplete();
			//按需显示footer View最新数据
			if ((currentShow == ShowFans && fansInfos.size() < 20)
					|| (currentShow == ShowAttention && attentionInfos.size() < 20)
					|| (currentShow == ShowBlack && blackInfos.size() < 20)
					|| (currentShow == ShowBeg && begInfos.size() < 20)) 
				{
					listView.removeFooter(false);
				}
			else
			{
				listView.removeFooter(true);
			}
			switch (result) 
			{
			case Update_OK:
				initListView();
				new DownPicThread().start();
				break;

			default:
				break;
			}
			if (pdDialog.isShowing()) 
			{
				pdDialog.dismiss();
			}
			isUpdating = false;//刷新完成,如果接收到更新请求,就可以运行了
		}
		
	}
	/**
	 * Rebuilds the current list's adapter on every call, restores its saved scroll position and
	 * decides which empty-state label shows. Called on cache load, fetch success, icon completion
	 * and spinner switches.
	 */
	private void initListView() 
	{
		switch (currentShow) 
		{
		case ShowFans://UI初始化
			// A refresh replaces these lists off the main thread, so clicks read the list that is shown.
			final ArrayList<ContactsInfo> shownFans = fansInfos;
			FansAdapter fansAdapter = new FansAdapter(this, shownFans, handler, true);
			listView.setAdapter(fansAdapter);
			listView.setSelection(fansFstPostion);
			showText_no_qiuguanzhu.setVisibility(View.GONE);
			showText_no_heimingdan.setVisibility(View.GONE);
			listView.setOnItemClickListener(new AdapterView.OnItemClickListener() 
			{
				@Override
				public void onItemClick(AdapterView<?> adapter, View v, int post,
						long id) 
				{
					// Click positions are one ahead of the list index, so position 1 reads element
					// 0.
					ContactsInfo inf = shownFans.get(post-1);
					String v8Id = inf.getV8ID();
					Intent intent2 = new Intent();
					intent2.setClass(activity, BrowserActivity.class);
					String url = null;
					HashMap<String, String> data = new HashMap<String, String>();
					data.put("v8Id", v8Id);
					try 
					{
						// The user's own account uses URL type 1 with only the id, while others
						// use type 12 with id, user type, name and icon. If building the URL
						// throws, a null url is still passed to BrowserActivity.
						if(v8Id.equals(MyWbInfo.getV8Id()))
						{
							url = URLUtil.getFomartURL(1, data);
						}
						else 
						{
							HashMap<String, String> extraData = new HashMap<String, String>();
							extraData.put("v8Id", v8Id);
							extraData.put("v8UserType", inf.getV8UserType());
							extraData.put("v8Name", inf.getV8Name());
							extraData.put("v8Ico", inf.getV8HeadIco());
							url = URLUtil.getFomartURL(12, data, extraData);
						}
					}
					catch (Exception e) {e.printStackTrace();}
					
					intent2.putExtra("url", url);
					startActivity(intent2);
				}
			});
			break;
		case ShowAttention://关注
		{
			final ArrayList<WB_liebiao_Info> shownAttention = attentionInfos;
			AttentionAdapter mAdapter = new AttentionAdapter(this, shownAttention, handler, true);
			listView.setAdapter(mAdapter);
			listView.setSelection(attentionFstPostion);
			showText_no_qiuguanzhu.setVisibility(View.GONE);
			showText_no_heimingdan.setVisibility(View.GONE);
			listView.setOnItemClickListener(new AdapterView.OnItemClickListener() 
			{
				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) 
				{
					WB_liebiao_Info info = shownAttention.get(position-1);
					String v8Id = info.getV8ID();
					Intent intent2 = new Intent();
					intent2.setClass(activity, BrowserActivity.class);
					String url = null;
					HashMap<String, String> data = new HashMap<String, String>();
					data.put("v8Id", v8Id);
					try 
					{
						if(v8Id.equals(MyWbInfo.getV8Id()))
						{
							url = URLUtil.getFomartURL(1, data);
						}
						else 
						{
							HashMap<String, String> extraData = new HashMap<String, String>();
							extraData.put("v8Id", v8Id);
							extraData.put("v8UserType", info.getV8UserType());
							extraData.put("v8Name", info.getV8Name());
							extraData.put("v8Ico", info.getV8HeadIco());
							url = URLUtil.getFomartURL(12, data, extraData);
						}
					}
					catch (Exception e) {e.printStackTrace();}
					
					intent2.putExtra("url", url);
					startActivity(intent2);
				}
			});			
		}
			break;
		
		case ShowBeg://求关注
		{
			// Showing the request list resets the stored request count to zero on every redraw,
			// including icon redraws.
			ConfigInfo.setFriendAppCount("0");//点进求关注后,count数置零
			final ArrayList<ContactsInfo> shownBeg = begInfos;
			FriReqAdapter friReqAdapter = new FriReqAdapter(activity, shownBeg, handler);
			listView.setAdapter(friReqAdapter);
			listView.setSelection(begFstPostion);
			showText_no_heimingdan.setVisibility(View.GONE);
			// An empty request list shows the notice text; the black list branch below does the
			// same with its own text.
			if(begInfos!=null&&begInfos.size()>0)/*显示text&改变text的内容*/
			{
				showText_no_qiuguanzhu.setVisibility(View.GONE);
			}
			else//求关注界面下,没有信息
			{
				showText_no_qiuguanzhu.setText("亲爱的用户,暂时还没有人向您发出，关注请求!");
				showText_no_qiuguanzhu.setVisibility(View.VISIBLE);
			}
			listView.setOnItemClickListener(new AdapterView.OnItemClickListener() 
			{
				@Override
				public void onItemClick(AdapterView<?> adapter, View v, int post,
						long id) 
				{
					ContactsInfo inf = shownBeg.get(post-1);
					String v8Id = inf.getV8ID();
					Intent intent2 = new Intent();
					intent2.setClass(activity, BrowserActivity.class);
					String url = null;
					HashMap<String, String> data = new HashMap<String, String>();
					data.put("v8Id", v8Id);
					try 
					{
						if(v8Id.equals(MyWbInfo.getV8Id()))
						{
							url = URLUtil.getFomartURL(1, data);
						}
						else 
						{
							HashMap<String, String> extraData = new HashMap<String, String>();
							extraData.put("v8Id", v8Id);
							extraData.put("v8UserType", inf.getV8UserType());
							extraData.put("v8Name", inf.getV8Name());
							extraData.put("v8Ico", inf.getV8HeadIco());
							url = URLUtil.getFomartURL(12, data, extraData);
						}
					}
					catch (Exception e) {e.printStackTrace();}
					
					intent2.putExtra("url", url);
					startActivity(intent2);
				}
			});
		}
			break;
		case ShowBlack://显示黑名单
		{
			final ArrayList<ContactsInfo> shownBlack = blackInfos;
			BlackListAdapter fanAdapter = new BlackListAdapter(this, shownBlack, handler);
			listView.setAdapter(fanAdapter);
			listView.setSelection(blackFstPostion);
			showText_no_qiuguanzhu.setVisibility(View.GONE);
			
			if(blackInfos!=null&&blackInfos.size()>0)/*显示text&改变text的内容*/
			{
				showText_no_heimingdan.setVisibility(View.GONE);
			}
			else//黑名单界面下,没有信息
			{
				showText_no_heimingdan.setText("亲爱的用户,您还没有把任何人拉到黑名单中!");
				showText_no_heimingdan.setVisibility(View.VISIBLE);
			}
			listView.setOnItemClickListener(new AdapterView.OnItemClickListener()
			{

				@Override
				public void onItemClick(AdapterView<?> adapter, View v,
						int post, long id) 
				{//进入微薄信息界面
					ContactsInfo inf = shownBlack.get(post-1);
					String v8Id = inf.getV8ID();
					Intent intent2 = new Intent();
					intent2.setClass(activity, BrowserActivity.class);
					String url = null;
					HashMap<String, String> data = new HashMap<String, String>();
					data.put("v8Id", v8Id);
					try 
					{
						if(v8Id.equals(MyWbInfo.getV8Id()))
						{
							url = URLUtil.getFomartURL(1, data);
						}
						else 
						{
							HashMap<String, String> extraData = new HashMap<String, String>();
							extraData.put("v8Id", v8Id);
							extraData.put("v8UserType", inf.getV8UserType());
							extraData.put("v8Name", inf.getV8Name());
							extraData.put("v8Ico", inf.getV8HeadIco());
							url = URLUtil.getFomartURL(12, data, extraData);
						}
					}
					catch (Exception e) {e.printStackTrace();}
					
					intent2.putExtra("url", url);
					startActivity(intent2);
					
				}
				
			});
		}
			break;
		default:
			break;
		}
	}
	/*************************************头部初试化需要,显示内容以及监听器****************************/
	
	//弹出菜单的监听器
	private AdapterView.OnItemSelectedListener itemSelectedListener = new AdapterView.OnItemSelectedListener()
	{
		public void onItemSelected(AdapterView<?> adapter, View view, int position, long id)
		{
			
			// currentShow changes even on the first callback, so the spinner position always
			// decides which list later loads use.
			currentShow = position;
			if(isFirst)//启动时不会自动加载
			{
				isFirst = false;
			}
			else
			{
				// A list already in memory is redrawn without network, while an empty or null one
				// triggers a full cache-then-fetch load.
				switch(currentShow)
				{
				case ShowFans:
					if(fansInfos!=null && fansInfos.size()>0)
					{
						initListView();//初始化UI
					}
					else
					{
						updateData();
					}
					break;
				case ShowAttention:
					if(attentionInfos!=null && attentionInfos.size()>0)
					{
						initListView();
					}
					else
					{
						updateData();
					}
					break;
				case ShowBeg:
					if(begInfos!=null && begInfos.size()>0)
					{
						initListView();
					}
					else
					{
						updateData();
					}
					break;
				case ShowBlack:
					if(blackInfos!=null && blackInfos.size()>0)
					{
						initListView();
					}
					else
					{
						updateData();
					}
					break;
				default:
					break;
				}
			}
		}
        public void onNothingSelected(AdapterView<?> adapter){}
    };
    private View.OnClickListener clickListener = new View.OnClickListener() 
	{
		
		@Override
		public void onClick(View v) 
		{
			// REORDER_TO_FRONT brings an existing search screen forward instead of stacking a new
			// one.
			Intent intent = new Intent();
			intent.setClass(activity, SearchActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
			startActivity(intent);
			
		}
	};
	//发送消息的handler和消息体:
	private SendMessage send = new SendMessage(handler);
}
