/*
 * Shows one user's feed in a pull-to-refresh list. The user is named by the V8Id intent extra, and
 * the screen has a header and a five-item bottom bar whose icons depend on whether that user is
 * the signed-in one and on v8Type. onCreate starts GetInfosThread to load a cached feed file, and
 * also a RefreshTask that builds a SOAP request, parses the reply with ParseXmlFather (given
 * feedUtils' file directory and name) and then reloads feedInfos from feedUtils. Both paths end on
 * the main thread in initListView, either directly or through mHandler, and initListView rebuilds
 * the adapter. On the user's own feed, a long press offers deletion through DeleteDongTaiThread,
 * followed by a refresh on success. The fields isUpdating, isRefresh, mEnd and feedInfos are
 * shared by these tasks, threads and callbacks.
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
import com.quatetix.FileUtils.weiba.UserFeedListInfoUtils;
import com.quatetix.adapter.weiba.HomeDongTaiAdapter;
import com.quatetix.config.MyWbInfo;
import com.quatetix.dialog.QuatetixDialog;
import com.quatetix.info.myview.BottomViewInfo;
import com.quatetix.info.weiba.UserFeedInfo;
import com.quatetix.log.LOG;
import com.quatetix.myactivity.MyActivity;
import com.quatetix.myview.BottomView;
import com.quatetix.myview.HeadView;
import com.quatetix.myview.MyListView;
import com.quatetix.thread.DeleteDongTaiThread;
import com.quatetix.thread.DownPicThread;
import com.quatetix.thread.SendMessage;
import com.quatetix.utils.ParseXmlFather;
import com.quatetix.utils.ResolvingErrCode;

import java.io.File;
import java.util.ArrayList;

public class UserFeedListActivity extends MyActivity {
    private final String LOGTAG = "UserFeedListActivity";
    private Activity activity;
    private MyListView listView;
    private HomeDongTaiAdapter adapter;
    /**
     * Bottom bar entries, filled once in onCreate with five items, one per id/selector pair.
     */
    private ArrayList<BottomViewInfo> infos = new ArrayList<BottomViewInfo>();
    private UserFeedListInfoUtils feedUtils;
    // 自己的icoSelector
    private int id1[] = new int[]{10, 16, 12, 11, 14};
    /**
     * Parallel to id1: onCreate pairs selector1[i] with id1[i] for i from 0 to 4, so both arrays
     * must keep five entries in the same order.
     */
    private int selector1[] = new int[]{
        R.drawable.menu_shouye_selector, R.drawable.menu_weibaguangchang_selector,
        R.drawable.menu_qukan_selector, R.drawable.menu_wodeweiba_xz, R.drawable.menu_gengduo_selector};
    // 其他用户的icoSelector
    private int id2[] = new int[]{10, 16, 12, 11, 14};
    /**
     * Paired with id2 by index in the same way, for other users whose v8Type is not "C".
     */
    private int selector2[] = new int[]{
        R.drawable.menu_shouye_selector, R.drawable.menu_weibaguangchang_xz,
        R.drawable.menu_qukan_selector, R.drawable.menu_wodeweiba_selector, R.drawable.menu_gengduo_selector};
    // "C"类型用户的icoSelector
    private int id3[] = new int[]{10, 16, 12, 11, 14};
    /**
     * Paired with id3 by index, used when v8Type is "C".
     */
    private int selector3[] = new int[]{
        R.drawable.menu_shouye_selector, R.drawable.menu_weibaguangchang_xz,
        R.drawable.menu_qukan_selector, R.drawable.menu_wodeweiba_selector, R.drawable.menu_gengduo_selector};
    /**
     * True from RefreshTask.onPreExecute until onPostExecute; pull-to-refresh and the footer only
     * toast while it is set, but the head button, onActivityResult and Delete_Ok start a task
     * without checking it.
     */
    private boolean isUpdating = false;
    /**
     * RefreshTask returns these codes (its doInBackground writes the literals 10 and 11), and
     * Update_OK is also the message GetInfosThread sends to mHandler.
     */
    private final int Update_OK = 10;
    private final int Update_Fail = 11;
    private final int PIC_OK = 29;
    /**
     * Message codes that mHandler handles after a delete; mHandler is the handler passed to
     * DeleteDongTaiThread.
     */
    public final int Delete_Ok = 21;
    public final int Delete_Fail = 22;
    /**
     * Row range of the request; doInBackground reads these fields, not the values passed to
     * execute. mStart stays 1 and each footer load adds 10 to mEnd, so requests go 1-20, 1-30,
     * 1-40 and each load fetches the whole range again.
     */
    private int mStart = 1;
    private int mEnd = 20;
    /**
     * Set just before a task whose start should show the progress dialog; onPreExecute shows the
     * dialog and clears the flag.
     */
    private boolean isRefresh = false;
    private ProgressDialog pdDialog;
    private ArrayList<UserFeedInfo> feedInfos = new ArrayList<UserFeedInfo>();
    /**
     * First visible row, saved in onPreExecute and restored by initListView after the adapter is
     * replaced, so a reload keeps the scroll position.
     */
    private int feedFstPostion = 1;
    /**
     * Set in onCreate when the shown user is the signed-in one; only then does initListView add
     * the delete context menu.
     */
    private boolean isMy = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = this;
        // 设置显示
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.listactivity);

        String v8IdMine = MyWbInfo.getV8Id();
        String title1 = "";
        String v8Id = getIntent().getStringExtra("V8Id");
        String v8Type = getIntent().getStringExtra("v8Type");
        String v8Name = getIntent().getStringExtra("v8Name");
        String v8ico = getIntent().getStringExtra("v8Ico");

        // 初始化用户信息工具类
        feedUtils = new UserFeedListInfoUtils(v8Id, null);
        // Without an id nothing else is set up: listView, pdDialog and the tasks stay unset, and
        // only the error dialog shows.
        if (null == v8Id || v8Id.equals("")) {
            new QuatetixDialog(activity).createDialogOneButton(getString(R.string.cuowu),
                getString(R.string.idweikong), null);

        } else {
            // 如果是自己跳转过来
            if (v8Id.equals(v8IdMine)) {
                title1 = "我的微吧动态";
                for (int i = 0; i < 5; i++) {
                    BottomViewInfo vInfo = new BottomViewInfo();
                    vInfo.setIcoSelector(selector1[i]);
                    vInfo.setId(id1[i]);
                    infos.add(vInfo);
                }
                isMy = true;
            } else {
                title1 = "TA的微吧动态";
                for (int i = 0; i < 5; i++) {
                    BottomViewInfo vInfo = new BottomViewInfo();
                    // v8Type "C" picks selector3/id3; any other type picks selector2/id2.
                    if (v8Type.equals("C")) {
                        vInfo.setIcoSelector(selector3[i]);
                        vInfo.setId(id3[i]);
                    } else {
                        vInfo.setIcoSelector(selector2[i]);
                        vInfo.setId(id2[i]);
                    }
                    infos.add(vInfo);
                }
                isMy = false;
            }

            LinearLayout head = (LinearLayout) findViewById(R.id.head);
            // Clicks from the header go to clickListener, which forces a refresh with the progress
            // dialog.
            HeadView headView = new HeadView(activity, title1, 5, clickListener);
            head.addView(headView.getView());

            // 设置底栏
            LinearLayout bottom = (LinearLayout) findViewById(R.id.bottom);
            BottomView bottomView = new BottomView(activity, infos);
            bottom.addView(bottomView.getView());
            // 设置聊天跳转信息
            bottomView.setSinXinTa(v8Id, v8Name, v8ico);

            // 设置微吧动态
            listView = (MyListView) findViewById(R.id.listview);
            listView.setOnRefreshListener(new MyListView.OnRefreshListener() {

                @Override
                public void onRefresh() {
                    if (isUpdating) {
                        Toast.makeText(activity, activity.getString(R.string.zhengzaishuaxin), Toast.LENGTH_SHORT)
                            .show();
                    } else {
                        new RefreshTask().execute(mStart, mEnd);
                    }
                }
            });
            listView.setOnFooterListener(new MyListView.OnFooterListener() {
                @Override
                public void onFoot() {
                    // mEnd grows before the busy check, so a footer pull during an update still
                    // widens the range the next task will request.
                    mEnd += 10;
                    if (isUpdating) {
                        Toast.makeText(activity, activity.getString(R.string.zhengzaishuaxin), Toast.LENGTH_SHORT)
                            .show();
                    } else {
                        new RefreshTask().execute(mStart, mEnd);
                    }

                }
            });

            // Created once here; RefreshTask, the delete confirmation and mHandler all reuse this
            // one dialog.
            pdDialog = new ProgressDialog(activity);
            pdDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

            // 获取本地文件，判断文件是否存在,取出数据
            new GetInfosThread().start();

            // 刷新远程和本地数据
            isRefresh = true;
            // The cache thread and this task run at the same time; whichever finishes first shows
            // its list, and a cached Update_OK message also dismisses the dialog shown here.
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
        // A return from a started activity with request code 11 and RESULT_OK reloads the feed
        // without the progress dialog, as isRefresh is not set here.
        if (requestCode == 11 && resultCode == RESULT_OK) {
            new RefreshTask().execute(mStart, mEnd);
        }
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        AdapterView.AdapterContextMenuInfo menuInfo = (AdapterView.AdapterContextMenuInfo) item.getMenuInfo();
        // List positions are one ahead of the shown list's indexes (position 0 is not a feed entry,
        // as in onItemClick), so the entry at position i is item i - 1 of the adapter. It is taken
        // now, as a refresh may replace feedInfos before the user confirms.
        final int index = menuInfo.position - 1;
        final UserFeedInfo info = (UserFeedInfo) adapter.getItem(index);
        // 删除动态
        new AlertDialog.Builder(this).setTitle("注意").setMessage("确定要删除这条动态?").setPositiveButton(R.string.ok,
            new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int whichButton) {
                    pdDialog.setMessage("正在删除动态...");
                    pdDialog.show();
                    // The thread gets the entry taken before the dialog opened, plus mHandler; the
                    // handler's Delete_Ok and Delete_Fail cases close the progress dialog again.
                    new DeleteDongTaiThread(info, mHandler).start();
                    dialog.dismiss();
                }
            }).setNegativeButton(R.string.cancle, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }

        }).show();
        // The delete runs only from the dialog; this method returns at once with the superclass
        // result.
        return super.onContextItemSelected(item);
    }

    // 初始化listview
    private void initListView() {
        // 展示数据
        // A refresh replaces feedInfos off the main thread, so clicks read the list that is shown.
        final ArrayList<UserFeedInfo> shownInfos = feedInfos;
        // A new adapter is built on every call: from the cache load, each refresh and each PIC_OK
        // message.
        adapter = new HomeDongTaiAdapter(activity, shownInfos);
        listView.setAdapter(adapter);
        listView.setSelection(feedFstPostion);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
                LOG.LOG(4, LOGTAG, "the click item is " + arg2);
                // arg2 表示哪一条记录被点击了
                UserFeedInfo info = null;
                // Position 0 is skipped; position 3, for example, opens shownInfos item 2.
                if (arg2 - 1 >= 0) {
                    info = shownInfos.get(arg2 - 1);
                } else {
                    return;
                }
                Intent intent = new Intent();
                // FLAG_ACTIVITY_SINGLE_TOP lets an existing top instance of the detail activity
                // take the intent instead of a new one being created.
                intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                // The entry travels as an intent extra, so UserFeedInfo must stay Parcelable or
                // Serializable.
                intent.putExtra("UserFeed", info);
                intent.setClass(activity, FeedDetailActivity.class);
                startActivity(intent);
            }
        });
        if (isMy) {
            // The menu has a single item, so onContextItemSelected treats any selection as a
            // delete.
            listView.setOnCreateContextMenuListener(new View.OnCreateContextMenuListener() {

                @Override
                public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
                    menu.setHeaderTitle("删除动态");
                    menu.add("删除该条动态");
                }
            });
        }

    }

    // 查询
    private class RefreshTask extends AsyncTask<Integer, Integer, Integer> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            isUpdating = true;
            if (isRefresh) {
                pdDialog.setMessage(activity.getString(R.string.initlistshow));
                pdDialog.show();
                isRefresh = false;
            }

            if (null != listView) {
                // Saved before the background work replaces the adapter, so initListView can
                // scroll back here.
                feedFstPostion = listView.getFirstVisiblePosition();
            }

        }

        @Override
        protected Integer doInBackground(Integer... params) {
            LOG.LOG(4, LOGTAG, "启动线程，读取数据并初始化UI");

            // Reads mStart and mEnd from the activity, so a footer pull between execute and this
            // line changes the range fetched.
            String mStr = feedUtils.getUserFeedSoapContent(mStart, mEnd);
            ParseXmlFather getInfosList = new ParseXmlFather(UserFeedListInfoUtils.httpUrl, mStr, feedUtils
                .getFileDir(), feedUtils.getFileName(), LOGTAG);
            String rspStatus = getInfosList.parse();
            int flag = 10;
            // Only status "00000000" counts as success; any other value, including null, gives
            // Update_Fail and keeps the previous feedInfos.
            if ("00000000".equals(rspStatus)) {
                flag = 10;
                // feedInfos is replaced here off the main thread; the snapshot in initListView
                // keeps earlier click handlers on the list they display.
                feedInfos = feedUtils.getUserFeedList();
            } else {
                flag = 11;
            }
            return flag;
        }

        @Override
        protected void onProgressUpdate(Integer... values) {

        }

        @Override
        protected void onPostExecute(Integer result) {
            LOG.LOG(4, LOGTAG, "执行结果是:" + result);
            listView.onRefreshComplete();
            listView.onFooterComplete();
            // Fewer than 20 entries passes false to removeFooter, 20 or more passes true; 20 is
            // the first page size, so for example 12 entries gives false.
            if (feedInfos.size() < 20) {
                listView.removeFooter(false);
            } else {
                listView.removeFooter(true);
            }

            switch (result) {
                case Update_Fail:
                case Update_OK:
                    // Failure also reaches here: the list is rebuilt from whatever feedInfos holds
                    // (the cache or an earlier result), and DownPicThread starts on that list with
                    // mHandler.
                    new DownPicThread(feedInfos, mHandler).start();
                    initListView();
                    break;
                default:
                    break;
            }
            // isUpdating is cleared last, so a new pull is refused until the list has been
            // rebuilt.
            pdDialog.dismiss();
            isUpdating = false;
        }
    }

    // 获取本地保存的数据
    private class GetInfosThread extends Thread {
        @Override
        public void run() {
            super.run();
            // 判断是否存在本地文件
            if (new File(feedUtils.getFilePath()).exists()) {
                feedInfos = feedUtils.getUserFeedList();
                // An empty or missing cache sends nothing, leaving the dialog to the refresh task.
                if (feedInfos.size() > 0) {
                    new SendMessage(mHandler).sendMsg(Update_OK, null);
                }
            }
        }
    }

    /**
     * Created while the activity is built, so it runs on the main thread; the background threads
     * reach the UI only through it.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case Update_OK: {
                    initListView();
                    // This closes the initial refresh dialog as soon as the cached list is shown,
                    // even while the network request is still running.
                    pdDialog.dismiss();
                }
                    break;
                case Delete_Ok: {
                    pdDialog.dismiss();
                    Toast.makeText(activity, "删除动态成功.", Toast.LENGTH_SHORT).show();
                    // The reload after a delete shows the progress dialog again.
                    isRefresh = true;
                    new RefreshTask().execute(mStart, mEnd);
                }
                    break;
                case Delete_Fail: {
                    pdDialog.dismiss();
                    // msg.obj carries the response code string, which is handed to
                    // ResolvingErrCode along with the delete failure prefix.
                    String rsp = (String) msg.obj;
                    new ResolvingErrCode(activity).dealRspCode(rsp, true, "删除动态失败:");
                }
                    break;
                case PIC_OK: {
                    // PIC_OK only rebuilds the list and leaves the dialog alone.
                    initListView();
                }
                    break;
                default:
                    break;
            }
        }
    };

    private View.OnClickListener clickListener = new View.OnClickListener() {

        @Override
        public void onClick(View arg0) {
            // Does not check isUpdating, so a click during an update starts a second task
            // alongside the first.
            isRefresh = true;
            new RefreshTask().execute(mStart, mEnd);
        }

    };
}
