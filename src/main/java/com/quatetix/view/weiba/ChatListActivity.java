/*
 * Private-message conversation list with a header, a five-item bottom bar and a pull-to-refresh
 * list. Every load goes through RefreshTask, which fetches the conversation list off the main
 * thread and then calls initListView to filter it and bind the adapter. The shared flags
 * isUpdating and isRefresh decide whether a pull may start a load and whether the progress dialog
 * appears. When the stored login tag is 1, a SplashThread logs in first and reports through
 * handler, which on success starts the first load and otherwise shows an error or sends the user
 * to login. Tapping a row opens SessionActivity for that conversation.
 */
package com.quatetix.view.weiba;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.NotificationManager;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.rdweiba.main.R;
import com.quatetix.adapter.weiba.ChatListAdapter;
import com.quatetix.chat.IMessageManageImpl;
import com.quatetix.config.ConfigInfo;
import com.quatetix.info.chat.DH_ChatInfo;
import com.quatetix.info.myview.BottomViewInfo;
import com.quatetix.log.LOG;
import com.quatetix.myactivity.MyActivity;
import com.quatetix.myview.BottomView;
import com.quatetix.myview.HeadView;
import com.quatetix.myview.MyListView;
import com.quatetix.thread.ExitThread;
import com.quatetix.thread.SplashThread;
import com.quatetix.utils.StartAndEnd;
import com.quatetix.view.login.LoginActivity;

import java.util.ArrayList;

public class ChatListActivity extends MyActivity {
	private final String LOGTAG = "ChatListActivity";
	private Activity activity;
	private MyListView listView;
	private ChatListAdapter mAdapter;
	private ArrayList<BottomViewInfo> infos = new ArrayList<BottomViewInfo>();
	/**
	 * id and selector are paired by index to build the bottom bar items, and the loop in onCreate
	 * assumes each holds five entries.
	 */
	private int[] id = { 10, 16, 12, 11, 14 };
	private int[] selector = { R.drawable.menu_shouye_selector, R.drawable.menu_weibaguangchang_selector,
			R.drawable.menu_qukan_selector, R.drawable.menu_wodeweiba_selector, R.drawable.menu_gengduo_selector };
	private ArrayList<DH_ChatInfo> chatInfos = new ArrayList<DH_ChatInfo>();
	private IMessageManageImpl messageManager = new IMessageManageImpl();
	/**
	 * True from onPreExecute until onPostExecute; only the pull-to-refresh path checks it, while
	 * header clicks, handler and onResume start a task regardless.
	 */
	private boolean isUpdating = false;
	private final int Update_OK = 10;
	private final int Update_Fail = 11;
	private final int LOGIN_OK = 50000;
	private final int NETWORK_ERROR = 50001;
	private final int LOGIN_FAIL = 50002;
	private ProgressDialog pdDialog;
	/**
	 * Asks the next RefreshTask to show the progress dialog; onPreExecute clears it, so a later
	 * pull-to-refresh runs without the dialog.
	 */
	private boolean isRefresh = false;
	private boolean hasResponce = false;// 当消息开启线程登录成功时，若没有此提醒，则5秒登陆不成功提醒。
	/**
	 * Set from the IsFromNotice extra; it enables both the five-second login timeout redirect and
	 * the exit confirmation on back.
	 */
	private boolean fromNotice = false;
	/**
	 * Lets onResume skip the call that directly follows onCreate, since onCreate has already
	 * started a load or a login.
	 */
	private boolean isFirst = true;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		activity = this;
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.listactivity);
		String title = "私信列表";
		LinearLayout head = (LinearLayout) findViewById(R.id.head);
		// The header's click listener starts a load with the progress dialog.
		HeadView headView = new HeadView(activity, title, 5, clickListener);
		head.addView(headView.getView());

		for (int i = 0; i < 5; i++) {
			BottomViewInfo info = new BottomViewInfo();
			info.setIcoSelector(selector[i]);
			info.setId(id[i]);
			infos.add(info);
		}
		LinearLayout bottom = (LinearLayout) findViewById(R.id.bottom);
		BottomView bottomView = new BottomView(activity, infos);
		bottom.addView(bottomView.getView());

		listView = (MyListView) findViewById(R.id.listview);
		listView.setOnRefreshListener(new MyListView.OnRefreshListener() {
			@Override
			public void onRefresh() {
				// A pull during a load only shows a toast, and since a pull never sets isRefresh,
				// its own load shows no dialog.
				if (isUpdating) {
					Toast.makeText(activity, getString(R.string.zhengzaishuaxin), Toast.LENGTH_SHORT).show();
				} else {
					new RefreshTask().execute();
				}
			}
		});

		pdDialog = new ProgressDialog(activity);
		pdDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		pdDialog.setMessage(getString(R.string.initlistshow));

		// 判断启动方式
		fromNotice = getIntent().getBooleanExtra("IsFromNotice", false);
		// With tag 1 the list is not loaded here; loading waits until handler receives LOGIN_OK.
		if (ConfigInfo.getTagLogin() == 1) {
			SplashThread splashThread = new SplashThread();
			splashThread.setHandler(handler);
			splashThread.start();
			pdDialog.show();
			// After five seconds, if no handler case has set hasResponce and the screen was opened
			// from a notice, the user is sent to LoginActivity; otherwise the runnable does
			// nothing.
			new Handler().postDelayed(new Runnable() {
				public void run() {
					if (!hasResponce && fromNotice) {
						Toast.makeText(activity, "自动登录失败,请重新登录.", Toast.LENGTH_SHORT).show();
						Intent intent = new Intent();
						intent.setClass(activity, LoginActivity.class);
						startActivity(intent);
						if (pdDialog.isShowing()) {
							pdDialog.dismiss();
						}
					}
				}
			}, 5 * 1000);
		} else {
			// Clearing fromNotice here makes the back key behave normally for this launch.
			fromNotice = false;
			isRefresh = true;
			new RefreshTask().execute();
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// The first onResume after onCreate only flips isFirst; every later resume reloads the
		// list with the dialog.
		if (!isFirst) {
			isRefresh = true;
			new RefreshTask().execute();
		} else {
			isFirst = false;
		}
	}

	@Override
	public void onRestart() {
		super.onRestart();
		NotificationManager mNotificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
		mNotificationManager.cancel(10001);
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

	private View.OnClickListener clickListener = new View.OnClickListener() {
		@Override
		public void onClick(View arg0) {
			isRefresh = true;
			new RefreshTask().execute();
		}
	};
	/**
	 * Each case sets hasResponce so the delayed check in onCreate does not redirect after a result
	 * has arrived.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case LOGIN_OK:
				hasResponce = true;
				// onLoginOK runs before the load, and isRefresh keeps the progress dialog up
				// through the load.
				new StartAndEnd().onLoginOK(activity);
				isRefresh = true;
				new RefreshTask().execute();
				break;
			case NETWORK_ERROR:
				hasResponce = true;
				if (pdDialog != null && pdDialog.isShowing()) {
					pdDialog.dismiss();
				}
				// A network error stores login tag 1 and leaves the list unloaded until another
				// load is triggered.
				ConfigInfo.setTagLogin(1);
				Toast.makeText(activity, R.string.net_error, Toast.LENGTH_SHORT).show();
				break;
			case LOGIN_FAIL:
				hasResponce = true;
				if (pdDialog != null && pdDialog.isShowing()) {
					pdDialog.dismiss();
				}
				Intent i = new Intent();
				i.setClass(activity, LoginActivity.class);
				ChatListActivity.this.startActivity(i);
				finish();
				break;

			default:
				break;
			}
		}
	};

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Returning false after showing the confirmation keeps the default back handling from
		// closing the screen; only the positive button starts ExitThread.
		if (keyCode == KeyEvent.KEYCODE_BACK && fromNotice) {
			new AlertDialog.Builder(this).setTitle("退出").setMessage("确定退出吗？")
					.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int whichButton) {
							new ExitThread(activity).start();
						}

					}).setNegativeButton(R.string.cancle, new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int whichButton) {
							dialog.dismiss();
						}

					}).show();
			return false;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

	private class RefreshTask extends AsyncTask<Integer, Integer, Integer> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			isUpdating = true;
			if (isRefresh) {
				pdDialog.show();
				isRefresh = false;
			}
		}

		@Override
		protected Integer doInBackground(Integer... params) {
			LOG.LOG(4, LOGTAG, "启动线程，读取数据并初始化UI");
			// chatInfos is replaced on the background thread, and the method returns Update_OK in
			// every case.
			chatInfos = messageManager.getDHChatList();
			return Update_OK;
		}

		@Override
		protected void onProgressUpdate(Integer... values) {
		}

		@Override
		protected void onPostExecute(Integer result) {
			LOG.LOG(4, LOGTAG, "执行结果是:" + result);
			// The pull header and footer are reset before the result is checked, so the list
			// leaves its refreshing state whatever happened.
			listView.onRefreshComplete();
			listView.onFooterComplete();
			listView.removeFooter(false);
			switch (result) {
			case Update_OK:
			case Update_Fail:
				ChatListActivity.this.initListView();
				break;
			}
			// dismiss runs after every load, whether or not onPreExecute showed the dialog.
			pdDialog.dismiss();
			isUpdating = false;
		}
	}

	private void initListView() {
		// A null or empty list leaves the previous adapter and click listener in place.
		if (chatInfos != null && chatInfos.size() != 0) {
			ArrayList<DH_ChatInfo> tmpInfos = new ArrayList<DH_ChatInfo>();
			for (DH_ChatInfo inf : chatInfos) {
				String messageContent = inf.getM_sLastMessageContent();
				if (messageContent == null || messageContent.equals("")) {
					continue;
				}
				tmpInfos.add(inf);
			}
			// Example: 5 entries with 2 empty last messages keeps 3 and swaps them in; if all 5
			// are empty, tmpInfos is empty and the full original list stays; if none are empty,
			// the sizes match and no swap happens.
			if (tmpInfos.size() != 0 && tmpInfos.size() != chatInfos.size()) {
				chatInfos.clear();
				chatInfos = tmpInfos;
			}
			// 为列表填充内容
			// A refresh replaces chatInfos off the main thread, so clicks read the list that is shown.
			final ArrayList<DH_ChatInfo> shownInfos = chatInfos;
			// A fresh adapter is built on every load rather than updating the old one.
			mAdapter = new ChatListAdapter(this, shownInfos);
			listView.setAdapter(mAdapter);
			listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				public void onItemClick(AdapterView<?> adapterView, View arg0, int position, long id) {
					Intent intent = new Intent(activity, SessionActivity.class);
					// CLEAR_TOP together with SINGLE_TOP reuses a SessionActivity already in the
					// task, removing activities above it instead of stacking a new copy.
					intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
					// Positions are offset by one, so position 1 maps to shownInfos[0].
					DH_ChatInfo inf = shownInfos.get(position - 1);
					intent.putExtra("SenderId", inf.getM_sChatId());
					int count = inf.getM_nNewMessageNum();
					intent.putExtra("NewMsgCount", count);
					intent.putExtra("V8NickName", inf.getM_sNickName());
					intent.putExtra("Ico", inf.getM_sIco());
					// The global unread-chat count drops by one per tap, and only for
					// conversations that have new messages.
					if (count > 0) {
						IMessageManageImpl.decreaseNewDHChatCount();
					}
					startActivity(intent);
				}
			});
		}
	}
}
