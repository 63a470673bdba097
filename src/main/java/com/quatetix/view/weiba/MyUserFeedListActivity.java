/*
 * Shows a feed list for one account in one of three views (that account's posts, mentions of the
 * signed-in user, replies to the signed-in user), chosen by a spinner in the header. onCreate
 * builds the header, bottom menu and pull-to-refresh list, starts GetInfosThread to show cached
 * posts, then runs RefreshTask to fetch the chosen view over SOAP and read the result back through
 * the matching utils object. Results reach the UI either in RefreshTask.onPostExecute or as
 * messages to mHandler, and both paths end in initListView, which rebuilds the adapter for
 * currentShow. All these paths share the range mStart..mEnd, the busy flag isUpdating, the three
 * lists and their saved scroll positions.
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
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.ContextMenu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.rdweiba.main.R;
import com.quatetix.FileUtils.weiba.FeedReplyUtils;
import com.quatetix.FileUtils.weiba.UserFeedListInfoUtils;
import com.quatetix.adapter.weiba.HomeDongTaiAdapter;
import com.quatetix.config.ConfigInfo;
import com.quatetix.config.MyWbInfo;
import com.quatetix.dialog.QuatetixDialog;
import com.quatetix.info.myview.BottomViewInfo;
import com.quatetix.info.weiba.UserFeedInfo;
import com.quatetix.log.LOG;
import com.quatetix.myactivity.MyActivity;
import com.quatetix.myview.BottomView;
import com.quatetix.myview.MyFeedHeadView;
import com.quatetix.myview.MyListView;
import com.quatetix.thread.DeleteDongTaiThread;
import com.quatetix.thread.DownPicThread;
import com.quatetix.thread.SendMessage;
import com.quatetix.utils.ParseXmlFather;
import com.quatetix.utils.ResolvingErrCode;

import java.io.File;
import java.util.ArrayList;

public class MyUserFeedListActivity extends MyActivity {
	private Activity activity;

	private HomeDongTaiAdapter adapter;
	// 添加下拉刷新功能
	private MyListView listView;

	/**
	 * The order of these entries must match ShowFeed, ShowAt and ShowReply, because onItemSelected
	 * stores the selected index straight into currentShow.
	 */
	private String[] spinnerStrings = new String[] { "我的动态", "@我的", "回复我的" };// 下拉按钮的数据源

	/**
	 * True from RefreshTask.onPreExecute until onPostExecute; the pull-to-refresh and footer
	 * listeners check it and only show a toast instead of starting a second task.
	 */
	private boolean isUpdating = false;
	private ProgressDialog pdDialog;

	private final int Update_OK = 10;
	private final int Update_Fail = 11;
	private final int UpdateAds_Fail = 20;
	private final int UpdateAds_OK = 21;
	private final int PIC_OK = 29;
	private final int LOGIN_OK = 50000;
	private final int NETWORK_ERROR = 50001;
	private final int LOGIN_FAIL = 50002;
	
	private TextView showText_noNews;

	/**
	 * Requested range, starting at 1..20; each footer trigger adds 10 to mEnd, so the next load
	 * fetches 1..30 and replaces the list rather than appending to it.
	 */
	private int mStart = 1;
	private int mEnd = 20;

	private boolean hasInit = false;
	/**
	 * When true, the next RefreshTask shows the progress dialog and clears the flag;
	 * pull-to-refresh and footer loads leave it false and run without the dialog.
	 */
	private boolean isRefresh = false;
	/**
	 * The first onItemSelected call only records the selection, since onCreate already starts a
	 * load for that view.
	 */
	private boolean isFirst = true;

	// 动态
	private final int ShowFeed = 0;

	// @我的
	private final int ShowAt = 1;

	// 回复我的
	private final int ShowReply = 2;

	/**
	 * Replaced in onCreate by the intent extra "Type" when one is given.
	 */
	private int currentShow = ShowFeed;// 默认开始显示的

	// 动态信息
	private ArrayList<UserFeedInfo> feedInfos = new ArrayList<UserFeedInfo>();
	/**
	 * First visible row, saved in RefreshTask.onPreExecute and restored by initListView with
	 * setSelection, so a reload or a switch back to this view keeps the scroll place; the same
	 * holds for atFstPostion and replyFstPostion.
	 */
	private int feedFstPostion = 1;
	// @我的动态信息
	private ArrayList<UserFeedInfo> atInfos = new ArrayList<UserFeedInfo>();
	private int atFstPostion = 1;
	// 回复我的动态信息
	private ArrayList<UserFeedInfo> replyInfos = new ArrayList<UserFeedInfo>();
	private int replyFstPostion = 1;

	// 动态工具信息
	private UserFeedListInfoUtils feedUtils;
	// @我的工具信息
	private FeedReplyUtils atUtils;
	// 回复我的动态工具信息
	private FeedReplyUtils replyUtils;

	/**
	 * A switch to a view whose list already holds entries just redraws it from memory; an empty
	 * view triggers a fetch with the progress dialog.
	 */
	private AdapterView.OnItemSelectedListener itemSelectedListener = new AdapterView.OnItemSelectedListener() {

		@Override
		public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2,
				long arg3) {
			currentShow = arg2;
			if (isFirst) {
				isFirst = false;
			} else {
				if (currentShow == ShowFeed && feedInfos.size() > 0
						|| currentShow == ShowAt && atInfos.size() > 0
						|| currentShow == ShowReply && replyInfos.size() > 0) {
					initListView();
				} else {
					updateData();
				}
			}
		}

		@Override
		public void onNothingSelected(AdapterView<?> arg0) {
		}
	};

	private final String LOGTAG = "MyUserFeedListActivity";

	// 底部菜单
	private ArrayList<BottomViewInfo> infos = new ArrayList<BottomViewInfo>();

	// 查看自己的动态时的底部菜单
	private int[] id1 = new int[] { 10, 16, 12, 11, 14 };
	/**
	 * Paired by index with id1 for the five bottom menu entries built in onCreate; this set is
	 * used when the viewed account is the signed-in one.
	 */
	private int[] selector1 = new int[] { R.drawable.menu_shouye_selector,
			R.drawable.menu_weibaguangchang_selector,
			R.drawable.menu_qukan_selector,
			R.drawable.menu_wodeweiba_xz,
			R.drawable.menu_gengduo_selector };

	private int[] id2 = new int[] { 10, 16, 12, 11, 14 };
	/**
	 * Used for other accounts; selector3 and id3 are chosen instead when v8Type is "C".
	 */
	private int[] selector2 = new int[] { R.drawable.menu_shouye_selector,
			R.drawable.menu_weibaguangchang_xz,
			R.drawable.menu_qukan_selector,
			R.drawable.menu_wodeweiba_selector,
			R.drawable.menu_gengduo_selector };

	private int[] id3 = new int[] { 10, 16, 12, 11, 14 };
	private int[] selector3 = new int[] { R.drawable.menu_shouye_selector,
			R.drawable.menu_weibaguangchang_xz,
			R.drawable.menu_qukan_selector,
			R.drawable.menu_wodeweiba_selector,
			R.drawable.menu_gengduo_selector };

	public final int Delete_Ok = 21;
	public final int Delete_Fail = 22;

	private boolean isMy = false;

	/**
	 * Created on the main thread, so results posted by background work are applied to the views
	 * here. After Update_Fail the dialog is left open; RefreshTask.onPostExecute dismisses it.
	 * After Delete_Ok, setting isRefresh makes the reload show the dialog again.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case Update_OK:
				// 把新数据更新到界面
				initListView();
				pdDialog.dismiss();
				break;
			case Delete_Ok:
				pdDialog.dismiss();
				// 删除成功后刷新数据
				Toast.makeText(activity, "删除动态成功.", Toast.LENGTH_SHORT).show();
				isRefresh = true;
				new RefreshTask().execute(mStart, mEnd);
				break;
			case Update_Fail:
				new ResolvingErrCode(activity).dealRspCode((String) msg.obj, true, "获取动态失败:");
				break;
			case Delete_Fail:
				pdDialog.dismiss();
				String rsp = (String) msg.obj;
				new ResolvingErrCode(activity).dealRspCode(rsp, true, "删除动态失败:");
				break;
			case PIC_OK:
				// 更新图片显示.
				initListView();
				break;
			}
		}
	};

	/**
	 * Given to the header view; a click reloads the current view with the progress dialog.
	 */
	private View.OnClickListener clickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			isRefresh = true;
			new RefreshTask().execute(mStart, mEnd);
		}
	};

	/**
	 * Lets doInBackground and other threads hand a code and response text to mHandler, which
	 * handles them on its own thread.
	 */
	private void sendMsg(int flag, String rspCode) {
		Message msg = new Message();
		msg.what = flag;
		msg.obj = rspCode;
		mHandler.sendMessage(msg);
	}

	private void updateData() {
		isRefresh = true;
		new RefreshTask().execute(mStart, mEnd);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		activity = this;
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.listactivity);
		// 我的标识
		String myV8Id = MyWbInfo.getV8Id();
		showText_noNews = (TextView) findViewById(R.id.text);
		showText_noNews.setText("亲爱的用户,您当前没有最新消息显示!");
		showText_noNews.setVisibility(View.GONE);
		// 此处传来的是信他人、微吧、企业的信息
		String v8Id = getIntent().getStringExtra("V8Id");
		String v8Type = getIntent().getStringExtra("v8Type");
		String v8Name = getIntent().getStringExtra("v8Name");
		String v8Ico = getIntent().getStringExtra("v8Ico");
		currentShow = getIntent().getIntExtra("Type", ShowFeed);

		// 初始化存储动态信息的工具类
		feedUtils = new UserFeedListInfoUtils(v8Id, null);
		atUtils = new FeedReplyUtils(myV8Id, "at");
		replyUtils = new FeedReplyUtils(myV8Id, "reply");

		// With no id only an error dialog appears; the header, list and pdDialog are never set up
		// and no load starts.
		if (v8Id == null || v8Id.equals("")) {
			new QuatetixDialog(activity).createDialogOneButton(
					getString(R.string.cuowu), getString(R.string.idweikong),
					null);
		} else {
			// Viewing one's own account sets isMy, which later enables the delete context menu.
			if (v8Id.equals(myV8Id)) {
				for (int i = 0; i < 5; i++) {
					BottomViewInfo info = new BottomViewInfo();
					info.setIcoSelector(selector1[i]);
					info.setId(id1[i]);
					infos.add(info);
				}
				isMy = true;
			} else {
				for (int i = 0; i < 5; i++) {
					BottomViewInfo info = new BottomViewInfo();
					if (v8Type.equals("C")) {
						info.setIcoSelector(selector3[i]);
						info.setId(id3[i]);
					} else {
						info.setIcoSelector(selector2[i]);
						info.setId(id2[i]);
					}
					infos.add(info);
				}
				isMy = false;
			}

			LinearLayout head = (LinearLayout) findViewById(R.id.head);
			// The header carries the spinner and the refresh click listener; setSpinner then
			// selects the view requested by the intent.
			MyFeedHeadView headView = new MyFeedHeadView(activity,
					spinnerStrings, itemSelectedListener, 5, clickListener);
			head.addView(headView.getView());
			headView.setSpinner(currentShow);

			LinearLayout bottom = (LinearLayout) findViewById(R.id.bottom);
			BottomView localBottomView = new BottomView(activity, infos);
			bottom.addView(localBottomView.getView());
			localBottomView.setSinXinTa(v8Id, v8Name, v8Ico);

			listView = (MyListView) findViewById(R.id.listview);
			listView.setOnRefreshListener(new MyListView.OnRefreshListener() {
				@Override
				public void onRefresh() {
					if (isUpdating) {
						Toast.makeText(activity,
								getString(R.string.zhengzaishuaxin),
								Toast.LENGTH_SHORT).show();
					} else {
						new RefreshTask().execute(mStart, mEnd);
					}
				}
			});

			listView.setOnFooterListener(new MyListView.OnFooterListener() {
				@Override
				public void onFoot() {
					// Loading more widens only the end of the range; the whole range from mStart
					// is fetched again.
					mEnd += 10;
					if (isUpdating) {
						Toast.makeText(activity,
								getString(R.string.zhengzaishuaxin),
								Toast.LENGTH_SHORT).show();
					} else {
						new RefreshTask().execute(mStart, mEnd);
					}
				}
			});

			// Shared by loading and deleting; each user sets its own message before showing it.
			pdDialog = new ProgressDialog(activity);
			pdDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			pdDialog.setMessage(getString(R.string.initlistshow));

			// The cached read and the network fetch start together; both lock feedUtils, so they
			// never read or refill the feed cache at the same time, and whichever finishes first
			// is shown first.
			new GetInfosThread().start();

			isRefresh = true;
			new RefreshTask().execute(mStart, mEnd);
		}
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onPause() {
		super.onPause();
		LOG.LOG(4, LOGTAG, "onPause");
	}

	@Override
	public void onStop() {
		super.onStop();
		LOG.LOG(4, LOGTAG, "onStop");
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// A result for request code 11 reloads the list without the dialog, since isRefresh is
		// left unchanged.
		if (requestCode == 11 && resultCode == Activity.RESULT_OK) {
			new RefreshTask().execute(mStart, mEnd);
		}
	}

	@Override
	public boolean onContextItemSelected(MenuItem item) {
		// Deletion is offered only in the own-posts view: a confirm dialog starts
		// DeleteDongTaiThread, whose result reaches mHandler as Delete_Ok or Delete_Fail.
		if (currentShow == ShowFeed) {
			AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) item
					.getMenuInfo();
			// The list's first row has no entry in the shown list, so row positions are one ahead
			// of list indexes. The item is taken from the adapter now, as a refresh may replace
			// feedInfos before the user confirms.
			final int index = info.position - 1;
			final UserFeedInfo feedInfo = (UserFeedInfo) adapter.getItem(index);
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle("注意");
			builder.setMessage("确定要删除这条动态?");
			builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					// 删除动态
					pdDialog.setMessage("正在删除动态...");
					pdDialog.show();
					new DeleteDongTaiThread(feedInfo, mHandler).start();
					dialog.dismiss();
				}
			});
			builder.setNegativeButton(R.string.cancle, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
				}
			});
			builder.show();
		}
		return super.onContextItemSelected(item);
	}

	/**
	 * Picks the list and saved position for currentShow, resets the unread count for the mention
	 * and reply views, toggles the empty-list text and installs a new adapter and click listener
	 * each time. An unknown view value returns without touching the list.
	 */
	private void initListView() {
		final ArrayList<UserFeedInfo> list;
		int tmpPostion;
		switch (currentShow) {
		case ShowFeed:
			list = feedInfos;
			tmpPostion = feedFstPostion;
			break;
		case ShowAt:
			ConfigInfo.setFeedAtCount("0");// 初始化提示数量为0
			list = atInfos;
			tmpPostion = atFstPostion;
			break;
		case ShowReply:
			ConfigInfo.setFeedReCount("0");// 初始化提示数量为0
			list = replyInfos;
			tmpPostion = replyFstPostion;
			break;
		default:
			return;
		}
		if(list.size()==0){
			showText_noNews.setVisibility(View.VISIBLE);
		}else{
			showText_noNews.setVisibility(View.GONE);
		}
		// Kept in the field so onContextItemSelected can look up the pressed row.
		adapter = new HomeDongTaiAdapter(activity, list);
		listView.setAdapter(adapter);
		listView.setSelection(tmpPostion);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				LOG.LOG(4, LOGTAG, "the click item is " + position);
				// Position 0 is skipped; a tap on position 3 opens list.get(2) in
				// FeedDetailActivity.
				if (position - 1 >= 0) {
					// Uses the list captured when this method ran, not a list replaced by a later
					// load.
					UserFeedInfo info = list.get(position - 1);
					Intent intent = new Intent();
					intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
					intent.putExtra("UserFeed", info);
					intent.setClass(activity, FeedDetailActivity.class);
					startActivity(intent);
				}
			}
		});
		// Only installed for the signed-in account, and the menu gets its entry only while the
		// own-posts view is shown.
		if (isMy) {
			listView
					.setOnCreateContextMenuListener(new View.OnCreateContextMenuListener() {
						@Override
						public void onCreateContextMenu(ContextMenu menu,
								View v, ContextMenu.ContextMenuInfo menuInfo) {
							if (currentShow == ShowFeed) {
								menu.setHeaderTitle("删除动态");
								menu.add("删除该条动态");
							}
						}
					});
		}
	}

	/**
	 * Posts an ongoing notification that reopens HomeActivity with NEW_TASK and CLEAR_TOP; because
	 * the id is fixed, each call replaces the previous notification.
	 */
	public void showNotify() {
		NotificationManager nm = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
		Notification n = new Notification(R.drawable.icon, "示例应用",
				System.currentTimeMillis());
		n.flags = Notification.FLAG_ONGOING_EVENT;
		Intent i = new Intent(this, HomeActivity.class);
		i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
		PendingIntent contentIntent = PendingIntent.getActivity(this,
				R.string.app_name, i, PendingIntent.FLAG_UPDATE_CURRENT);
		n.setLatestEventInfo(this, "示例应用", "示例应用", contentIntent);
		nm.notify(9876543, n);
	}

	/**
	 * Uses reflection to get ActivityManagerNative's default instance and call stopAppSwitches and
	 * closeSystemDialogs(null); any failure, such as a missing class or method, is only printed.
	 */
	public void goHome() {
		try {
			Class<?> activityManagerNative = Class
					.forName("android.app.ActivityManagerNative");
			Object am = activityManagerNative.getMethod("getDefault").invoke(
					activityManagerNative);
			am.getClass().getMethod("stopAppSwitches").invoke(am);
			am.getClass().getMethod("closeSystemDialogs", String.class).invoke(am, (String) null);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Reads cached posts only for the own-posts view; if the cache file is absent no message is
	 * sent and the list stays empty until RefreshTask ends. An existing but empty file still posts
	 * Update_OK, which redraws and dismisses the dialog.
	 */
	private class GetInfosThread extends Thread {
		private SendMessage send = new SendMessage(mHandler);

		@Override
		public void run() {
			super.run();
			LOG.LOG(4, LOGTAG, "从缓存中读取数据");
			// 只显示动态信息
			switch (currentShow) {
			case ShowFeed:
				if (feedUtils != null) {
					synchronized (feedUtils) {
					// 判断文件是否存在
					if (new File(feedUtils.getFilePath()).exists()) {
						// 从文件中读出信息
						feedInfos = feedUtils.getUserFeedList();
						if (feedInfos.size() > 0) {
							LOG.LOG(4, LOGTAG, "从缓存中读取数据,成功，size = "
									+ feedInfos.size());
						}
						send.sendMsg(Update_OK, null);
					}
					}
				}
				break;
			}
		}
	}

	/**
	 * The Integers passed to execute are not read; doInBackground uses the mStart and mEnd fields
	 * directly, so a footer change made before the task runs is picked up.
	 */
	public class RefreshTask extends AsyncTask<Integer, Integer, Integer> {
		protected void onPreExecute() {
			super.onPreExecute();
			isUpdating = true;
			// 第一次进度对话框
			if (isRefresh) {
				if (!pdDialog.isShowing()) {
					pdDialog.setMessage(getString(R.string.initlistshow));
					pdDialog.show();
				}
				isRefresh = false;
			}
			// The scroll position is saved before the load so initListView can return to it
			// afterwards.
			if (listView != null) {
				if (currentShow == ShowFeed) {
					feedFstPostion = listView.getFirstVisiblePosition();
				} else if (currentShow == ShowAt) {
					atFstPostion = listView.getFirstVisiblePosition();
				} else if (currentShow == ShowReply) {
					replyFstPostion = listView.getFirstVisiblePosition();
				}
			}
		}

		@Override
		protected Integer doInBackground(Integer... params) {
			LOG.LOG(4, LOGTAG, "启动线程，读取数据并初始化UI");
			String rspCode;
			int status = -1;
			ParseXmlFather parseXmlFather = null;
			// Builds the SOAP request for the range, and parse returns a response code; only
			// "00000000" counts as success, after which the list is read back through feedUtils.
			// Any other code is sent to mHandler to be shown.
			if (currentShow == ShowFeed) {
				synchronized (feedUtils) {
				parseXmlFather = new ParseXmlFather(UserFeedListInfoUtils.httpUrl, 
						feedUtils.getUserFeedSoapContent(mStart, mEnd), feedUtils.getFileDir(),
						feedUtils.getFileName(), "MyUserFeedListActivity");
				rspCode = parseXmlFather.parse();
				if ("00000000".equals(rspCode)) {
					feedInfos = feedUtils.getUserFeedList();
					status = Update_OK;
				} else {
					sendMsg(Update_Fail, rspCode);
					status = Update_Fail;
				}
				}
			} else if (currentShow == ShowAt) {
				String latGetFeedDate = ConfigInfo.getLatFeedAtDate();
				// Without a stored last-fetch date (null or "0") no request is made and no error
				// is shown; the task returns Update_Fail and the list keeps its old entries.
				if (latGetFeedDate == null || latGetFeedDate.equals("0")) {
					// 手机上没有最新的数据
					status = Update_Fail;
				} else {
					parseXmlFather = new ParseXmlFather(FeedReplyUtils.url, 
							atUtils.getSoapContent(latGetFeedDate, mStart, mEnd), atUtils.getFileDir(),
							atUtils.getFileName(), "MyUserFeedListActivity");
					rspCode = parseXmlFather.parse();
					if ("00000000".equals(rspCode)) {
						atInfos = atUtils.getUserFeedInfo();
						status = Update_OK;
					} else {
						sendMsg(Update_Fail, rspCode);
						status = Update_Fail;
					}
				}
			} else if (currentShow == ShowReply) {
				String latGetFeedDate = ConfigInfo.getLatFeedReDate();
				if (latGetFeedDate == null || latGetFeedDate.equals("0")) {
					// 手机上没有最新的数据
					status = Update_Fail;
				} else {
					parseXmlFather = new ParseXmlFather(FeedReplyUtils.url, 
							replyUtils.getSoapContent(latGetFeedDate, mStart, mEnd),
							replyUtils.getFileDir(), replyUtils.getFileName(), "MyUserFeedListActivity");
					rspCode = parseXmlFather.parse();
					if ("00000000".equals(rspCode)) {
						replyInfos = replyUtils.getUserFeedInfo();
						status = Update_OK;
					} else {
						sendMsg(Update_Fail, rspCode);
						status = Update_Fail;
					}
				}
			}
			return status;
		}

		protected void onProgressUpdate(Integer... progress) {
		}

		protected void onPostExecute(Integer result) {
			LOG.LOG(4, LOGTAG, "执行结果是:" + result);
			listView.onRefreshComplete();
			listView.onFooterComplete();
			// Passes false to removeFooter when the shown list has fewer than 20 entries, e.g. 15,
			// and true otherwise.
			if ((currentShow == ShowFeed && feedInfos.size() < 20)
						|| (currentShow == ShowAt && atInfos.size() < 20)
						|| (currentShow == ShowReply && replyInfos.size() < 20)) {
				listView.removeFooter(false);
			} else {
				listView.removeFooter(true);
			}
			// Both outcomes redraw the list and start image loading for it; mHandler redraws again
			// on PIC_OK.
			switch (result) {
			case Update_OK:
			case Update_Fail:
				initListView();
				if (currentShow == ShowFeed) {
					new DownPicThread(feedInfos, mHandler).start();
				} else if (currentShow == ShowAt) {
					new DownPicThread(atInfos, mHandler).start();
				} else if (currentShow == ShowReply) {
					new DownPicThread(replyInfos, mHandler).start();
				}
				break;
			}
			// Dismissed last, then the busy flag is cleared, so refresh and footer requests are
			// accepted again.
			pdDialog.dismiss();
			isUpdating = false;
		}
	}
}
