/*
 * Shows the downloaded and in-progress items of one folder as a pull-to-refresh list, with a
 * header and a five-button bottom bar; the folder is named by the FolderName intent extra.
 * RefreshTask loads the folder's rows from DBHelper off the UI thread into contentInfos, then
 * rebuilds the adapter through initListView, and the handler reruns that task on the Refresh
 * message. A long press builds a context menu whose item ids depend on the row's status.
 * onContextItemSelected maps those ids to opening, pausing, resuming or deleting; each updates the
 * database, some also call DownloadService2, and then the list is refreshed. Between onResume and
 * onPause a DownloadReceiver applies progress broadcasts to the matching row.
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
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.LinearLayout;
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
import com.quatetix.service.DownloadService2;
import com.quatetix.utils.Utils;

import java.util.ArrayList;

public class DuoBenActivity extends MyActivity {
	private final String LOGTAG = "DuoBenActivity";
	private Activity activity;
	private ArrayList<BottomViewInfo> infos = new ArrayList<BottomViewInfo>();
	/**
	 * Bottom-bar ids, paired by index with selector; onCreate reads exactly five entries from
	 * each, so both arrays must keep at least five.
	 */
	private int id[] = new int[] {
			10,
			16,
			12,
			11,
			14};
	private int selector[] = new int[]{
			R.drawable.menu_shouye_selector,
			R.drawable.menu_weibaguangchang_selector,
			R.drawable.menu_qukan_xz,
			R.drawable.menu_wodeweiba_selector,
			R.drawable.menu_gengduo_selector
	};
	private MyListView listView;
	private DBHelper db;
	private ArrayList<ContentInfo> contentInfos = new ArrayList<ContentInfo>();
	private String currentString;
	/**
	 * List position that initListView restores with setSelection after each adapter rebuild.
	 */
	private int fstPostion;
	private BookListAdapter adapter;
	private ProgressDialog pdDialog;
	private boolean isUpdating = false;
	/**
	 * True only for the load started in onCreate, so the progress dialog appears on first open and
	 * not on pull-to-refresh or Refresh messages.
	 */
	private boolean isRefresh = false;

	/**
	 * Match the codes doInBackground returns: 10 when the query gave a list, 11 when it gave null.
	 */
	private final int Update_OK = 10;
	private final int Update_Fail = 11;

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		activity = this;
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.listactivity);
		// Folder whose items are listed; it is both the header title and the query argument for
		// every RefreshTask.
		currentString = getIntent().getStringExtra("FolderName");
		LinearLayout head = (LinearLayout) findViewById(R.id.head);
		// A header click opens LocalSearchActivity through clickListener.
		HeadView headView = new HeadView(activity,currentString,6,clickListener);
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
		db = DBHelper.getInstance(activity);
		listView = (MyListView) findViewById(R.id.listview);
		listView.setOnRefreshListener(new MyListView.OnRefreshListener() {
			
			@Override
			public void onRefresh() {
				// A pull while a load runs is dropped with a toast instead of starting a second
				// task.
				if (isUpdating) {
					Toast.makeText(activity, getString(R.string.zhengzaishuaxin), Toast.LENGTH_SHORT).show();
					return;
				}
				new RefreshTask().execute(new String[]{currentString});
			}
		});
		// Created once and reused; RefreshTask shows it only on the first load but dismisses it
		// after every load.
		pdDialog = new ProgressDialog(activity);
		pdDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		isRefresh = true;
		new RefreshTask().execute(new String[]{currentString});
	}

	

	@Override
	public void onResume() {
		super.onResume();
		// Registered here and unregistered in onPause, so progress broadcasts update the list only
		// while this screen is in the foreground.
		regReceiver();
	}

	@Override
	public void onPause() {
		super.onPause();
		if (null != mDownReceiver) {
			unregisterReceiver(mDownReceiver);
		}
	}

	/**
	 * Handles items from the menu built in initListView. The menu position is one ahead of
	 * contentInfos, so position 1 selects index 0. Id 1 opens a finished item and stamps
	 * LastAccessTime. Ids 2, 4, 6 and 8 ask before deleting. Ids 3 and 13 mark the item DOWN_ING
	 * and send it to DownloadService2 with tag 2. Id 5 marks it DOWN_PAUSE and sends tag 1. Ids 11
	 * and 12 delete without asking.
	 */
	public boolean onContextItemSelected(MenuItem Item) {

		final MenuItem mItem = Item;
		final ArrayList<ContentInfo> tmpInfos = contentInfos;
		final ContentInfo cInfo = tmpInfos.get(((AdapterView.AdapterContextMenuInfo) mItem
				.getMenuInfo()).position - 1);

		if (mItem.getItemId() == 1) {
			// Opening is limited to status 3, the only status whose menu offers id 1.
			if (cInfo.getStatus() == 3) {
				new Utils().openFile(activity, cInfo);
				db.updateContentRecord(cInfo.getProductGuid(), "LastAccessTime",
						System.currentTimeMillis());
			}
		} else if (mItem.getItemId() == 2) {
			new AlertDialog.Builder(this)
					.setTitle("注意")
					.setMessage("确定要删除" + cInfo.getContentName() + "?")
					.setPositiveButton(R.string.ok,
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int whichButton) {
									FileDirectory.deleteContent(cInfo);
									try {
										Log.i("ItmeClick", "before delete content");
										db.deleteContentRecord(cInfo.getProductGuid());
										FileDirectory.deleteContent(cInfo);
										sendMsg(Refresh, null);
									} catch (Exception e) {
										e.printStackTrace();

									}

								}
							})
					.setNegativeButton(R.string.cancle,
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int whichButton) {
									dialog.dismiss();
								}
							}).show();
		} else if (mItem.getItemId() == DELETE5) {
			db.deleteContentRecord(cInfo.getProductGuid());
			sendMsg(Refresh, null);
		} else if (mItem.getItemId() == 12) {
			FileDirectory.deleteContent(cInfo);
			db.deleteContentRecord(cInfo.getProductGuid());
			sendMsg(Refresh, null);
		} else if (mItem.getItemId() == CONTINUE6) {
			cInfo.setStatus(ContentInfo.DOWN_ING);
			db.updateContentRecord(cInfo.getProductGuid(), "Status",
					cInfo.getStatus());
			Intent intent = new Intent();
			intent.setAction(DownloadService2.ServiceName).setPackage(ConfigInfo.PACKAGE_NOW);
			intent.putExtra("tag", 2);
			intent.putExtra("cInfo", cInfo);
			startService(intent);
			sendMsg(Refresh, null);
		} else if (mItem.getItemId() == 3) {
			cInfo.setStatus(ContentInfo.DOWN_ING);
			db.updateContentRecord(cInfo.getProductGuid(), "Status",
					cInfo.getStatus());
			Intent intent = new Intent();
			intent.setAction(DownloadService2.ServiceName).setPackage(ConfigInfo.PACKAGE_NOW);
			intent.putExtra("tag", 2);
			intent.putExtra("cInfo", cInfo);
			startService(intent);
			sendMsg(Refresh, null);
		} else if (mItem.getItemId() == 4) {
			new AlertDialog.Builder(this)
					.setTitle(R.string.notice)
					.setMessage("确定要删除" + cInfo.getContentName() + "?")
					.setPositiveButton(R.string.ok,
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int whichButton) {

									FileDirectory.deleteContent(cInfo);
									db.deleteContentRecord(cInfo
											.getProductGuid());
									sendMsg(Refresh, null);

								}
							})
					.setNegativeButton(R.string.cancle,
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int whichButton) {
									dialog.dismiss();
								}
							}).show();
		} else if (mItem.getItemId() == PAUSE1) {
			cInfo.setStatus(ContentInfo.DOWN_PAUSE);
			db.updateContentRecord(cInfo.getProductGuid(), "Status",
					cInfo.getStatus());
			Intent intent = new Intent();
			intent.putExtra("tag", 1);
			intent.putExtra("cInfo", cInfo);
			intent.setAction(DownloadService2.ServiceName).setPackage(ConfigInfo.PACKAGE_NOW);
			startService(intent);
			sendMsg(Refresh, null);

		} else if (mItem.getItemId() == DELETE1) {
			new AlertDialog.Builder(this)
					.setTitle(R.string.notice)
					.setMessage("确定要删除" + cInfo.getContentName() + "?")
					.setPositiveButton(R.string.ok,
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int whichButton) {
									// Deleting an active download first sends the service the same
									// tag-1 request as a pause. It then removes files and record,
									// queues a refresh, and finally updates the download status to
									// "2" on a UDSThread.
									Intent intent = new Intent();
									intent.putExtra("tag", 1);
									intent.putExtra("cInfo", cInfo);
									intent.setAction(DownloadService2.ServiceName).setPackage(ConfigInfo.PACKAGE_NOW);
									startService(intent);
									FileDirectory.deleteContent(cInfo);
									db.deleteContentRecord(cInfo
											.getProductGuid());
									sendMsg(Refresh, null);
									UDSThread uds = new UDSThread(cInfo);
									uds.start();
								}
							})
					.setNegativeButton(R.string.cancle,
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int whichButton) {
									dialog.dismiss();
								}
							}).show();
		} else if (mItem.getItemId() == PAUSE0) {
			cInfo.setStatus(ContentInfo.DOWN_PAUSE);
			db.updateContentRecord(cInfo.getProductGuid(), "Status",
					cInfo.getStatus());
			sendMsg(Refresh, null);
		} else if (mItem.getItemId() == DELETE0) {
			new AlertDialog.Builder(this)
					.setTitle(R.string.notice)
					.setMessage("确定要删除" + cInfo.getContentName() + "?")
					.setPositiveButton(R.string.ok,
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int whichButton) {
									// Id 8, offered for waiting rows, removes only the record and
									// updates the download status on a background thread, with no
									// file deletion.
									db.deleteContentRecord(cInfo
											.getProductGuid());
									UDSThread uds = new UDSThread(cInfo);
									uds.start();
									sendMsg(Refresh, null);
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

		// Returns the superclass result whatever branch ran.
		return super.onContextItemSelected(Item);
	}
	/**
	 * Rebuilds the adapter from the current contentInfos after every load. A null list, from a
	 * failed query, only shows a toast and leaves the previous adapter in place.
	 */
	private void initListView() {
		if (contentInfos == null) {
			Toast.makeText(activity, getString(R.string.initlistfail),
					Toast.LENGTH_SHORT).show();
		} else {
			adapter = new BookListAdapter(activity, contentInfos,
					handler);
			listView.setAdapter(adapter);
			listView.setSelection(fstPostion);
			// The menu listener is reinstalled on each rebuild. Each status gets its own group and
			// ids, which onContextItemSelected must match; for example, a status-1 row offers 5 to
			// pause and 6 to delete.
			listView.setOnCreateContextMenuListener(new View.OnCreateContextMenuListener() {
						public void onCreateContextMenu(ContextMenu menu,
								View view, ContextMenu.ContextMenuInfo menuInfo) {
							AdapterView.AdapterContextMenuInfo mInfo = (AdapterView.AdapterContextMenuInfo) menuInfo;
							// Same one-position offset as in onContextItemSelected.
							int i = mInfo.position - 1;
							System.out.println(i);
							final ContentInfo cInfo = (ContentInfo) contentInfos
							.get(i);
							// A status matching none of these branches leaves the menu with no
							// items.
							if (cInfo.getStatus() == 3) {
								menu.setHeaderTitle("下载完成");
								menu.add(0, 1, 1, "打开");
								menu.add(0, 2, 2, "删除");

							} else if (cInfo.getStatus() == 2) {
								menu.setHeaderTitle("暂停");
								System.out
										.println("the click status is 2;");
								menu.add(1, 3, 1, "继续下载");
								menu.add(1, 4, 2, "删除");
								System.out.println(i);
							} else if (cInfo.getStatus() == 1) {
								System.out
										.println("the click status is 1;");
								menu.setHeaderTitle("正在下载");
								menu.add(2, 5, 1, "暂停");
								menu.add(2, 6, 2, "删除");
								System.out.println(i);
							} else if (cInfo.getStatus() == 0) {
								menu.setHeaderTitle("等待中");
								System.out
										.println("the click status is 0;");
								// Waiting rows reuse id 3 for resuming but use id 8 for deletion,
								// which skips file removal.
								menu.add(3, 3, 1, "继续下载");
								menu.add(3, 8, 2, "删除");
								System.out.println(i);
							} else if (cInfo.getStatus() == ContentInfo.DOWN_ERROR_RES) {
								menu.setHeaderTitle("资源错误");
								System.out
										.println("the click status is 5;");
								menu.add(5, 11, 1, "删除");
								System.out.println(i);
							}else if (cInfo.getStatus() == ContentInfo.DOWN_FAIL) {
								menu.setHeaderTitle("任务暂停");
								System.out
										.println("the click status is 4;");
								menu.add(6, 12, 2, "删除");
								menu.add(6, 13, 1, "继续");
								System.out.println(i);
							}
						}
					});
		}
	}

	/**
	 * Queues a message on the handler: Refresh reloads the list from the database and 22 only
	 * redraws it.
	 */
	private void sendMsg(int flag, Object object) {
		Message msg = new Message();
		msg.what = flag;
		msg.obj = object;
		handler.sendMessage(msg);
	}

	/**
	 * Linear search by product guid. Returns the row index, or 999 when the guid is absent or the
	 * list is null, so callers must also check the index against the size.
	 */
	private int getIndex(String pGuid) {
		int c = 999;
		if (contentInfos != null) {
			for (int i = 0; i < contentInfos.size(); i++) {
				if (pGuid.equals(contentInfos.get(i).getProductGuid())) {
					return i;
				}
			}
		}
		return c;
	}

	private View.OnClickListener clickListener = new View.OnClickListener() {
		
		@Override
		public void onClick(View arg0) {
			Intent intent = new Intent();
			intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
			intent.setClass(activity,LocalSearchActivity.class);
			startActivity(intent);
		}
	};
	public static final int PLAY3 = 1;
	public static final int CONTINUE2 = 3;
	public static final int CONTINUE6 = 13;
	public static final int DELETE3 = 2;
	public static final int DELETE4 = 10;
	public static final int DELETE5 = 11;
	public static final int DELETE6 = 12;
	public static final int PAUSE1 = 5;
	public static final int DELETE1 = 6;
	public static final int DELETE2 = 4;
	public static final int PLAY4 = 9;
	public static final int DELETE0 = 8;
	public static final int PAUSE0 = 7; 
	/**
	 * Refresh shares the value 8 with DELETE0, but one is a handler message code and the other a
	 * menu id, and they are compared in different places.
	 */
	public static final int Refresh = 8;
	
	/**
	 * Case 22 comes from DownloadReceiver after a row may have been replaced, and only redraws the
	 * current adapter.
	 */
	private Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case Refresh:
				new RefreshTask().execute(new String[]{currentString});
				break;
			case 22:
				if (adapter != null) {
					adapter.notifyDataSetChanged();
				}
				break;
			}
		}
	};
	/**
	 * Receives progress for one item at a time, as a serialized ContentInfo under the ContentInfo
	 * extra.
	 */
	class DownloadReceiver extends BroadcastReceiver {
		public void onReceive(Context context, Intent intent) {
			LOG.LOG(4, LOGTAG, "接收到广播");
			ContentInfo info = (ContentInfo) intent.getSerializableExtra("ContentInfo");
			System.out.println("the content progress is "+info.getProgress());
			// BreakPoint and Progress are stored before the list is touched, so they are written
			// even when the item is not in the current list.
			db.updateContentRecord(info.getProductGuid(), "BreakPoint", info.getBreakPoint());
			db.updateContentRecord(info.getProductGuid(), "Progress", info.getProgress());
			int index = getIndex(info.getProductGuid());
			if (index != 999 && contentInfos.size() > index) {
				// The incoming object replaces the row but takes IsDirectory and ProductName from
				// the old row, so those fields keep their loaded values.
				info.setIsDirectory(contentInfos.get(index).getIsDirectory());
				info.setProductName(contentInfos.get(index).getProductName());
				contentInfos.set(index, info);
				if (adapter != null) {
					adapter.setInfoList(contentInfos);
				}
			}
			// Message 22 is sent whether or not a row matched.
			sendMsg(22, info);
		}
	}
	
	private DownloadReceiver mDownReceiver = new DownloadReceiver();

	private void regReceiver() {
		IntentFilter intentfilter = new IntentFilter();
		// Listens for the action formed from the package name followed by ".DownloadReceiver".
		intentfilter.addAction(getPackageName() + "." + "DownloadReceiver");
		registerReceiver(mDownReceiver, intentfilter);
	}
	
	private class RefreshTask extends AsyncTask<String, Integer, Integer>{
		
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// Set on the UI thread and cleared in onPostExecute. onRefresh reads it to drop
			// overlapping pulls.
			isUpdating = true;
			if (isRefresh) {
				pdDialog.setMessage(getString(R.string.initlistshow));
				pdDialog.show();
				isRefresh = false;
			}
		}

		@Override
		protected Integer doInBackground(String... params) {
			LOG.LOG(4, LOGTAG, "启动线程，读取数据并初始化UI");
			// Replaces contentInfos with the query result for params[0], the folder name; null
			// marks a failed query.
			contentInfos = db.getContentInfosForDuoBen(params[0]);
			return contentInfos == null ? 11 : 10;
		}

		@Override
		protected void onProgressUpdate(Integer... values) {
		}

		@Override
		protected void onPostExecute(Integer result) {
			LOG.LOG(4, LOGTAG, "执行结果是:" + result);
			listView.onRefreshComplete();
			listView.onFooterComplete();
			listView.removeFooter(false);
			// Both results rebuild the list, because initListView itself tells a null list from a
			// loaded one.
			switch (result) {
			case 10:
				initListView();
				break;
			case 11:
				initListView();
			}
			// Dismissing after every load covers the first load, the only one that showed the
			// dialog; isUpdating is cleared last so pulls are accepted again.
			pdDialog.dismiss();
			isUpdating = false;
		}
		
	}
	/**
	 * Runs the download-status update with the value "2" for one item off the UI thread; it is
	 * started after deleting an active or a waiting item.
	 */
	private class UDSThread extends Thread{
		private ContentInfo cInfo;
		
		public UDSThread(ContentInfo cInfo) {
			this.cInfo = cInfo;
		}
		
		public void run() {
			super.run();
			DownloadListInfoUtils.updateDownloadStatus(cInfo,"2");
		};
	}
}
