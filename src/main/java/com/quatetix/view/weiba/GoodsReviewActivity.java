/*
 * Shows the reviews of one product in a pull-to-refresh list, using the product name and id passed
 * in the starting intent. onCreate builds the header and bottom menu, then starts two loads at
 * once: GetInfosThread reads a cached list from a file, and RefreshTask fetches from the server.
 * Both loads lock on feedUtils and replace feedInfos, and isNetLoaded keeps the cache from
 * overwriting data already fetched from the server. Results reach the screen through mHandler or
 * onPostExecute, which both call initListView to rebuild the adapter. Coming back from the publish
 * screen with RESULT_OK starts another refresh.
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
import com.quatetix.FileUtils.weiba.GoodsReviewListInfoUtils;
import com.quatetix.adapter.weiba.HomeDongTaiAdapter;
import com.quatetix.info.myview.BottomViewInfo;
import com.quatetix.info.weiba.UserFeedInfo;
import com.quatetix.log.LOG;
import com.quatetix.myactivity.MyActivity;
import com.quatetix.myview.BottomView;
import com.quatetix.myview.HeadView;
import com.quatetix.myview.MyListView;
import com.quatetix.thread.DownPicThread;
import com.quatetix.thread.SendMessage;
import com.quatetix.utils.ParseXmlFather;
import com.quatetix.view.upload.UploadMessageActivity;

import java.io.File;
import java.util.ArrayList;

public class GoodsReviewActivity extends MyActivity {

	private final String LOGTAG = "GoodsReviewActivity";

	private String productName;
	private String productId;
	
	private Activity                   activity;
	private MyListView                 listView;
	private GoodsReviewListInfoUtils   feedUtils;
	private HomeDongTaiAdapter         adapter;

	private TextView 					showText_no_goodsPingLun;//显示没有商品评论的文字
	private ArrayList<BottomViewInfo>  infos               = new ArrayList<BottomViewInfo>();
	/**
	 * id1 and selector1 are paired by index in the loop in onCreate, so id1 must hold at least as
	 * many entries as selector1 (both have 5).
	 */
	private int[]                      id1                 = { 10, 16, 12, 11, 14 };
	private int[]                      selector1           = {
			R.drawable.menu_shouye_selector,
			R.drawable.menu_weibaguangchang_selector,
			R.drawable.menu_qukan_selector, R.drawable.menu_wodeweiba_selector,
			R.drawable.menu_gengduo_selector };//底部窗口的图标
	private ProgressDialog             pdDialog;//进度窗口类

	/**
	 * Set in onPreExecute and cleared in onPostExecute, both on the main thread; the refresh and
	 * footer listeners check it so only one RefreshTask runs at a time.
	 */
	private boolean                    isUpdating          = false;//判断是否正在更新
	private final int                  Update_OK           = 10;//更新成功
	private final int                  Update_Fail         = 11;//更新失败
	private final int                  PIC_OK              = 29;//表示所有图片下载完毕并显示
	/**
	 * mStart and mEnd are the item range sent in the request; the first load asks for 1..20, and
	 * one footer pull asks for 1..30, so the whole list is fetched again.
	 */
	private int                        mStart              = 1;//更新列表的起始序号
	private int                        mEnd                = 20;//更新列表的结束序号
	/**
	 * Decides whether onPreExecute shows the progress dialog; it is cleared once the dialog is
	 * shown, so pull-to-refresh and footer loads run without a dialog.
	 */
	private boolean                    isRefresh           = false;//是否刷新
	private ArrayList<UserFeedInfo>    feedInfos           = new ArrayList<UserFeedInfo>();//得到更新信息
	/**
	 * Saved before each refresh and each picture update and restored by setSelection in
	 * initListView, so replacing the adapter keeps the scroll position.
	 */
	private int                        feedFstPostion      = 1;//listview的第一个出现的item的编号
	/**
	 * Set only after a successful server parse; GetInfosThread checks it under the same lock, so a
	 * late cache read cannot replace newer server data.
	 */
	private boolean                    isNetLoaded         = false;//服务器列表是否已取得

	private final int                  REQUESTCODE_FABUPINGLUN = 11;//发表评论onActivityResult的标记


	public void onCreate(Bundle bundle) {

		super.onCreate(bundle);

		activity = this;
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.listactivity);

		
		//显示没有商品评论的文字
		showText_no_goodsPingLun = (TextView)findViewById(R.id.text);
		showText_no_goodsPingLun.setText("亲爱的用户,当前商品，暂时还没有被任何人评论!");
		showText_no_goodsPingLun.setVisibility(View.GONE);
		

		productName = getIntent().getStringExtra("ProductName");
		productId = getIntent().getStringExtra("ProductId");

		// feedUtils builds the request for this product, gives the cache file location and also
		// serves as the lock shared by both loaders.
		this.feedUtils = new GoodsReviewListInfoUtils(productId);

		String title = productName;

		for (int i = 0; i < selector1.length; i++) {
			BottomViewInfo info = new BottomViewInfo();
			info.setIcoSelector(selector1[i]);
			info.setId(id1[i]);
			infos.add(info);
		}

		LinearLayout head = (LinearLayout) findViewById(R.id.head);
		HeadView headView = new HeadView(activity, title,
				9, clickListener);
		head.addView(headView.getView());//填充头窗口

		LinearLayout bottom = (LinearLayout) findViewById(R.id.bottom);
		BottomView localBottomView = new BottomView(activity, infos);
		bottom.addView(localBottomView.getView());//填充底部窗口

		listView = (MyListView) findViewById(R.id.listview);
		listView.setOnRefreshListener(new MyListView.OnRefreshListener() {

			public void onRefresh() {
				if (isUpdating) {
					Toast.makeText(activity, getString(R.string.zhengzaishuaxin),
							Toast.LENGTH_SHORT).show();
					return;
				}
				new RefreshTask().execute(mStart, mEnd);//更新数据
			}
		});

		// 初始化listView底部
		listView.setOnFooterListener(new MyListView.OnFooterListener() {

			public void onFoot() {
				// Each footer pull widens the requested range by 10 items before the task is
				// started with the new mEnd.
				mEnd += 10;
				if (isUpdating) {
					Toast.makeText(activity, getString(R.string.zhengzaishuaxin),
							Toast.LENGTH_SHORT).show();
					return;
				}
				new RefreshTask().execute(mStart, mEnd);
			}
		});

		// 初始化进度条窗口对话框
		pdDialog = new ProgressDialog(activity);
		pdDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

		// 启动取本地数据线程
		new GetInfosThread().start();

		// Must be set before execute so that onPreExecute shows the dialog for this first load.
		isRefresh = true;

		new RefreshTask().execute(mStart, mEnd);
	}
	
	public void onResume() {
		super.onResume();
	}

	public void onPause() {
		super.onPause();
		LOG.LOG(4, LOGTAG, "onPause");
	}

	public void onStop() {
		super.onStop();
		LOG.LOG(4, LOGTAG, "onStop");
	}

	public void onDestroy() {

		// The dialog may still be showing, so it is dismissed before the activity's window goes
		// away.
		pdDialog.dismiss();
		super.onDestroy();
	}

	public void onActivityResult(final int requestCode, final int resultCode,
			final Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Only a publish that returns RESULT_OK triggers a refresh, and that refresh shows the
		// progress dialog.
		if (requestCode == REQUESTCODE_FABUPINGLUN
				&& resultCode == Activity.RESULT_OK) {
			isRefresh = true;
			new RefreshTask().execute(mStart, mEnd);
		}
	}
	
	// 顶部导航栏按钮的监听器
	private View.OnClickListener clickListener = new View.OnClickListener() {
		public void onClick(View arg0) {

			switch (arg0.getId()) {
			case R.id.fabupinglunbutton:
				Intent intent = new Intent();
				intent.setClass(activity, UploadMessageActivity.class);
				intent.putExtra("MessageType", 3);
				intent.putExtra("ProductId", productId);
				intent.putExtra("ProductName", productName);
				startActivityForResult(intent, REQUESTCODE_FABUPINGLUN);
				
				
				break;

			default:
				break;

			}

		}
	};

	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			int msgId = msg.what;
			switch (msgId) {
			case Update_OK://更新成功，更新UI
				
				initListView();
				pdDialog.dismiss();
				break;
			case PIC_OK://所有图片下载完毕并更新UI
				// Picture updates rebuild the adapter, so the current scroll position is saved
				// first.
				feedFstPostion = listView.getFirstVisiblePosition();
				initListView();
				break;
			}
		}
	};

	// 初始化listView
	private void initListView() {
		// A refresh replaces feedInfos off the main thread, so clicks read the list that is shown.
		final ArrayList<UserFeedInfo> shownInfos = feedInfos;
		adapter = new HomeDongTaiAdapter(activity, shownInfos);
		listView.setAdapter(adapter);
		listView.setSelection(feedFstPostion);
		
		// The empty-list text appears when no reviews are loaded, including after a failed fetch
		// with no cache.
		if(feedInfos!=null&&feedInfos.size()>0){
			showText_no_goodsPingLun.setVisibility(View.GONE);
		}else{
			showText_no_goodsPingLun.setVisibility(View.VISIBLE);
		}

		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				LOG.LOG(4, LOGTAG, "the click item is " + arg2);
				// Position 0 never opens a detail; list position n maps to shownInfos index n - 1.
				if (arg2 - 1 >= 0) {
					UserFeedInfo info = shownInfos.get(arg2 - 1);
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
	 * 从本地取得信息的线程
	 * 
	 */
	private class GetInfosThread extends Thread {

		public void run() {
			super.run();
			synchronized (feedUtils) {
			// The file check and the read are done under the lock, so they cannot interleave with
			// the network task's update.
			if (!isNetLoaded && new File(feedUtils.getFilePath()).exists()) {//判断文件是否存在
				feedInfos = feedUtils.getUserFeedList();
				// An empty cache posts nothing, so the progress dialog stays up until RefreshTask
				// finishes.
				if (feedInfos.size() > 0) {
					new SendMessage(mHandler).sendMsg(Update_OK, null);
				}
			}
			}
		}

	}

	/**
	 * 刷新或更新信息的任务
	 * 
	 */
	private class RefreshTask extends AsyncTask<Integer, Integer, Integer> {

		protected void onPreExecute() {
			super.onPreExecute();
			isUpdating = true;

			if (isRefresh) {
				pdDialog.setMessage(getString(R.string.initlistshow));
				pdDialog.show();
				isRefresh = false;
			}

			if (listView != null) {
				feedFstPostion = listView.getFirstVisiblePosition();
			}

		}

		protected Integer doInBackground(Integer... params) {
			LOG.LOG(4, LOGTAG, "启动线程，读取数据并初始化UI");

			// The parser gets the service URL, the request body for the range mStart..mEnd and the
			// cache directory and file name; afterwards the list is read back through feedUtils.
			ParseXmlFather parseXmlFather = new ParseXmlFather(
					GoodsReviewListInfoUtils.httpUrl,
					feedUtils.getUserFeedSoapContent(mStart, mEnd),
					feedUtils.getFileDir(), feedUtils.getFileName(), LOGTAG);

			int result;
			synchronized (feedUtils) {
				String resultCode = parseXmlFather.parse();
				// Only the code "00000000" counts as success; any other value, including null,
				// gives Update_Fail and leaves feedInfos unchanged.
				if ("00000000".equals(resultCode)) {
					result = Update_OK;
					feedInfos = feedUtils.getUserFeedList();
					isNetLoaded = true;
				} else {
					result = Update_Fail;
				}
			}

			return result;
		}

		protected void onProgressUpdate(Integer... values) {

		}

		@Override
		protected void onPostExecute(Integer result) {
			LOG.LOG(4, LOGTAG, "执行结果是:" + result);
			listView.onRefreshComplete();
			listView.onFooterComplete();
			// Below the current request size (mEnd - mStart + 1) the list is treated as short
			// for the footer.
			if (feedInfos.size() < mEnd - mStart + 1) {
				listView.removeFooter(false);
			} else {
				listView.removeFooter(true);
			}
			// Both outcomes download pictures and redraw the list, so after a failure the list
			// from the cache or an earlier load is still shown.
			switch (result) {
			case Update_OK:
			case Update_Fail:
				new DownPicThread(feedInfos, mHandler).start();
				initListView();
				break;

			}
			
			// Dismissed whatever the result, so the dialog never stays up after a failed fetch.
			pdDialog.dismiss();

			isUpdating = false;
		}

	}

}
