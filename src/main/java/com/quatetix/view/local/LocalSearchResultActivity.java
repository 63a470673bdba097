/*
 * Shows local download records whose content name matches a search string, and lets the user act
 * on each one from a per-status context menu. A RefreshTask queries DBHelper off the main thread,
 * replaces contentInfos, and then has initListView rebuild the BookListAdapter. A
 * DownloadReceiver, registered only between onResume and onPause, writes broadcast progress to the
 * database and swaps the matching row's data. Menu actions update the database, send tag 1 or tag
 * 2 commands to DownloadService2, and ask the handler to redraw. Message 8 rebuilds the list and
 * keeps the scroll position, while message 22 only notifies the adapter.
 */
package com.quatetix.view.local;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.ContextMenu;
import android.view.ContextMenu.ContextMenuInfo;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnCreateContextMenuListener;
import android.view.Window;
import android.widget.AdapterView.AdapterContextMenuInfo;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.rdweiba.main.R;
import com.quatetix.Db.DBHelper;
import com.quatetix.config.ConfigInfo;
import com.quatetix.FileUtils.FileDirectory;
import com.quatetix.FileUtils.local.DownloadListInfoUtils;
import com.quatetix.adapter.local.BookListAdapter;
import com.quatetix.info.ContentInfo;
import com.quatetix.info.myview.BottomViewInfo;
import com.quatetix.log.LOG;
import com.quatetix.myactivity.MyActivity;
import com.quatetix.myview.BottomView;
import com.quatetix.myview.HeadView;
import com.quatetix.myview.MyListView;
import com.quatetix.myview.MyListView.OnRefreshListener;
import com.quatetix.service.DownloadService2;
import com.quatetix.utils.Utils;

import java.util.ArrayList;

public class LocalSearchResultActivity extends MyActivity {

	private final String LOGTAG = "SearchResultActivity"; 
	public static final int PLAY3 = 1;
	public static final int PLAY4 = 9;
	public static final int Refresh = 8;
	private String title = "查找本地结果";
	private Activity activity;
	/**
	 * Filled in onCreate with five entries for the bottom bar, built by index from the parallel id
	 * and selector arrays, which therefore need at least five items each.
	 */
	private ArrayList<BottomViewInfo> infos = new ArrayList<BottomViewInfo>();
	private int[] id = new int[] { 10, 16, 12, 11, 14 };
	private int[] selector = new int[] { R.drawable.menu_shouye_selector,
			R.drawable.menu_weibaguangchang_selector,
			R.drawable.menu_qukan_selector, R.drawable.menu_wodeweiba_selector,
			R.drawable.menu_gengduo_selector };
	private EditText editText;
	private ImageButton button;
	private TextView showText_no_searchResult;
	/**
	 * Shared list behind the adapter, the receiver and both context-menu methods; RefreshTask
	 * replaces the whole reference rather than editing it in place.
	 */
	private ArrayList<ContentInfo> contentInfos = new ArrayList<ContentInfo>();
	private ProgressDialog pdDialog;
	/**
	 * True from RefreshTask.onPreExecute until onPostExecute, so refresh requests made in between
	 * only show a toast instead of starting a second query.
	 */
	private boolean isUpdating = false;
	private final int Update_OK = 10;
	private final int Update_Fail = 11;
	private MyListView listView;
	private BookListAdapter adapter;
	private boolean isRefresh = false;

	private String currentString;
	private DBHelper db;



	 public static final int DELETE0 = 8;
	 public static final int PAUSE0 = 7;
	 public static final int DELETE1 = 6;
	 public static final int PAUSE1 = 5;
	 public static final int DELETE2 = 4;
	 public static final int CONTINUE2 = 3;
	 public static final int DELETE3 = 2;
	 public static final int DELETE4 = 10;
	 public static final int DELETE5 = 11;
	 public static final int DELETE6 = 12;
	 public static final int CONTINUE6 = 13;
	 /**
	  * Created with the activity, so the null check in onPause always passes; it must not be
	  * unregistered without a matching registration in onResume.
	  */
	 private DownloadReceiver mDownReceiver = new DownloadReceiver();

	class DownloadReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			LOG.LOG(4, LOGTAG, "接收到广播");
			// The broadcast is expected to carry a serialized ContentInfo under the key
			// "ContentInfo"; the breakpoint and progress are saved before the list is touched, so
			// the database is updated even when the row is not on screen.
			ContentInfo info = (ContentInfo) intent.getSerializableExtra("ContentInfo");
			System.out.println("the content progress is "+info.getProgress());
			db.updateContentRecord(info.getProductGuid(), "BreakPoint",
					info.getBreakPoint());
			db.updateContentRecord(info.getProductGuid(), "Progress",
					info.getProgress());
			// 999 means the guid is not in the current search results, and the size check also
			// keeps a stale index from being used after the list has been replaced.
			int index = getIndex(info.getProductGuid());
			if (index != 999&&contentInfos.size()>index){
				// The incoming object replaces the list entry, so the directory flag and product
				// name are copied over from the existing entry to keep them on the row.
				info.setIsDirectory(contentInfos.get(index).getIsDirectory());
				info.setProductName(contentInfos.get(index).getProductName());
				contentInfos.set(index, info);
				if (adapter != null) {
					adapter.setInfoList(contentInfos);
				}
			}

			// Sent whether or not a row matched; case 22 only calls notifyDataSetChanged, so no
			// rebuild or scroll reset happens for progress ticks.
			sendMsg(22, info);
		}
	}

	/**
	 * Linear scan by product guid; for example, with three results and a match in the second, it
	 * returns 1, and with no match it returns 999.
	 */
	private int getIndex(String pGuid) {
		if (contentInfos!=null){
		for (int i = 0; i < contentInfos.size(); i++) {
			if (pGuid.equals(contentInfos.get(i).getProductGuid())) {
				return i;
			}
		}
		}
		return 999;
	}

	/**
	 * Posts to the main-thread handler, so callers running on other threads can trigger list
	 * updates.
	 */
	private void sendMsg(int flag, Object object) {
		Message msg = new Message();
		msg.what = flag;
		msg.obj = object;
		handler.sendMessage(msg);
	}

	private int fstPostion;
	/**
	 * Builds the head and bottom bars, reads the search text from the "Search" extra, connects the
	 * pull-to-refresh and the search button to RefreshTask, and starts the first query at once.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		activity = this;
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		setContentView(R.layout.localsearch_result);
		showText_no_searchResult = (TextView) findViewById(R.id.text);
		showText_no_searchResult.setVisibility(View.GONE);
		LinearLayout head = (LinearLayout) findViewById(R.id.head);
		HeadView headView = new HeadView(activity, title, 6, clickListener);
		head.addView(headView.getView());
		for (int i = 0; i < 5; i++) {
			BottomViewInfo info = new BottomViewInfo();
			info.setIcoSelector(selector[i]);
			info.setId(id[i]);
			infos.add(info);
		}
		LinearLayout bottom = (LinearLayout) findViewById(R.id.bottom);
		BottomView localBottomView = new BottomView(activity, infos);
		bottom.addView(localBottomView.getView());
		
		Intent i = getIntent();
		currentString = i.getStringExtra("Search");
		db = DBHelper.getInstance(activity);
		listView = (MyListView) findViewById(R.id.listview);
		
		// Pull-to-refresh searches again with the last value of currentString, which is either the
		// intent extra or the text last submitted with the button.
		listView.setOnRefreshListener(new OnRefreshListener() {

			@Override
			public void onRefresh() {
				if (isUpdating) {
					Toast.makeText(activity, getString(R.string.zhengzaishuaxin), Toast.LENGTH_SHORT).show();
				}else{
					new RefreshTask().execute(currentString);
				}
				
				
			}
		});
		editText=(EditText)findViewById(R.id.search_edittext);
		button=(ImageButton)findViewById(R.id.search_imagebutton);
		button.setOnClickListener(new OnClickListener(){

			@Override
			public void onClick(View v) {
				currentString=editText.getText().toString();
				// An empty text box is ignored, but currentString has already been overwritten, so
				// a later pull-to-refresh will use the empty string.
				if(!currentString.equals("")){
				if (isUpdating) {
					Toast.makeText(activity, getString(R.string.zhengzaishuaxin), Toast.LENGTH_SHORT).show();
				}else{
				new RefreshTask().execute(currentString);
				}}
				
			}				
		});

		// One dialog is reused for every refresh: RefreshTask shows it and then dismisses it.
		pdDialog = new ProgressDialog(activity);
		pdDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		isRefresh = true;

		 new RefreshTask().execute(currentString);

	}

	/**
	 * Registering here and unregistering in onPause means progress broadcasts only reach the list
	 * while it is in the foreground.
	 */
	@Override
	public void onResume() {
		super.onResume();
		regReceiver();
	}
	
	@Override
	public void onPause() {
		super.onPause();
		if (mDownReceiver != null) {
			unregisterReceiver(mDownReceiver);
		}
	}

	/**
	 * The action is the package name plus ".DownloadReceiver"; for example, for a package p.q it
	 * is "p.q.DownloadReceiver".
	 */
	private void regReceiver() {
		IntentFilter intentfilter = new IntentFilter();
		intentfilter.addAction(getPackageName() + "."
		+ "DownloadReceiver");
		registerReceiver(mDownReceiver, intentfilter);
	}


	@Override
	public boolean onContextItemSelected(final MenuItem item) {
		AdapterContextMenuInfo mInfo = (AdapterContextMenuInfo) item
				.getMenuInfo();
		// 列表第一行是刷新头，所以位置减一
		int i = mInfo.position - 1;
		// The item ids checked below are the ones onCreateContextMenu added for this row's status,
		// and each branch acts on that same entry.
		final ContentInfo cInfo = contentInfos.get(i);
		if (item.getItemId() == DELETE0) { // 删除等待中的下载
			new AlertDialog.Builder(this)
					.setTitle(R.string.notice)
					.setMessage(
							"确定要删除"
									+ cInfo.getContentName() + "?")
					.setPositiveButton(R.string.ok,
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int whichButton) {
									db.deleteContentRecord(cInfo
											.getProductGuid());
									// After the record is gone, the status for this content is
									// also reported as "2" through DownloadListInfoUtils, on a
									// background thread so the dialog callback does not block.
									UDSThread uds = new UDSThread(cInfo);
									uds.start();

									sendMsg(DELETE0, null);
								}
							}).setNegativeButton(R.string.cancle,
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog,
								int whichButton) {
							/* 用dismiss方法关闭Dialog */
							dialog.dismiss();
						}
					}).show();
		} else if (item.getItemId() == PAUSE0) {
			// The row is changed in memory and in the database, but no service command is sent,
			// unlike PAUSE1.
			cInfo.setStatus(ContentInfo.DOWN_PAUSE);
			db.updateContentRecord(cInfo.getProductGuid(),
					"Status", cInfo.getStatus());
			sendMsg(8, null);

		}
		else if (item.getItemId() == DELETE1) { // 删除正在下载的任务
			new AlertDialog.Builder(this)
					.setTitle(R.string.notice)
					.setMessage(
							"确定要删除"
									+ cInfo.getContentName() + "?")
					.setPositiveButton(R.string.ok,
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int whichButton) {
									// Tag 1 is the same service command PAUSE1 sends; it is issued
									// before the files and record are removed.
									Intent intent = new Intent();
									intent.putExtra("tag", 1);
									intent.putExtra("cInfo", cInfo);
									intent.setAction(DownloadService2.ServiceName).setPackage(ConfigInfo.PACKAGE_NOW);
									startService(intent);
									FileDirectory.deleteContent(cInfo);
									db.deleteContentRecord(cInfo
											.getProductGuid());
									sendMsg(8, null);
									UDSThread uds = new UDSThread(cInfo);
									uds.start();

								}
							}).setNegativeButton(R.string.cancle,
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog,
								int whichButton) {
							/* 用dismiss方法关闭Dialog */
							dialog.dismiss();
						}
					}).show();
		} else if (item.getItemId() == PAUSE1) { // 暂停下载
			// Saves the paused status first, then sends tag 1 to DownloadService2, then redraws.
			cInfo.setStatus(ContentInfo.DOWN_PAUSE);
			db.updateContentRecord(cInfo.getProductGuid(),
					"Status", cInfo.getStatus());
			Intent intent = new Intent();
			intent.putExtra("tag", 1);
			intent.putExtra("cInfo", cInfo);
			intent.setAction(DownloadService2.ServiceName).setPackage(ConfigInfo.PACKAGE_NOW);
			startService(intent);
			sendMsg(8, null);
			
		}
		else if (item.getItemId() == DELETE2) {// 删除已暂停的下载
			// A paused download has no running service task, so only the files and the database
			// record are removed.
			new AlertDialog.Builder(this)
					.setTitle(R.string.notice)
					.setMessage(
							"确定要删除"
									+ cInfo.getContentName() + "?")
					.setPositiveButton(R.string.ok,
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int whichButton) {
									FileDirectory.deleteContent(cInfo); 
									db.deleteContentRecord(cInfo
											.getProductGuid());
									sendMsg(8, null);
								}
							}).setNegativeButton(R.string.cancle,
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog,
								int whichButton) {
							/* 用dismiss方法关闭Dialog */
							dialog.dismiss();
						}
					}).show();
		}else if (item.getItemId() == DELETE3) { // 删除已下载完成的内容
			// The title here is a literal string, while the other delete dialogs use
			// R.string.notice.
			new AlertDialog.Builder(this)
					.setTitle("注意")
					.setMessage("确定要删除" + cInfo.getContentName() + "?")
					.setPositiveButton(R.string.ok,
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int whichButton) {
									// Files are deleted both before and inside the try; if
									// deleting the record throws, the stack trace is printed and
									// the redraw message is skipped.
									FileDirectory.deleteContent(cInfo);
									try{
									Log.i("ItmeClick", "before delete content");
									db.deleteContentRecord(cInfo
											.getProductGuid());
									
									FileDirectory.deleteContent(cInfo);
									sendMsg(8, null);
									}catch(Exception e){
										e.printStackTrace();
									}

								}
							}).setNegativeButton(R.string.cancle,
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog,
								int whichButton) {
							/* 用dismiss方法关闭Dialog */
							dialog.dismiss();
						}
					}).show();
		}else if (item.getItemId() == PLAY3) {//打开
			// Opening happens only for status 3, the state the menu shows for finished downloads;
			// LastAccessTime is stamped with the current epoch milliseconds.
			if (cInfo.getStatus()==3){
				new Utils().openFile(activity, cInfo);
				db.updateContentRecord(cInfo.getProductGuid(),
						"LastAccessTime",
						System.currentTimeMillis());
				
			
			}
			

		}
		else if (item.getItemId() == DELETE6) {//   任务暂停   删除
			// Runs without a confirmation dialog, unlike the delete actions for statuses 0 to 3.
			FileDirectory.deleteContent(cInfo);
			db.deleteContentRecord(cInfo
					.getProductGuid());  
			sendMsg(8, null);
		
		}  else if (item.getItemId() == DELETE5) {//   资源错误   删除  
			// Removes only the database record and leaves the files on disk.
			db.deleteContentRecord(cInfo
					.getProductGuid());  
			sendMsg(8, null);
		
		}
		else if (item.getItemId() == CONTINUE6) {//   任务暂停   继续下载
			// Marks the row as downloading, then sends tag 2 with the ContentInfo so the service
			// resumes it.
			cInfo.setStatus(ContentInfo.DOWN_ING);
			db.updateContentRecord(cInfo.getProductGuid(),
					"Status", cInfo.getStatus());

			Intent intent = new Intent();
			intent.setAction(DownloadService2.ServiceName).setPackage(ConfigInfo.PACKAGE_NOW);
			intent.putExtra("tag", 2);
			intent.putExtra("cInfo", cInfo);
			startService(intent);
			sendMsg(8, null);
		
		}else if(item.getItemId() == CONTINUE2){
			cInfo.setStatus(ContentInfo.DOWN_ING);
			db.updateContentRecord(cInfo.getProductGuid(),
					"Status", cInfo.getStatus());

			Intent intent = new Intent();
			intent.setAction(DownloadService2.ServiceName).setPackage(ConfigInfo.PACKAGE_NOW);
			intent.putExtra("tag", 2);
			intent.putExtra("cInfo", cInfo);
			startService(intent);
			sendMsg(8, null);
			
		}
		// Every branch falls through to the superclass result, so the selection is never reported
		// as consumed here.
		return super.onContextItemSelected(item);
	}

	/**
	 * Handed to HeadView; it opens LocalSearchActivity with FLAG_ACTIVITY_SINGLE_TOP, so an
	 * instance already on top is reused.
	 */
	private OnClickListener clickListener = new OnClickListener() {

		public void onClick(View v) {
			Intent intent = new Intent();
			intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
			intent.setClass(activity, LocalSearchActivity.class);
			startActivity(intent);
		}
	};

	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// A new adapter resets the scroll, so the first visible position is saved beforehand
			// and restored afterwards.
			case 8:
				fstPostion = listView.getFirstVisiblePosition();
				initListView();
				listView.setSelection(fstPostion);
				break;
		
			case 22: {
				if (adapter != null) {
					adapter.notifyDataSetChanged();
				}
			}
				break;
			default:
				break;
			}
		}
	};

	// 初始化 listView
	private void initListView() {
		// The empty-result text is shown for both a null list and an empty one.
		if (contentInfos != null && contentInfos.size() > 0) {
			showText_no_searchResult.setVisibility(View.GONE);
		} else {
			showText_no_searchResult.setVisibility(View.VISIBLE);
		}
		// A new adapter is created on every call, with the handler passed in so the adapter can
		// post messages back to this activity.
		adapter = new BookListAdapter(activity, contentInfos, handler);
		listView.setAdapter(adapter);
		listView.setOnCreateContextMenuListener(new OnCreateContextMenuListener() {

					@Override
					public void onCreateContextMenu(ContextMenu menu, View v,
							ContextMenuInfo menuInfo) {
						AdapterContextMenuInfo mInfo = (AdapterContextMenuInfo) menuInfo;
						// Uses the same minus-one offset as onContextItemSelected, so both methods
						// find the same contentInfos entry for a given row.
						int i = mInfo.position -1;
						System.out.println(i);

						ContentInfo cInfo = contentInfos.get(i);
						// Each status gets its own menu group and item ids; a status not covered
						// by these branches gets no items.
						if (cInfo.getStatus() == 3) {
							menu.setHeaderTitle("下载完成");
							menu.add(0, PLAY3, 1, "打开");
							menu.add(0, DELETE3, 2, "删除");
						} 
						else if (cInfo.getStatus() == 2) {
							menu.setHeaderTitle("暂停");
							System.out.println("the click status is 2;");
							menu.add(1, CONTINUE2, 1, "继续下载");
							menu.add(1, DELETE2, 2, "删除");
							System.out.println(i);
						} 
						else if (cInfo.getStatus() == 1) {
							System.out.println("the click status is 1;");
							menu.setHeaderTitle("正在下载");
							menu.add(2, PAUSE1, 1, "暂停");
							menu.add(2, DELETE1, 2, "删除");
							System.out.println(i);
						} 
						else if (cInfo.getStatus() == 0) {
							menu.setHeaderTitle("等待中");
							System.out.println("the click status is 0;");
							menu.add(3, CONTINUE2, 1, "继续下载");
							menu.add(3, DELETE0, 2, "删除");
							System.out.println(i);
						} else if (cInfo.getStatus() == ContentInfo.DOWN_ERROR_RES) {
							menu.setHeaderTitle("资源错误");
							System.out.println("the click status is 5;");
							menu.add(5, DELETE5, 1, "删除");
							System.out.println(i);
						}
						else if (cInfo.getStatus() == ContentInfo.DOWN_FAIL) {
							menu.setHeaderTitle("任务暂停");
							System.out.println("the click status is 4;");
							menu.add(6, DELETE6, 2, "删除");
							menu.add(6, CONTINUE6, 1, "继续");
							System.out.println(i);
						}

					}
				});
	}

	/**
	 * The String parameter is ignored: doInBackground reads the currentString field, so the query
	 * uses whatever value the field holds when the task runs.
	 */
	private class RefreshTask extends AsyncTask<String, Integer, Integer> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// Runs on the main thread before the query, so isUpdating is already set when another
			// click arrives.
			isUpdating = true;
			pdDialog.setMessage(getString(R.string.initlistshow));
			pdDialog.show();
		}

		@Override
		protected Integer doInBackground(String... params) {
			LOG.LOG(4, LOGTAG, "启动线程，读取数据并初始化UI");
			// Assigns the shared list from the background thread; a null result leaves
			// contentInfos null, and initListView is then not called.
			contentInfos = db.getContentByContentName(currentString);
			if (contentInfos != null) {
				return Update_OK;
			} else {
				return Update_Fail;
			}
		}

		@Override
		protected void onProgressUpdate(Integer... progress) {
		}

		@Override
		protected void onPostExecute(Integer result) {
			LOG.LOG(4, LOGTAG, "执行结果是:" + result);
			// The refresh header and footer are reset whatever the result, so the list never stays
			// in a loading state.
			listView.onRefreshComplete();
			listView.onFooterComplete();
			listView.removeFooter(false);

			switch (result) {
			case Update_OK:
				initListView();
				break;
			default:
				break;
			}

			// Cleared last, after the list is rebuilt, so no new refresh can start while
			// initListView is running.
			pdDialog.dismiss();
			isUpdating = false;
		}
	}

	/**
	 * Used only by the DELETE0 and DELETE1 confirmations, after the database record has been
	 * removed.
	 */
	private class UDSThread extends Thread {
		private ContentInfo cInfo;

		public UDSThread(ContentInfo cInfo) {
			this.cInfo = cInfo;
		}

		@Override
		public void run() {
			super.run();
			DownloadListInfoUtils.updateDownloadStatus(cInfo, "2");
		}
	}
}
