/*
 * Shows a pull-to-refresh list of feed items for the user id passed in the intent, with three
 * tabs: that user's feed, items that @ the signed-in user, and replies to the signed-in user.
 * onCreate builds the request helpers, header, bottom menu and list listeners, then starts
 * GetInfosThread to load the cached feed file and a RefreshTask to fetch the current range from
 * the server. Background work reports back through mHandler or onPostExecute, and both rebuild the
 * list with initListView. isUpdating, isRefresh, mStart/mEnd and the three lists are shared
 * between the UI listeners, the task and the handler. Deleting by long press is offered only when
 * the viewed id is the signed-in user's own.
 */
package com.quatetix.view.weiba;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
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
import com.quatetix.myview.HomeHeadView;
import com.quatetix.myview.MyListView;
import com.quatetix.thread.DeleteDongTaiThread;
import com.quatetix.thread.DownPicThread;
import com.quatetix.thread.SendMessage;
import com.quatetix.utils.ParseXmlFather;
import com.quatetix.utils.ResolvingErrCode;

import java.io.File;
import java.util.ArrayList;

// 我的微博listactivity
// 用listview展示微博信息
public class MyFeedListActivity extends MyActivity {
	/**
	 * Tag passed to every LOG.LOG call in this activity.
	 */
	private final String LOGTAG = "MyFeedListActivity";
	/**
	 * Bottom menu entries; filled only when the viewed id is the user's own, otherwise BottomView
	 * receives an empty list.
	 */
	private ArrayList<BottomViewInfo> infos = new ArrayList<BottomViewInfo>();
	/**
	 * Parallel to selector1: index i gives the view id and drawable of the i-th bottom entry, and
	 * both need five entries because onCreate loops i from 0 to 4.
	 */
	private int[] id1 = { R.id.bottom_img10, R.id.bottom_img16,
			R.id.bottom_img12, R.id.bottom_img11, R.id.bottom_img14 };
	private int[] selector1 = { R.drawable.menu_shouye_selector,
			R.drawable.menu_weibaguangchang_selector,
			R.drawable.menu_qukan_selector, R.drawable.menu_wodeweiba_xz,
			R.drawable.menu_gengduo_selector, };
	/**
	 * Order must match ShowFeed, ShowAt and ShowReply, because onItemSelected stores the spinner
	 * position directly in currentShow.
	 */
	private String[] spinnerStrings = { "动态", "@我的", "回复我的", };
	// 当前显示哪个list
	private final int ShowFeed = 0,// 默认
			ShowAt = 1, ShowReply = 2;
	// 当前显示
	private int currentShow = ShowFeed;
	// 标记是否正在更新
	private boolean isUpdating = false;
	/**
	 * Handler message codes; Update_OK and Update_Fail double as RefreshTask results, so
	 * onPostExecute switches on the same values.
	 */
	private final int Update_OK = 10, Update_Fail = 11,
			// 下载图片成功后消息
			PIC_OK = 29;
	// 删除成功后消息
	public final int Delete_Ok = 21,Delete_Fail=22;
	// 获取第几页到第几页的信息mStart mEnd
	private int mStart = 1, mEnd = 20;
	// 主页界面
	private Activity activity;
	// 自定义的listview
	private MyListView listView;
	// 首次启动界面标志
	private boolean isFirst = true;
	// 是否是刷新操作
	private boolean isRefresh = false;
	// 进度条
	private ProgressDialog pdDialog;
	// 展示列表用的
	private HomeDongTaiAdapter adapter;
	// 微博动态列表
	private ArrayList<UserFeedInfo> feedInfos = new ArrayList<UserFeedInfo>();
	// 更新数据请求类
	private UserFeedListInfoUtils feedUtils;
	// listview第一个显示的位置
	private int feedFstPostion = 1;
	// @me动态列表
	private ArrayList<UserFeedInfo> atInfos = new ArrayList<UserFeedInfo>();
	/**
	 * Requests items that @ the signed-in user, keyed by that user's own id and not by the viewed
	 * id.
	 */
	private FeedReplyUtils atUtils;
	// listview第一个显示的位置
	private int atFstPostion = 1;
	// 回复我的动态列表
	private ArrayList<UserFeedInfo> replyInfos = new ArrayList<UserFeedInfo>();
	/**
	 * Same helper type as atUtils but in "reply" mode, for replies to the signed-in user.
	 */
	private FeedReplyUtils replyUtils;
	// listview第一个显示的位置
	private int replyFstPostion = 1;
	// 从通知列表跳转过来的
	private boolean fromNotice = false;
	// 是否是自己的动态列表
	private boolean isMy=false;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Helpers are created before the id check, while listView, pdDialog and the tasks are set
		// up only when an id is present.
		super.onCreate(savedInstanceState);
		activity = this;
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.listactivity);
		String myV8Id = MyWbInfo.getV8Id();
		String V8Id = getIntent().getStringExtra("V8Id");
		String v8Name = this.getIntent().getStringExtra("v8Name");
		String v8Ico = this.getIntent().getStringExtra("v8Ico");

		// Feed requests use the viewed user's id (possibly null), while the @ and reply tabs
		// always use the signed-in id.
		feedUtils = new UserFeedListInfoUtils(V8Id, null);
		atUtils = new FeedReplyUtils(myV8Id, "at");
		replyUtils = new FeedReplyUtils(myV8Id, "reply");
		// A null or empty id shows only an error dialog; listView and pdDialog stay null and no
		// loading starts.
		if (V8Id != null && !V8Id.equals("")) {
			// Only on the user's own page is the bottom menu populated and isMy set, which enables
			// the delete context menu in initListView.
			if(V8Id.equals(myV8Id)){
				for (int i = 0; i < 5; i++) {
					BottomViewInfo info = new BottomViewInfo();
					info.setIcoSelector(selector1[i]);
					info.setId(id1[i]);
					infos.add(info);
				}
				isMy=true;
			}else{
				isMy=false;
			}
			

			// 获取页面上的head,包括头像,及spinner条
			LinearLayout head = (LinearLayout) this.findViewById(R.id.head);
			HomeHeadView view = new HomeHeadView(activity, spinnerStrings,
					itemSelectedListener, 5, clickListener);
			head.addView(view.getView());
			// 设置底部菜单
			LinearLayout bottom = (LinearLayout) this
					.findViewById(R.id.bottom);
			BottomView localBottomView = new BottomView(activity, infos);
			bottom.addView(localBottomView.getView());
			localBottomView.setSinXinTa(V8Id, v8Name, v8Ico);
			// 获取页面上的listview控件
			listView = (MyListView) this.findViewById(R.id.listview);
			// 设置监听
			listView.setOnRefreshListener(new MyListView.OnRefreshListener() { // 设置监听器,当listview位于顶端并且向下拉的时候触发

						@Override
						public void onRefresh() {
							// isUpdating is true from a task's onPreExecute until its
							// onPostExecute, so at most one RefreshTask runs at a time.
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
					// mStart stays 1, so each page-in re-requests the whole range, e.g. 1..20
					// becomes 1..30; the increase happens even when the request is refused while
					// updating.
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

			// Must exist before either loader starts, since onPreExecute and the Update_OK and
			// delete handlers call it.
			pdDialog = new ProgressDialog(activity);
			pdDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			// The cached file and the network fetch load in parallel; isRefresh makes the first
			// task show the progress dialog.
			new GetInfosThread().start();
			isRefresh = true;
			new RefreshTask().execute(mStart, mEnd);
		} else {
			// 启动界面获取不到id,直接提示ID为空即可
			new QuatetixDialog(activity).createDialogOneButton(
					getString(R.string.cuowu),
					getString(R.string.idweikong), null);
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

		// A result for request code 11 with RESULT_OK reloads the current range without the
		// progress dialog.
		if (requestCode == 11 && resultCode == RESULT_OK) {
			new RefreshTask().execute(mStart, mEnd);
		}

	}

	// 处理子线程返回消息
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// The handler is created on the main thread with the activity, so these cases may
			// touch views.
			switch (msg.what) {
			case Update_OK:// 微博消息更新成功后
				// 生成微博列表
				initListView();
				pdDialog.dismiss();
				break;
			case PIC_OK:// 下载图片成功
				// 生成微博列表
				initListView();
				break;
			// isRefresh is set so the reload after a delete shows the progress dialog again.
			case Delete_Ok:
				pdDialog.dismiss();
				Toast.makeText(activity, "删除动态成功.", Toast.LENGTH_SHORT).show();
				// 强行刷新
				isRefresh = true;
				new RefreshTask().execute(mStart, mEnd);
				break;
			case Update_Fail:
				// Sent from doInBackground; onPostExecute still runs afterwards and rebuilds the
				// list from whatever data is held.
				new ResolvingErrCode(activity).dealRspCode((String) msg.obj, true, "更新动态失败:");
				break;
			case Delete_Fail:
				pdDialog.dismiss();
				String rsp=(String)msg.obj;
				//错误码处理
				ResolvingErrCode resolvingErrCode=new ResolvingErrCode(activity); 
				resolvingErrCode.dealRspCode(rsp, true, "删除动态失败:");
				break;
			default:
				break;
			}
		}
	};
	// 通过子线程启动跟新等耗时操作,避免阻塞主线程,可以把这个子线程单独分离出来.
	private class GetInfosThread extends Thread {
		@Override
		public void run() {
			super.run();
			// Reads only the feed tab's cache; the @ and reply tabs have no cache path here.
			File file = new File(feedUtils.getFilePath());
			// 如果大列表文件存在的话,就读取直接生成
			if (file.exists()) {
				// Locks the same feedUtils object as the feed branch of doInBackground, so cache
				// reading and the feed request never overlap.
				synchronized (feedUtils) {
					feedInfos = feedUtils.getUserFeedList();
				}
				// An empty cache posts nothing, leaving the list to the network task.
				if (feedInfos.size() > 0) {
					SendMessage sendMessage = new SendMessage(mHandler);
					sendMessage.sendMsg(Update_OK, null);
				}

			}

		}
	}

	// 异步线程更新微博数据.
	private class RefreshTask extends AsyncTask<Integer, Integer, Integer> {
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			isUpdating = true;
			// isRefresh is consumed once, so only explicitly flagged refreshes show the dialog;
			// pull, footer and activity-result reloads do not.
			if (isRefresh) {
				pdDialog.setMessage(getString(R.string.initlistshow));
				pdDialog.show();
				isRefresh = false;
			}
			// 如果是从listview里面调用的话,要获取当时第一个可见条目的位置.
			if (listView != null) {
				// Saved for every tab into the feed field; initListView restores it whatever list
				// it shows.
				feedFstPostion = listView.getFirstVisiblePosition();
			}

		}

		// 异步执行的一个方法
		@Override
		protected Integer doInBackground(Integer... params) {
			LOG.LOG(4, LOGTAG, "启动线程，读取数据并初始化UI");
			// If currentShow matches no tab, -1 is returned and onPostExecute's default branch
			// skips rebuilding the list.
			Integer result = -1;
			// 首先发送异步请求数据
			if (currentShow == ShowFeed) {
				synchronized (feedUtils) {
				ParseXmlFather parseXmlFather = new ParseXmlFather(
						UserFeedListInfoUtils.httpUrl,
						feedUtils.getUserFeedSoapContent(mStart, mEnd),
						feedUtils.getFileDir(), feedUtils.getFileName(),
						"MyFeedListActivity");
				String rspCode = parseXmlFather.parse();
				// Only this response code counts as success; any other code, or null, is forwarded
				// to the error handler.
				if ("00000000".equals(rspCode)) {
					feedInfos = feedUtils.getUserFeedList();
					result = Update_OK;
				} else {
					sendMsg(Update_Fail, rspCode);
					result = Update_Fail;
				}

				}
			} else if (currentShow == ShowAt) {
				// The @ tab needs a stored date; if it is null or "0", the task fails without
				// posting Update_Fail, so no error is shown.
				String getFeedDate = ConfigInfo.getLatFeedAtDate();
				if (getFeedDate == null || getFeedDate.equals("0")) {
					return Update_Fail;
				}
				ParseXmlFather parseXmlFather = new ParseXmlFather(
						FeedReplyUtils.url, atUtils.getSoapContent(getFeedDate,
								mStart, mEnd), atUtils.getFileDir(), atUtils
								.getFileName(), "MyFeedListActivity");
				String rspCode = parseXmlFather.parse();
				if ("00000000".equals(rspCode)) {
					atInfos = atUtils.getUserFeedInfo();
					result = Update_OK;
				} else {
					sendMsg(Update_Fail, rspCode);
					result = Update_Fail;
				}

			} else if (currentShow == ShowReply) {
				// Same date rule as the @ tab, using the reply date.
				String getFeedDate = ConfigInfo.getLatFeedReDate();
				if (getFeedDate == null || getFeedDate.equals("0")) {
					return Update_Fail;
				}
				ParseXmlFather parseXmlFather = new ParseXmlFather(
						FeedReplyUtils.url,
						replyUtils.getSoapContent(getFeedDate, mStart, mEnd),
						replyUtils.getFileDir(), replyUtils.getFileName(),
						"MyFeedListActivity");
				String rspCode = parseXmlFather.parse();
				if ("00000000".equals(rspCode)) {
					replyInfos = replyUtils.getUserFeedInfo();
					result = Update_OK;
				} else {
					sendMsg(Update_Fail, rspCode);
					result = Update_Fail;
				}
			}

			return result;
		}

		/**
		 * The response code rides in obj, where the Update_Fail case reads it as a String.
		 */
		private void sendMsg(int flag, String rspCode) {
			Message msg = new Message();
			msg.what = flag;
			msg.obj = rspCode;
			mHandler.sendMessage(msg);
		}

		@Override
		protected void onProgressUpdate(Integer... progresses) {

		}

		@Override
		protected void onPostExecute(Integer result) {
			LOG.LOG(4, LOGTAG, "执行结果是:" + result);	
			// Both the pull header and the footer are reset, whichever one started the task.
			listView.onRefreshComplete();
			listView.onFooterComplete();
			// The footer stays only when at least mEnd feeds came back; fewer rows means there
			// is nothing more to page in.
			if (feedInfos.size() < mEnd) {
				listView.removeFooter(false);
			} else {
				listView.removeFooter(true);
			}
			// Success and failure alike start picture loading for feedInfos and redraw, so a
			// failed fetch still shows the previously held list.
			switch (result) {
			case Update_OK:// 微博消息更新成功后
			case Update_Fail:// 消息更新失败后
				// 开启子线程,下载图片
				DownPicThread thread=new DownPicThread(feedInfos, mHandler);
				thread.start();
				// 生成微博列表
				initListView();
				break;
			default:
				break;
			}
			// Called even when the dialog was never shown in onPreExecute.
			pdDialog.dismiss();
			isUpdating = false;
		}
	}

	// 主要是spinner选择事件处理
	private AdapterView.OnItemSelectedListener itemSelectedListener = new AdapterView.OnItemSelectedListener() {

		@Override
		public void onItemSelected(AdapterView<?> parent, View view, int po,
				long id) {
			currentShow = po;
			// The spinner reports its initial selection on layout; the first event is skipped
			// because onCreate already started a fetch.
			if (isFirst) {
				isFirst = false;
				return;
			}
			// A tab that already holds items is just redrawn; an empty tab triggers a fetch with
			// the progress dialog.
			if ((currentShow == ShowFeed && feedInfos.size() > 0)
					|| (currentShow == ShowAt && atInfos.size() > 0)
					|| (currentShow == ShowReply && replyInfos.size() > 0)) {
				initListView();
			} else {
				updateData();
			}
		}

		@Override
		public void onNothingSelected(AdapterView<?> parent) {

		}

	};

	// 界面上面头像右边的刷新按钮
	private View.OnClickListener clickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// The header button always forces a fetch with the progress dialog, without checking
			// isUpdating.
			isRefresh = true;
			new RefreshTask().execute(mStart, mEnd);
		}

	};

	// 将消息信息添加到listview里
	private void initListView() {
		// Captured once so the click handler indexes the same list the adapter shows, even if the
		// fields are later reassigned.
		final ArrayList<UserFeedInfo> shownInfos = currentShow == ShowAt ? atInfos
				: (currentShow == ShowReply ? replyInfos : feedInfos);
		adapter = new HomeDongTaiAdapter(activity, shownInfos);
		listView.setAdapter(adapter);
		// 取之前保存的值
		listView.setSelection(feedFstPostion);
		// 设置点击事件
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				LOG.LOG(4, LOGTAG, "the click item is " + position);
				// listview 头部占第一个位置
				if (position - 1 >= 0) {
					UserFeedInfo info = shownInfos.get(position - 1);
					Intent intent = new Intent();
					intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
					intent.putExtra("UserFeed", info);
					intent.setClass(activity, FeedDetailActivity.class);
					startActivity(intent);
				}
			}
		});
		// 自己的动态可以长按删除
		if(isMy){
			listView.setOnCreateContextMenuListener(new View.OnCreateContextMenuListener() {
				@Override
				public void onCreateContextMenu(ContextMenu menu, View v,
						ContextMenu.ContextMenuInfo menuInfo) {
					menu.setHeaderTitle("删除动态");
					menu.add("删除该条动态");
				}
				
			});
		}

	}

	/**
	 * Used when switching to an empty tab; like the refresh button, it forces the progress dialog.
	 */
	private void updateData() {
		isRefresh = true;
		new RefreshTask().execute(mStart, mEnd);
	}

	@Override
	public boolean onContextItemSelected(MenuItem item) {
		// 得到当前被选中的item信息
		AdapterView.AdapterContextMenuInfo menuInfo = (AdapterView.AdapterContextMenuInfo) item
				.getMenuInfo();
		// Row 0 of the list is the header, so the menu position is shifted down by one to index
		// the shown list. Long-pressing the third visible feed (position 3) deletes its item 2,
		// taken now, as a refresh may replace feedInfos before the user confirms.
		final int index = menuInfo.position - 1;
		// Long presses on the header, on the @ or reply tabs, or beyond the adapter's rows fall
		// through to the default handling.
		if (currentShow != ShowFeed || index < 0 || index >= adapter.getCount()) {
			return super.onContextItemSelected(item);
		}
		final UserFeedInfo info = (UserFeedInfo) adapter.getItem(index);
		new AlertDialog.Builder(this)
				.setTitle("注意")
				.setMessage("确定要删除这条动态?")
				.setPositiveButton(R.string.ok,
						new DialogInterface.OnClickListener() {// 设置“是”按钮，并添加监听事件
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								// The dialog is dismissed by the Delete_Ok or Delete_Fail case
								// once the delete thread reports back.
								pdDialog.setMessage("正在删除动态...");
								pdDialog.show();
								DeleteDongTaiThread thread=new DeleteDongTaiThread(info, mHandler);
								thread.start();
								// 退出对话框
								dialog.dismiss();
							}
						})
				.setNegativeButton(R.string.cancle,
						new DialogInterface.OnClickListener() {// 设置“否”按钮，并添加监听事件
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								// 退出对话框
								dialog.dismiss();
							}
						}).show();
		// Returns at once; the confirmation and the delete complete asynchronously.
		return super.onContextItemSelected(item);
	}
}
