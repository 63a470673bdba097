/*
 * Shows the locally stored items as a pull-to-refresh list with three views, all, recently browsed
 * and recently downloaded, chosen from the header spinner. RefreshTask reads the selected view
 * from DBHelper on a background thread, and onPostExecute then rebuilds the adapter and click
 * handlers through initListView. Taps and context-menu items store a new status or delete files
 * and records, send DownloadService2 an intent (tag 2 goes with setting DOWN_ING, tag 1 with
 * pausing), and then start another load. Two receivers, live only between onResume and onPause,
 * feed in progress updates and refresh requests. The handler runs redraw, reload and login-result
 * messages on the UI thread.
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
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.ContextMenu;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.rdweiba.main.R;
import com.quatetix.Db.DBHelper;
import com.quatetix.FileUtils.FileDirectory;
import com.quatetix.FileUtils.local.DownloadListInfoUtils;
import com.quatetix.adapter.local.BookListAdapter;
import com.quatetix.config.ConfigInfo;
import com.quatetix.info.ContentInfo;
import com.quatetix.info.myview.BottomViewInfo;
import com.quatetix.log.LOG;
import com.quatetix.myactivity.MyActivity;
import com.quatetix.myview.BottomView;
import com.quatetix.myview.HeadView;
import com.quatetix.myview.MyListView;
import com.quatetix.service.DownloadService2;
import com.quatetix.utils.StartAndEnd;
import com.quatetix.utils.URLUtil;
import com.quatetix.utils.Utils;
import com.quatetix.view.login.LoginActivity;
import com.quatetix.view.weiba.bs.BrowserActivity;

import java.util.ArrayList;

/**
 * 本地列表的展示页面
 * 
 */
public class BookShelfActivity extends MyActivity {

	// 本地列表展示页面

	private final String LOGTAG = "BookShelfActivity";

	/**
	 * Holds this activity so anonymous listeners and inner classes can use it as a Context without
	 * qualifying the outer class.
	 */
	private Activity activity;
	private MyListView listView;
	private BookListAdapter adapter;
	private TextView showText;
	private DBHelper db;
	/**
	 * Context-menu item ids. onCreateContextMenu offers a pair of them for each item state, and
	 * onContextItemSelected dispatches on them; the digit suffix matches the status the menu was
	 * built for (3 done, 2 paused, 1 downloading, 0 waiting).
	 */
	public static final int PLAY3 = 1;
	public static final int CONTINUE2 = 3;
	public static final int DELETE3 = 2;
	public static final int DELETE2 = 4;
	public static final int PAUSE1 = 5;
	public static final int DELETE1 = 6;
	public static final int PAUSE0 = 7;
	public static final int DELETE0 = 8;
	public static final int PLAY4 = 9;
	public static final int DELETE4 = 10;
	public static final int DELETE5 = 11;
	public static final int DELETE6 = 12;
	public static final int CONTINUE6 = 13;
	/**
	 * Read just before a new adapter is set and passed back to setSelection, so a reload keeps the
	 * user's scroll position.
	 */
	private int fstPostion; // 保存listView 显示的第一条数据的下标

	private ArrayList<BottomViewInfo> infos = new ArrayList<BottomViewInfo>();
	/**
	 * Parallel to selector: entry i of the bottom bar gets id[i] and selector[i], so both arrays
	 * must keep the same length and order.
	 */
	private int[] id = new int[] { 10, 16, 12, 11, 14 };

	private int[] selector = new int[] { R.drawable.menu_shouye_selector,
			R.drawable.menu_weibaguangchang_selector,
			R.drawable.menu_qukan_xz, R.drawable.menu_wodeweiba_selector,
			R.drawable.menu_gengduo_selector };

	/**
	 * The spinner index is stored directly in currentShow, so this order must match quanBu,
	 * showZuiJInLiuLan and showZuiJinXiaZai (0, 1, 2).
	 */
	private String[] spinnerStrings = { "全部", "最近浏览", "最新下载" };

	private ProgressDialog pdDialog;

	/**
	 * One cache per view, each refilled by RefreshTask. tmpInfos points at whichever cache
	 * initListView picked, and every list position is resolved against it.
	 */
	private ArrayList<ContentInfo> quanBuInfos = new ArrayList<ContentInfo>();
	private ArrayList<ContentInfo> liulanInfos = new ArrayList<ContentInfo>();
	private ArrayList<ContentInfo> xiazaiInfos = new ArrayList<ContentInfo>();
	private ArrayList<ContentInfo> tmpInfos;
	/**
	 * True from onPreExecute until onPostExecute finishes; while it is set, pull-to-refresh shows
	 * a toast instead of starting another task.
	 */
	private boolean isUpdating = false;
	/**
	 * One-shot flag: the next RefreshTask shows the progress dialog and clears the flag, so only
	 * loads that set it first show the dialog.
	 */
	private boolean isRefresh = false;
	public static final int Refresh = 8;
	/**
	 * The two results doInBackground can return; only Update_OK rebuilds the list.
	 */
	private final int Update_OK = 10;
	private final int Update_Fail = 11;
	/**
	 * Message codes for login results, handled in the handler.
	 */
	private final int LOGIN_OK = 50000;
	private final int NETWORK_ERROR = 50001;
	private final int LOGIN_FAIL = 50002;

	// 这个是全部,最近浏览，最新下载 标示的对应
	private final int quanBu = 0;
	private final int showZuiJInLiuLan = 1;
	private final int showZuiJinXiaZai = 2;

	/**
	 * Selects which cache is loaded and shown; it starts from the intent extra and is then updated
	 * by the spinner.
	 */
	private int currentShow = 0;
	/**
	 * Lets the first spinner callback pass without a reload, since onResume already starts one.
	 */
	private boolean isFirst = true;
	private DownloadReceiver mDownReceiver = new DownloadReceiver();
	private RefreshReceiver mRefreshReceiver = new RefreshReceiver();

	/**
	 * Set by each login-result branch in the handler.
	 */
	private boolean hasResponce = false;
	private boolean fromNotice = false;

	@Override
	public void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		activity = this;

		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.listactivity);

		// With no "CurrentShow" extra the page opens on the all view (0).
		currentShow = getIntent().getIntExtra("CurrentShow", 0);

		// 头部
		LinearLayout head = (LinearLayout) findViewById(R.id.head);
		HeadView headView = new HeadView(activity, spinnerStrings,
				itemSelectedListener, 6, clickListener);

		head.addView(headView.getView());
		headView.setSpinner(currentShow);

		// 底部菜单
		for (int i = 0; i < id.length; i++) {
			BottomViewInfo info = new BottomViewInfo();
			info.setIcoSelector(selector[i]);
			info.setId(id[i]);
			infos.add(info);
		}

		LinearLayout bottom = (LinearLayout) findViewById(R.id.bottom);
		BottomView bv = new BottomView(activity, infos);
		bottom.addView(bv.getView());

		db = DBHelper.getInstance(activity);

		listView = (MyListView) findViewById(R.id.listview);
		// Pull-to-refresh does not queue a second load; while isUpdating is set it only tells the
		// user a refresh is running.
		listView.setOnRefreshListener(new MyListView.OnRefreshListener() {
			public void onRefresh() {
				if (isUpdating) {
					Toast.makeText(activity, getString(R.string.zhengzaishuaxin),
							Toast.LENGTH_SHORT).show();
				} else {
					new RefreshTask().execute(new String[] {});
				}
			}
		});

		showText = (TextView) findViewById(R.id.text);
		// Hidden until initListView finds the selected list empty.
		showText.setVisibility(View.GONE);
		pdDialog = new ProgressDialog(this);
		pdDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
	}

	

	@Override
	public void onResume() {
		super.onResume();
		// Receivers are registered here and unregistered in onPause, so broadcasts are handled
		// only while the page is in the foreground.
		regReceiver();
		// Makes this resume load show the progress dialog.
		isRefresh = true;
		new RefreshTask().execute(new String[] {});
		
	}

	@Override
	public void onPause() {
		super.onPause();
		// Both receiver fields are assigned at construction and never reassigned here, so both
		// unregister calls run, matching the two registerReceiver calls in regReceiver.
		if (mDownReceiver != null) {
			unregisterReceiver(mDownReceiver);
		}
		if (mRefreshReceiver != null) {
			unregisterReceiver(mRefreshReceiver);
		}
	}

	@Override
	public boolean onContextItemSelected(MenuItem item) {

		AdapterView.AdapterContextMenuInfo Info = (AdapterView.AdapterContextMenuInfo) item
				.getMenuInfo();
		// List positions are one ahead of tmpInfos because the first row of MyListView is not a
		// data row; for example position 3 maps to tmpInfos.get(2).
		int index = Info.position - 1;
		final ContentInfo cInfo = tmpInfos.get(index);
		// Folder delete: removes the folder's files, reads its member records before
		// deleteContentRecords removes them, then reports each unfinished member through its own
		// UDSThread.
		if (item.getItemId() == DELETE4) {

			new AlertDialog.Builder(this)
					.setTitle("注意")
					.setMessage("确定要删除" + cInfo.getProductName() + "?")
					.setPositiveButton(R.string.ok,
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int whichButton) {
									try {
										Log.i("ItmeClick", "before delete content");
										FileDirectory.deleteFiles(db,
												cInfo.getProductName());
										ArrayList<ContentInfo> infos = db
												.getContentInfosByZuiJinLiuLan(cInfo
														.getProductName());
										db.deleteContentRecords(cInfo
												.getProductName());
										if (infos != null && infos.size() > 0) {
											for (ContentInfo inf : infos) {
												// Only waiting, downloading and paused members are
												// reported; finished or failed ones are skipped.
												if ((inf.getStatus() != ContentInfo.DOWN_WAIT)
														&& (inf.getStatus() != ContentInfo.DOWN_ING)
														&& (inf.getStatus() != ContentInfo.DOWN_PAUSE))
													continue;
												// 删除时中断未完成的下载
												UDSThread uds = new UDSThread(inf);
												uds.start();
												
											}
										}
										// Posting Refresh and also executing a task directly
										// starts two loads; the posted one runs after this click
										// callback returns.
										sendMsg(Refresh, null);
										new RefreshTask()
										.execute(new String[] {});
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

		} else if (item.getItemId() == PLAY4) {
			Intent intent = new Intent(activity, DuoBenActivity.class);
			intent.putExtra("FolderName", cInfo.getProductName());
			intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
			startActivity(intent);

		} else if (item.getItemId() == PLAY3) {
			// Status 3 is the state the menu labels as finished. Only then is the file opened and
			// LastAccessTime stamped with the current time.
			if (cInfo.getStatus() == 3) {

				Utils utils = new Utils();
				utils.openFile(activity, cInfo);
				db.updateContentRecord(cInfo.getProductGuid(), "LastAccessTime",
						System.currentTimeMillis());

			}
		} else if (item.getItemId() == DELETE3) {
			// Finished-item delete: removes the record and files, then reports the status on a
			// background thread.
			new AlertDialog.Builder(this)
					.setTitle("注意")
					.setMessage("确定要删除" + cInfo.getContentName() + "?")
					.setPositiveButton(R.string.ok,
							new DialogInterface.OnClickListener() {

								public void onClick(DialogInterface dialog,
										int whichButton) {
									try {
										Log.i("ItmeClick", "before delete content");
										db.deleteContentRecord(cInfo
												.getProductGuid());
										FileDirectory.deleteContent(cInfo);
										UDSThread uds = new UDSThread(cInfo);
										uds.start();
										sendMsg(Refresh, null);
										new RefreshTask()
												.execute(new String[] {});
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
		} else if (item.getItemId() == DELETE5) {
			// Resource-error delete removes only the database record; no files are touched.
			db.deleteContentRecord(cInfo.getProductGuid());
			sendMsg(Refresh, null);
			new RefreshTask().execute(new String[] {});
		} else if (item.getItemId() == DELETE6) {
			// Failed-task delete removes the files first, then the record.
			FileDirectory.deleteContent(cInfo);
			db.deleteContentRecord(cInfo.getProductGuid());
			sendMsg(Refresh, null);
			new RefreshTask().execute(new String[] {});
		} else if (item.getItemId() == CONTINUE6) {
			// The status is saved as DOWN_ING before the service gets the tag-2 intent, so the
			// next load already shows the item as downloading.
			cInfo.setStatus(ContentInfo.DOWN_ING);
			db.updateContentRecord(cInfo.getProductGuid(), "Status",
					cInfo.getStatus());

			Intent intent = new Intent();
			intent.setAction(DownloadService2.ServiceName).setPackage(ConfigInfo.PACKAGE_NOW);
			intent.putExtra("tag", 2);
			intent.putExtra("cInfo", cInfo);
			startService(intent);
			sendMsg(Refresh, null);

			new RefreshTask().execute(new String[] {});
		} else if (item.getItemId() == CONTINUE2) {

			// Reached from both the paused menu and the waiting menu, since both add CONTINUE2.
			cInfo.setStatus(ContentInfo.DOWN_ING);
			db.updateContentRecord(cInfo.getProductGuid(), "Status",
					cInfo.getStatus());

			Intent intent = new Intent();
			intent.setAction(DownloadService2.ServiceName).setPackage(ConfigInfo.PACKAGE_NOW);
			intent.putExtra("tag", 2);
			intent.putExtra("cInfo", cInfo);
			startService(intent);
			sendMsg(Refresh, null);

			new RefreshTask().execute(new String[] {});
		} else if (item.getItemId() == DELETE2) {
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
									UDSThread uds = new UDSThread(cInfo);
									uds.start();

									sendMsg(Refresh, null);
									new RefreshTask().execute(new String[] {});
								}
							})
					.setNegativeButton(R.string.cancle,
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int whichButton) {
									dialog.dismiss();
								}
							}).show();
		} else if (item.getItemId() == PAUSE1) {

			// Saves the paused status, then sends the service a tag-1 intent carrying the same
			// item.
			cInfo.setStatus(ContentInfo.DOWN_PAUSE);
			db.updateContentRecord(cInfo.getProductGuid(), "Status",
					cInfo.getStatus());
			Intent intent = new Intent();
			intent.putExtra("tag", 1);
			intent.putExtra("cInfo", cInfo);
			intent.setAction(DownloadService2.ServiceName).setPackage(ConfigInfo.PACKAGE_NOW);
			startService(intent);
			sendMsg(Refresh, null);
			new RefreshTask().execute(new String[] {});
		} else if (item.getItemId() == DELETE1) {
			new AlertDialog.Builder(this)
					.setTitle(R.string.notice)
					.setMessage("确定要删除" + cInfo.getContentName() + "?")
					.setPositiveButton(R.string.ok,
							new DialogInterface.OnClickListener() {

								public void onClick(DialogInterface dialog,
										int whichButton) {
									// The service gets the tag-1 intent before the files and
									// record are removed.
									Intent intent = new Intent();
									intent.putExtra("tag", 1);
									intent.putExtra("cInfo", cInfo);
									intent.setAction(DownloadService2.ServiceName).setPackage(ConfigInfo.PACKAGE_NOW);
									startService(intent);
									FileDirectory.deleteContent(cInfo);
									db.deleteContentRecord(cInfo
											.getProductGuid());
									sendMsg(Refresh, null);
									new RefreshTask().execute(new String[] {});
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

		} else if (item.getItemId() == PAUSE0) {

			// Waiting items are paused only in the database; no service intent is sent.
			cInfo.setStatus(ContentInfo.DOWN_PAUSE);
			db.updateContentRecord(cInfo.getProductGuid(), "Status",
					cInfo.getStatus());
			sendMsg(Refresh, null);
			new RefreshTask().execute(new String[] {});
		} else if (item.getItemId() == DELETE0) {
			new AlertDialog.Builder(this)
					.setTitle(R.string.notice)
					.setMessage("确定要删除" + cInfo.getContentName() + "?")
					.setPositiveButton(R.string.ok,
							new DialogInterface.OnClickListener() {

								public void onClick(DialogInterface dialog,
										int whichButton) {
									// Waiting-item delete removes the record only and leaves files
									// in place.
									db.deleteContentRecord(cInfo
											.getProductGuid());

									UDSThread uds = new UDSThread(cInfo);
									uds.start();
									sendMsg(Refresh, null);
									new RefreshTask().execute(new String[] {});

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
		// Always returns the superclass result, whether or not an id above matched.
		return super.onContextItemSelected(item);
	}

	/**
	 * Calls DownloadListInfoUtils.updateDownloadStatus with the fixed argument "1" on its own
	 * thread, so the call stays off the UI thread; each delete path that reports a status starts
	 * one thread per item.
	 */
	private class UDSThread extends Thread {
		private ContentInfo cInfo;

		public UDSThread(ContentInfo cInfo) {
			this.cInfo = cInfo;
		}

		@Override
		public void run() {
			super.run();
			DownloadListInfoUtils.updateDownloadStatus(cInfo, "1");
		}

	}

	// 初始化listview
	private void initListView() {

		// Must be read before setAdapter below, because the new adapter resets the scroll.
		fstPostion = listView.getFirstVisiblePosition();
		// Any currentShow other than 0 or 1 falls to the download list.
		if (currentShow == quanBu)
			tmpInfos = quanBuInfos;
		else if (currentShow == showZuiJInLiuLan)
			tmpInfos = liulanInfos;
		else
			tmpInfos = xiazaiInfos;

		// An empty list always shows showText. The hint dialog appears as well unless the user has
		// opted out through ConfigInfo.
		if (tmpInfos.size() == 0) {
			if (!ConfigInfo.getNoNotice()) {

				AlertDialog.Builder builder = new AlertDialog.Builder(this);
				builder.setTitle("小提示");

				LinearLayout layout = new LinearLayout(this);
				layout.setOrientation(LinearLayout.VERTICAL);
				ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,
						ViewGroup.LayoutParams.WRAP_CONTENT);
				layout.setLayoutParams(params);
				layout.setBackgroundColor(Color.WHITE);
				layout.setPadding(10, 10, 10, 10);

				TextView textView = new TextView(this);
				textView.setText("如果您是示例阅读的老用户,您可以前往更多-消费记录,查看过往购买记录并重新下载.");
				textView.setTextSize(20f);
				textView.setTextColor(Color.BLACK);
				textView.setLayoutParams(new ViewGroup.LayoutParams(
						ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
				layout.addView(textView);

				LinearLayout checkLayout = new LinearLayout(this);
				checkLayout.setOrientation(LinearLayout.HORIZONTAL);
				checkLayout.setLayoutParams(params);
				checkLayout.setGravity(Gravity.CENTER);

				final CheckBox checkBox = new CheckBox(this);
				checkBox.setLayoutParams(new ViewGroup.LayoutParams(
						ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
				// Pre-checked, so pressing either button without unchecking turns the hint off for
				// later visits.
				checkBox.setChecked(true);
				checkBox.setGravity(Gravity.CENTER_HORIZONTAL);
				checkLayout.addView(checkBox);

				TextView checkBoxTextView = new TextView(this);
				checkBoxTextView.setLayoutParams(new ViewGroup.LayoutParams(
						ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
				checkBoxTextView.setTextSize(20f);
				checkBoxTextView.setText("以后不再提示");
				checkBoxTextView.setTextColor(Color.BLACK);
				checkBoxTextView.setGravity(Gravity.CENTER);

				checkLayout.addView(checkBoxTextView);

				layout.addView(checkLayout);

				builder.setView(layout);

				android.content.DialogInterface.OnClickListener ckilClickListener = new android.content.DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						// The opt-out is saved on both buttons before the switch acts on which one
						// was pressed.
						if (checkBox.isChecked())
							ConfigInfo.setNoNotice(true);
						else
							ConfigInfo.setNoNotice(false);
						switch (which) {
						case DialogInterface.BUTTON_NEGATIVE:
							dialog.dismiss();
							break;
						case DialogInterface.BUTTON_POSITIVE:
							Intent intent = new Intent();
							intent.setClass(activity, BrowserActivity.class);
							String purl = "";
							try {
								// If URL building throws, purl stays the empty string and the
								// browser is still started.
								purl = URLUtil.getFomartURL(23, null);
							} catch (Exception e) {
								e.printStackTrace();
							}
							intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							intent.putExtra("url", purl);
							startActivity(intent);
							break;
						default:
							break;
						}
					}
				};

				AlertDialog dialog = builder.create();
				dialog.setButton(DialogInterface.BUTTON_POSITIVE, "重新下载",
						ckilClickListener);
				dialog.setButton(DialogInterface.BUTTON_NEGATIVE, "关闭",
						ckilClickListener);

				// Not cancelable, so the dialog can only close through a button and the checkbox
				// choice is always saved.
				dialog.setCancelable(false);

				dialog.show();

			}
			showText.setVisibility(View.VISIBLE);

		} else {
			showText.setVisibility(View.GONE);
		}

		// A new adapter is built on every successful load and given the handler.
		adapter = new BookListAdapter(activity, tmpInfos, handler);
		listView.setAdapter(adapter);
		listView.setSelection(fstPostion);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				System.out.println("onItemClick = " + arg2);
				// Same one-row offset as the context menu: row arg2 maps to tmpInfos index arg2 -
				// 1.
				ContentInfo temInfo = tmpInfos.get(arg2 - 1);
				temInfo.getLastAccessTime();
				int status = temInfo.getStatus();
				temInfo.getProgress();
				// A directory opens DuoBenActivity for that folder name; status is ignored for
				// folders.
				if (temInfo.getIsDirectory()) {
					Intent intent = new Intent(activity, DuoBenActivity.class);
					intent.putExtra("FolderName", temInfo.getProductName());
					intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
					activity.startActivity(intent);

				} else {
					if (status == ContentInfo.DOWN_DONE) {
						Utils utils = new Utils();
						utils.openFile(activity, temInfo);
						sendMsg(Refresh, null);
						new RefreshTask().execute(new String[] {});

					} else if (status == ContentInfo.DOWN_ING) {
						temInfo.setStatus(ContentInfo.DOWN_PAUSE);
						Boolean isUpdate = false;
						isUpdate = db
								.updateContentRecord(temInfo.getProductGuid(),
										"Status", temInfo.getStatus());
						System.out.println("updateContentRecord = " + isUpdate);
						// 服务停止下载
						Intent intent = new Intent();
						intent.setAction(DownloadService2.ServiceName).setPackage(ConfigInfo.PACKAGE_NOW);
						intent.putExtra("tag", 1);
						intent.putExtra("cInfo", temInfo);

						activity.startService(intent);
						sendMsg(22, null);
						new RefreshTask().execute(new String[] {});
					} else if (status == ContentInfo.DOWN_ERROR_RES
							|| status == ContentInfo.DOWN_FAIL) {// 下载出错与下载失败
						temInfo.setStatus(ContentInfo.DOWN_ING);
						db.updateContentRecord(temInfo.getProductGuid(),
								"Status", temInfo.getStatus());

						Intent intent = new Intent();
						intent.setAction(DownloadService2.ServiceName).setPackage(ConfigInfo.PACKAGE_NOW);
						intent.putExtra("tag", 2);
						intent.putExtra("cInfo", temInfo);

						activity.startService(intent);
						sendMsg(22, null);
						new RefreshTask().execute(new String[] {});
					} else if (status == ContentInfo.DOWN_PAUSE) {
						temInfo.setStatus(ContentInfo.DOWN_ING);
						db.updateContentRecord(temInfo.getProductGuid(),
								"Status", temInfo.getStatus());

						Intent intent = new Intent();
						intent.setAction(DownloadService2.ServiceName).setPackage(ConfigInfo.PACKAGE_NOW);
						intent.putExtra("tag", 2);
						intent.putExtra("cInfo", temInfo);

						activity.startService(intent);
						sendMsg(22, null);
						new RefreshTask().execute(new String[] {});
					} else if (status == ContentInfo.DOWN_WAIT) {
						temInfo.setStatus(ContentInfo.DOWN_ING);
						db.updateContentRecord(temInfo.getProductGuid(),
								"Status", temInfo.getStatus());

						Intent intent = new Intent();
						intent.setAction(DownloadService2.ServiceName).setPackage(ConfigInfo.PACKAGE_NOW);
						intent.putExtra("tag", 2);
						intent.putExtra("cInfo", temInfo);

						activity.startService(intent);
						sendMsg(22, null);
						new RefreshTask().execute(new String[] {});

					}
				}

			}
		});

		// The menu depends first on the directory flag, then on status; any status not listed here
		// gets an empty menu.
		listView.setOnCreateContextMenuListener(new View.OnCreateContextMenuListener() {

			@Override
			public void onCreateContextMenu(ContextMenu menu, View v,
					ContextMenu.ContextMenuInfo menuInfo) {
				AdapterView.AdapterContextMenuInfo Info = (AdapterView.AdapterContextMenuInfo) menuInfo;

				int index = Info.position - 1;
				System.out.println(index);

				// Uses the same position minus one offset as the click handlers.
				ContentInfo cInfo = tmpInfos.get(index);
				if (cInfo.getIsDirectory()) {
					menu.setHeaderTitle("文件夹");
					menu.add(0, PLAY4, 1, "打开");
					menu.add(0, DELETE4, 2, "删除");
				} else if (cInfo.getStatus() == 3) {
					menu.setHeaderTitle("下载完成");
					menu.add(0, PLAY3, 1, "打开");
					menu.add(0, DELETE3, 2, "删除");

				} else if (cInfo.getStatus() == 2) {
					menu.setHeaderTitle("暂停");
					System.out.println("the click status is 2;");
					menu.add(1, CONTINUE2, 1, "继续下载");
					menu.add(1, DELETE2, 2, "删除");
				} else if (cInfo.getStatus() == 1) {
					System.out.println("the click status is 1;");
					menu.setHeaderTitle("正在下载");
					menu.add(2, PAUSE1, 1, "暂停");
					menu.add(2, DELETE1, 2, "删除");
				} else if (cInfo.getStatus() == 0) {
					menu.setHeaderTitle("等待中");
					System.out.println("the click status is 0;");
					menu.add(3, CONTINUE2, 1, "继续下载");
					menu.add(3, DELETE0, 2, "删除");
				} else if (cInfo.getStatus() == ContentInfo.DOWN_ERROR_RES) {
					menu.setHeaderTitle("资源错误");
					System.out.println("the click status is 5;");
					menu.add(5, DELETE5, 1, "删除");

				} else if (cInfo.getStatus() == ContentInfo.DOWN_FAIL) {
					menu.setHeaderTitle("任务暂停");
					System.out.println("the click status is 4;");
					// The order arguments put continue (1) above delete (2), even though delete is
					// added first.
					menu.add(6, DELETE6, 2, "删除");
					menu.add(6, CONTINUE6, 1, "继续");

				}

			}
		});
	}

	/**
	 * Messages are handled on the UI thread after the current callback returns, not inside the
	 * caller.
	 */
	private void sendMsg(int flag, Object object) {

		Message msg = new Message();
		msg.what = flag;
		msg.obj = object;
		handler.sendMessage(msg);
	}

	// 每一次下载完一部分之后,重新取出列表信息
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {

			switch (msg.what) {
			// Code 22 only redraws the current adapter without reading the database; it is skipped
			// before the first adapter exists.
			case 22:

				if (adapter != null)
					adapter.notifyDataSetChanged();
				break;

			case Refresh:
				new RefreshTask().execute(new String[] {});
				break;
			// After onLoginOK, starts a reload that shows the progress dialog.
			case LOGIN_OK:
				hasResponce = true;
				new StartAndEnd().onLoginOK(activity);
				isRefresh = true;
				new RefreshTask().execute(new String[] {});

				break;

			case NETWORK_ERROR:
				hasResponce = true;
				if (pdDialog != null && pdDialog.isShowing())
					pdDialog.dismiss();
				// On a network error the dialog closes, ConfigInfo's login tag is set to 1, and a
				// toast is shown.
				ConfigInfo.setTagLogin(1);
				Toast.makeText(activity, R.string.net_error, Toast.LENGTH_SHORT)
						.show();
				break;

			case LOGIN_FAIL:
				hasResponce = true;
				if (pdDialog != null && pdDialog.isShowing())
					pdDialog.dismiss();
				// On a failed login this page is replaced by LoginActivity and finished.
				Intent i = new Intent();
				i.setClass(activity, LoginActivity.class);
				startActivity(i);
				finish();
				break;

			default:
				break;
			}
		}
	};

	private AdapterView.OnItemSelectedListener itemSelectedListener = new AdapterView.OnItemSelectedListener() {

		@Override
		public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2,
				long arg3) {
			// currentShow is updated even on the skipped first callback, so the resume load uses
			// the spinner's current index.
			currentShow = arg2;
			if (isFirst) {
				isFirst = false;
			} else {
				isRefresh = true;
				new RefreshTask().execute(new String[] {});
			}
		}

		@Override
		public void onNothingSelected(AdapterView<?> arg0) {

		}
	};

	/**
	 * The header click listener opens LocalSearchActivity with SINGLE_TOP.
	 */
	private View.OnClickListener clickListener = new View.OnClickListener() {

		@Override
		public void onClick(View arg0) {
			Intent intent = new Intent();
			intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
			intent.setClass(activity, LocalSearchActivity.class);
			startActivity(intent);
		}
	};

	/**
	 * Linear search of tmpInfos by product GUID. It returns the first matching index, or the
	 * sentinel 999 when there is no match or tmpInfos is null; with three items and the GUID at
	 * index 2, the loop returns 2. pGuid must be non-null because equals is called on it.
	 */
	private int getIndex(String pGuid) {
		int retValue = 999;
		if (tmpInfos != null) {
			for (int i = 0; i < tmpInfos.size(); i++) {
				if (pGuid.equals(tmpInfos.get(i).getProductGuid())) {
					retValue = i;
					break;
				}
			}
		}
		return retValue;
	}

	class DownloadReceiver extends BroadcastReceiver {
		public void onReceive(Context context, Intent intent) {
			LOG.LOG(4, LOGTAG, "接收到广播");
			// The broadcast carries the item under the "ContentInfo" extra. Its BreakPoint and
			// Progress are saved before the list is touched.
			ContentInfo info = (ContentInfo) intent
					.getSerializableExtra("ContentInfo");
			System.out.println("the content progress is " + info.getProgress());
			db.updateContentRecord(info.getProductGuid(), "BreakPoint",
					info.getBreakPoint());
			db.updateContentRecord(info.getProductGuid(), "Progress",
					info.getProgress());
			int index = getIndex(info.getProductGuid());
			// Skips the sentinel and any index past the current list. Directory flag and product
			// name are copied from the existing row, so the new object keeps the old row's
			// grouping values.
			if (index != 999 && tmpInfos.size() > index) {
				info.setIsDirectory(tmpInfos.get(index).getIsDirectory());
				info.setProductName(tmpInfos.get(index).getProductName());

				tmpInfos.set(index, info);

				adapter.setInfoList(tmpInfos);
			}

			// Redraws at once with the patched row, then reloads from the database.
			sendMsg(22, info);
			new RefreshTask().execute(new String[] {});
		}

	}

	class RefreshReceiver extends BroadcastReceiver {
		public void onReceive(Context context, Intent intent) {

			System.out.println("onReceive_RefreshReceiver");

			// Every refresh broadcast shows the progress dialog during its reload.
			isRefresh = true;
			new RefreshTask().execute(new String[] {});
		}

	}

	private class RefreshTask extends AsyncTask<String, Integer, Integer> {

		protected void onPreExecute() {
			// 第一步
			super.onPreExecute();
			// Runs on the UI thread before doInBackground, so isUpdating is set before any reload
			// can be checked.
			isUpdating = true;

			if (isRefresh) {

				pdDialog.setMessage(getString(R.string.initlistshow));
				pdDialog.show();
				isRefresh = false;
			}
		}

		// 第二步
		protected Integer doInBackground(String... strings) {
			LOG.LOG(4, LOGTAG, "启动线程，读取数据并初始化UI");

			if (currentShow == quanBu) // 全部的显示
			{
				// The all view returns Update_OK without a null check.
				quanBuInfos = db.getContentTotalInfos();
				return Update_OK;
			} else if (currentShow == showZuiJInLiuLan) // 最近浏览的显示
			{
				liulanInfos = db.getContentInfosByZuiJinLiuLan(null);

				// For the other two views a null query result gives Update_Fail, so initListView
				// is not called and the previous adapter stays.
				if (liulanInfos != null) {
					return Update_OK;
				}
				return Update_Fail;
			} else // 最新下载的显示//
			{
				xiazaiInfos = db.getContentInfosByZuiJinXiaZai(null);
				if (xiazaiInfos != null) {
					return Update_OK;
				}
				return Update_Fail;
			}

		}

		// 调用UI线程操作
		protected void onProgressUpdate(Integer... progress) {

		}

		// 第三步
		protected void onPostExecute(Integer result) {
			LOG.LOG(4, LOGTAG, "执行结果是:" + result);
			// Pull-to-refresh header and footer state are reset on every outcome.
			listView.onRefreshComplete();
			listView.onFooterComplete();
			listView.removeFooter(false);
			switch (result) {
				case Update_OK:
					initListView(); // 初始化适配器
					break;
				// Falls through to default: a failed load changes nothing in the list.
				case Update_Fail:

				default:
					break;
			}
			// Dismissed on every result, whether or not onPreExecute showed it, and isUpdating is
			// cleared last.
			pdDialog.dismiss();
			isUpdating = false;
		}
	}

	private void regReceiver() {
		IntentFilter intentfilter = new IntentFilter();
		// Actions are the app's package name plus ".DownloadReceiver" and ".RefreshReceiver";
		// senders must use the same strings to reach this page.
		intentfilter.addAction(getPackageName() + "." + "DownloadReceiver");
		registerReceiver(mDownReceiver, intentfilter);

		IntentFilter intentfilter1 = new IntentFilter();
		intentfilter1.addAction(getPackageName() + "." + "RefreshReceiver");
		registerReceiver(mRefreshReceiver, intentfilter1);

	}

}
