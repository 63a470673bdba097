/*
 * Shows another user's fans list or followed-accounts list. The "Type" extra picks which one, and
 * a spinner in the header switches between them. Loading runs on two paths at once: GetInfosThread
 * reads the cached file from disk and posts Update_OK through send to handler, while RefreshTask
 * requests the range mStart..mEnd over SOAP, lets ParseXmlFather store the reply, and reloads the
 * list from that store. After a successful fetch, DownPicThread downloads each head icon and then
 * posts Update_Pic so the list is rebuilt. All of these read and replace the shared fields
 * currentShow, fansInfos, attentionInfos, isUpdating and mEnd.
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
import android.widget.Toast;

import com.rdweiba.main.R;
import com.quatetix.FileUtils.FileDirectory;
import com.quatetix.FileUtils.weiba.AttentionListInfoUtil;
import com.quatetix.FileUtils.weiba.FansListInfoUtils;
import com.quatetix.adapter.weiba.AttentionAdapter;
import com.quatetix.adapter.weiba.FansAdapter;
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
import com.quatetix.utils.ParseXmlFather;
import com.quatetix.utils.URLUtil;
import com.quatetix.view.more.SearchActivity;
import com.quatetix.view.weiba.bs.BrowserActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * TA的粉丝或者关注
 */
public class OthersRelationActivity extends MyActivity {

    private Activity activity;

    private final String LOGTAG = "OthersRelationActivity";

    // 定义展示底部菜单的集合
    private ArrayList<BottomViewInfo> infos = new ArrayList<BottomViewInfo>();

    // 定义底部菜单项的id
    private int[] id = { 10, 16, 12, 11, 14 };

    // 定义底部菜单的图标选择器
    private int[] selector = { R.drawable.menu_shouye_selector,
            R.drawable.menu_weibaguangchang_xz, R.drawable.menu_qukan_selector,
            R.drawable.menu_wodeweiba_selector, R.drawable.menu_gengduo_selector };

    // 定义头部的信息内容
    private String[] spinnerStrings = { "TA的粉丝", "TA的关注" };
    private ProgressDialog pdDialog;
    private boolean isUpdating = false;

    /**
     * Both helpers are built from the viewed user's v8Id. They supply the request body, the cache
     * file location and the parsed list for their page.
     */
    private FansListInfoUtils fansUtils;
    private AttentionListInfoUtil attentionUtils;

    private MyListView listView;

    /**
     * First visible row, saved in RefreshTask.onPreExecute and restored with setSelection after
     * initListView replaces the adapter. This keeps the scroll place across reloads.
     */
    private int fansFstPostion = 1;
    private int attentionFstPostion = 1;

    /**
     * Used both as Message.what values for handler and as RefreshTask results. Update_OK therefore
     * means the same thing on both paths.
     */
    private final int Update_OK = 10;
    private final int Update_Fail = 11;
    private final int Repaint = 12;
    private final int Update_Pic = 13;

    /**
     * Requested item range. The footer listener grows mEnd by 10, so successive loads ask for
     * 1..20, then 1..30, then 1..40, and each one starts again from mStart.
     */
    private int mStart = 1;
    private int mEnd = 20;

    // 是否刷新
    private boolean isRefresh = false;

    // 当前页的显示（TA的粉丝或者关注）
    private final int ShowFans = 0;
    /**
     * currentShow takes the spinner position directly, so 0 and 1 must stay in the same order as
     * spinnerStrings.
     */
    private final int ShowAttention = 1;
    private int currentShow = 0;

    private ArrayList<ContactsInfo> fansInfos = new ArrayList<ContactsInfo>();
    private ArrayList<WB_liebiao_Info> attentionInfos = new ArrayList<WB_liebiao_Info>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = this;

        requestWindowFeature(Window.FEATURE_NO_TITLE);

        setContentView(R.layout.listactivity);

        // 获取当前页显示
        currentShow = getIntent().getIntExtra("Type", 0);

        // 定制顶部内容
        LinearLayout head = (LinearLayout) findViewById(R.id.head);
        HeadView headView = new HeadView(activity, spinnerStrings,
                itemSelectedListener, 6, clickListener);
        head.addView(headView.getView());
        // 设置spinner
        headView.setSpinner(currentShow);

        // 循环添加功能图标
        for (int i = 0; i < 5; i++) {
            BottomViewInfo info = new BottomViewInfo();
            info.setIcoSelector(selector[i]);
            info.setId(id[i]);
            infos.add(info);
        }
        // 定制底部内容

        LinearLayout bottom = (LinearLayout) findViewById(R.id.bottom);
        BottomView localBottomView = new BottomView(activity, infos);
        bottom.addView(localBottomView.getView());
        listView = (MyListView) findViewById(R.id.listview);
        listView.setOnRefreshListener(new MyListView.OnRefreshListener() {

            @Override
            public void onRefresh() {
                // The isUpdating check refuses a second load while a task is running and only
                // shows a toast.
                if (isUpdating) {
                    Toast.makeText(activity, getString(R.string.zhengzaishuaxin),
                            Toast.LENGTH_SHORT).show();
                } else {
                    new RefreshTask().execute(mStart, mEnd);
                }

            }
        });
        listView.setOnFooterListener(new MyListView.OnFooterListener() {

            @Override
            public void onFoot() {
                // mEnd is raised before the isUpdating check. A footer hit during a running load
                // still widens the range that the next load will request.
                mEnd += 10;
                if (isUpdating) {
                    Toast.makeText(activity, getString(R.string.zhengzaishuaxin),
                            Toast.LENGTH_SHORT).show();
                } else {
                    new RefreshTask().execute(mStart, mEnd);
                }

            }
        });

        pdDialog = new ProgressDialog(activity);
        pdDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        pdDialog.setMessage(getString(R.string.initlistshow));

        // The same v8Id feeds both helpers, so switching pages through the spinner queries the
        // same user.
        String v8Id = getIntent().getStringExtra("v8Id");

        fansUtils = new FansListInfoUtils(v8Id);
        attentionUtils = new AttentionListInfoUtil(v8Id);

        updateData();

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

    private void updateData() {

        // The cache read starts first so that stored data can appear while the network request is
        // still running. isRefresh is set before execute because onPreExecute reads it to decide
        // whether the progress dialog is shown.
        new GetInfosThread().start();

        isRefresh = true;
        new RefreshTask().execute(mStart, mEnd);

    }

    private class GetInfosThread extends Thread {

        @Override
        public void run() {

            switch (currentShow) {
            // The file is read only if it exists, and Update_OK is posted only when the list has
            // entries. With no cache, or an empty cache, this thread changes nothing and leaves
            // the screen to RefreshTask.
            case ShowFans:
                File fansFile = new File(fansUtils.getFilePath());
                if (fansFile.exists()) {
                    fansInfos = fansUtils.getWBFunsList();
                    if (fansInfos.size() > 0) {
                        send.sendMsg(Update_OK, null);
                    }
                }
                break;

            case ShowAttention:
                File attentionFile = new File(attentionUtils.getFilePath());
                if (attentionFile.exists()) {
                    attentionInfos = attentionUtils.getWbLbInfos();
                    if (attentionInfos.size() > 0) {
                        send.sendMsg(Update_OK, null);
                    }
                }
                break;
            }
        }

    }

    private class RefreshTask extends AsyncTask<Integer, Integer, Integer> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Set on the UI thread and cleared in onPostExecute. The refresh and footer
            // listeners read it to refuse overlapping loads.
            isUpdating = true;
            // isRefresh is cleared once used, so pull-to-refresh and footer loads run without the
            // dialog. Only updateData and the Repaint message set it first.
            if (isRefresh) {
                pdDialog.show();
                isRefresh = false;
            }

            if (listView != null) {
                if (currentShow == ShowFans) {
                    fansFstPostion = listView.getFirstVisiblePosition();
                } else if (currentShow == ShowAttention) {
                    attentionFstPostion = listView.getFirstVisiblePosition();
                }
            }
        }

        @Override
        protected Integer doInBackground(Integer... params) {
            // Stays -1 when currentShow is neither 0 nor 1. onPostExecute then takes its default
            // branch and only stops the indicators.
            int result = -1;
            LOG.LOG(4, LOGTAG, "启动线程，读取数据并初始化UI");

            // The execute arguments are not read here. The range comes from the mStart and mEnd
            // fields at the moment the request body is built.
            switch (currentShow) {
            case ShowFans:
                String soap = fansUtils.getFansSoapContent(mStart + "", mEnd
                        + "");
                ParseXmlFather parseXmlFather = new ParseXmlFather(FansListInfoUtils.url, soap, fansUtils.getFileDir(), FansListInfoUtils.fileName, "OthersRelationActivity");
                String resultCode = parseXmlFather.parse();
                // Only this exact result code counts as success. On success the list is re-read
                // from the helper, which picks up what parse stored, and any other code yields
                // Update_Fail without touching the current list.
                if ("00000000".equals(resultCode)) {
                    fansInfos = fansUtils.getWBFunsList();
                    result = Update_OK;
                }else {
                    result = Update_Fail;
                }
                break;

            case ShowAttention:
                soap = attentionUtils.getSoapContent(mStart, mEnd);
                parseXmlFather = new ParseXmlFather(attentionUtils.httpUrl, soap, attentionUtils.getFileDir(), attentionUtils.fileName, "OthersRelationActivity");
                resultCode = parseXmlFather.parse();
                if ("00000000".equals(resultCode)) {
                    attentionInfos = attentionUtils.getWbLbInfos();
                    result = Update_OK;
                }else {
                    result = Update_Fail;
                }
                break;
            }
            return result;
        }

        @Override
        protected void onProgressUpdate(Integer... values) {

        }

        @Override
        protected void onPostExecute(Integer result) {
            LOG.LOG(4, LOGTAG, "执行结果是:" + result);

            // Both the pull and footer indicators are stopped whatever the result. removeFooter
            // gets false when the current list holds fewer than 20 entries and true otherwise. For
            // example, 15 fans gives false and 30 fans gives true.
            listView.onRefreshComplete();
            listView.onFooterComplete();
            if ((currentShow == ShowFans && fansInfos.size() < 20)
                    || (currentShow == ShowAttention && attentionInfos.size() < 20)) {
                listView.removeFooter(false);
            } else {
                listView.removeFooter(true);
            }
            // Only a successful fetch rebuilds the list and starts icon downloads. A failure keeps
            // the old rows on screen.
            switch (result) {
            case Update_OK:
                initListView();
                new DownPicThread().start();
                break;

            default:
                break;
            }

            // The dialog is dismissed and isUpdating cleared on every outcome, so the refresh and
            // footer listeners accept new loads again.
            if (pdDialog.isShowing()) {
                pdDialog.dismiss();
            }
            isUpdating = false;
        }

    }

    private class DownPicThread extends Thread {

        @Override
        public void run() {
            String url = null;
            String filename = null;
            // Cases 0 and 1 match ShowFans and ShowAttention. Entries without an icon URL are
            // skipped, and each file is named from its URL inside the icon directory.
            switch (currentShow) {
            case 0:
                for (ContactsInfo inf : fansInfos) {
                    url = inf.getV8HeadIco();
                    if (url != null) {
                        filename = FileDirectory.getFileNameByURL(url);
                        HttpUtil.downPic(url, ConfigInfo.getIconPath(), filename);
                    }
                }
                break;

            case 1:
                for (WB_liebiao_Info inf : attentionInfos) {
                    url = inf.getV8HeadIco();
                    if (url != null) {
                        filename = FileDirectory.getFileNameByURL(url);
                        HttpUtil.downPic(url, ConfigInfo.getIconPath(), filename);
                    }
                }
                break;
            }

            // Sent after the loop finishes, even if there were no icons to download. The handler
            // rebuilds the list so the adapters can pick up the stored files.
            send.sendMsg(Update_Pic, "00000000");
        }
    }

    // 监听当前页切换spinner的点击
    private AdapterView.OnItemSelectedListener itemSelectedListener = new AdapterView.OnItemSelectedListener() {
        @Override
        public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2,
                long arg3) {
            // currentShow is updated before the isFirst check, so even the ignored first callback
            // sets the page.
            currentShow = arg2;
            if (isFirst) {
                isFirst = false;
            } else {
                switch (currentShow) {
                case 0:
                    // A page that already holds entries is redrawn from memory. An empty page goes
                    // through updateData, which shows the dialog and fetches again.
                    if (fansInfos != null && fansInfos.size() > 0) {
                        initListView();
                    } else {
                        updateData();
                    }
                    break;

                case 1:
                    if (attentionInfos != null && attentionInfos.size() > 0) {
                        initListView();
                    } else {
                        updateData();
                    }
                    break;
                }
            }

        }

        @Override
        public void onNothingSelected(AdapterView<?> arg0) {
        }
    };

    /**
     * Read only inside the listener callbacks, which run after construction. Its place after the
     * listener field therefore does not matter.
     */
    private boolean isFirst = true;

    // 监听搜索button的点击
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View arg0) {
            Intent intent = new Intent();
            intent.setClass(activity, SearchActivity.class);
            // FLAG_ACTIVITY_REORDER_TO_FRONT：
            // 如果设置，在任务栈中先查找同类activity，若找到，则将Intent传入该activity（即执行该activity的onNewIntent()
            // stateNotNeeded属性不须配置),如果找不到，引发普通启动
            intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
            startActivity(intent);

        }
    };

    /**
     * Receives messages from the worker threads through send. It is also passed to both adapters,
     * so the list rows can post to it too.
     */
    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {

            switch (msg.what) {
            // The cache-read result repeats onPostExecute's footer and indicator handling but
            // starts no icon download. It dismisses the dialog, which can then close before the
            // network task ends.
            case Update_OK:
                listView.onRefreshComplete();
                listView.onFooterComplete();
                if ((currentShow == ShowFans && fansInfos.size() < 20)
                        || (currentShow == ShowAttention && attentionInfos
                                .size() < 20)) {
                    listView.removeFooter(false);
                } else {
                    listView.removeFooter(true);
                }
                initListView();
                if (pdDialog.isShowing()) {
                    pdDialog.dismiss();
                }
                break;

            case Update_Pic:
                initListView();
                break;

            // Forces a full reload with the progress dialog, using the current range.
            case Repaint:
                isRefresh = true;
                new RefreshTask().execute(mStart, mEnd);
                break;
            }

        }

    };

    /**
     * Field initializers run in textual order. Keeping this after handler ensures SendMessage
     * receives an already created Handler.
     */
    private SendMessage send = new SendMessage(handler);

    /**
     * A new adapter is built on every call, including after each icon download, and the saved
     * first visible position is restored each time.
     */
    private void initListView() {

        switch (currentShow) {
        case ShowFans:
            FansAdapter mAdapter = new FansAdapter(this, fansInfos, handler, false);
            listView.setAdapter(mAdapter);
            listView.setSelection(fansFstPostion);
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                @Override
                public void onItemClick(AdapterView<?> adapter, View v,
                        int post, long id) {
                    // The click position is shifted down by one before indexing, so position 1
                    // maps to the first fans entry.
                    ContactsInfo inf = fansInfos.get(post - 1);
                    String v8Id = inf.getV8ID();
                    Intent intent = new Intent();
                    intent.setClass(activity, BrowserActivity.class);

                    String url = null;
                    HashMap<String, String> lists = new HashMap<String, String>();
                    lists.put("v8Id", v8Id);

                    try {
                        // Viewing one's own id uses format 1 with just v8Id. Any other user uses
                        // format 12 with the extra profile fields. If formatting throws, the stack
                        // trace is printed and url stays null, but the browser is still started.
                        if (v8Id.equals(MyWbInfo.getV8Id())) {
                            url = URLUtil.getFomartURL(1, lists);
                        } else {
                            HashMap<String, String> extras = new HashMap<String, String>();
                            extras.put("v8Id", v8Id);
                            extras.put("v8UserType",
                                    inf.getV8UserType());
                            extras.put("v8Name", inf.getV8NickName());
                            extras.put("v8Ico", inf.getV8HeadIco());
                            url = URLUtil.getFomartURL(12,
                                    lists, extras);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    intent.putExtra("url", url);
                    startActivity(intent);

                }
            });
            break;

        case ShowAttention:
            final AttentionAdapter mAdapter2 = new AttentionAdapter(
                    this, attentionInfos, handler, false);

            listView.setAdapter(mAdapter2);
            listView.setSelection(attentionFstPostion);
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> arg0, View arg1,
                        int arg2, long arg3) {

                    // Same offset as the fans list: position arg2 maps to index arg2 - 1.
                    WB_liebiao_Info info = attentionInfos
                            .get(arg2 - 1);
                    String v8Id = info.getV8ID();

                    Intent intent = new Intent();
                    intent.setClass(activity, BrowserActivity.class);

                    String url = null;
                    HashMap<String, String> lists = new HashMap<String, String>();
                    lists.put("v8Id", v8Id);

                    try {
                        // Same URL choice as the fans branch, here based on the followed account's
                        // fields.
                        if (v8Id.equals(MyWbInfo.getV8Id())) {
                            url = URLUtil.getFomartURL(1, lists);
                        } else {
                            HashMap<String, String> extras = new HashMap<String, String>();
                            extras.put("v8Id", v8Id);
                            extras.put("v8UserType",
                                    info.getV8UserType());
                            extras.put("v8Name", info.getV8NickName());
                            extras.put("v8Ico", info.getV8HeadIco());
                            url = URLUtil.getFomartURL(12,
                                    lists, extras);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    intent.putExtra("url", url);
                    startActivity(intent);
                }
            });
            break;
        }

    }

}
