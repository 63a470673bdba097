/*
 * Shows a checkable list of followed accounts, taken from a saved list file and from the server,
 * and turns the checked entries into either a result for the caller or a one-person session.
 * onCreate starts GetInfosThread to read the saved file and, at the same time, a RefreshTask that
 * requests entries mStart to mEnd from the server. Update2V8Thread sends the same request filtered
 * by a typed name. All three replace the shared attentionInfos field. Results reach the UI through
 * mHandler messages or RefreshTask.onPostExecute, which call initListView to sort and rebind the
 * list.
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
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.Toast;

import com.rdweiba.main.R;
import com.quatetix.FileUtils.weiba.TwoAttentionListInfoUtil;
import com.quatetix.adapter.weiba.TwoAttentionListAdapter;
import com.quatetix.config.MyWbInfo;
import com.quatetix.dialog.QuatetixDialog;
import com.quatetix.info.weiba.WB_liebiao_Info;
import com.quatetix.log.LOG;
import com.quatetix.myactivity.MyActivity;
import com.quatetix.myview.MyListView;
import com.quatetix.thread.SendMessage;
import com.quatetix.utils.ParseXmlFather;
import com.quatetix.utils.SortPY_WBGuanZhu;

import java.io.File;
import java.util.ArrayList;

/**
 * 发起聊天页面
 */
public class StartSessionActivity extends MyActivity {
    
    // 获取Log标致
    private final String LOGTAG = StartSessionActivity.class.getSimpleName();
    
    private Activity activity ;
    private ImageButton cancelButton;
    private ImageButton sureButton;
    private MyListView listView ;
    
    /**
     * Shared list: GetInfosThread, RefreshTask.doInBackground and Update2V8Thread assign it off
     * the UI thread, and initListView, mHandler and the sure button read it on the UI thread; it
     * stays null until one of them assigns it.
     */
    private ArrayList<WB_liebiao_Info> attentionInfos ;
    private TwoAttentionListInfoUtil attentionUtils;
    /** 是否正在刷新 */
    private boolean isUpdating = false ;
    
    // 定义常量
    private final int Update_OK = 10;
    /**
     * RefreshTask returns these codes and SendMessage posts them to mHandler; mHandler acts only
     * on Update_OK, so Update_Fail and Net_Error messages just dismiss the progress dialog.
     */
    private final int Update_Fail= 11;
    private final int Net_Error = 29;
    /** 起始固定为1 */
    private int mStart = 1;
    /** 结束位置，每次加载更多增加10条 */
    private int mEnd = 20;
    /** 是否刷新*/
    private boolean isRefresh = false;
    /** 记录滚动条位置*/
    private int fstPostion = 1;
    /** 从动态界面的@提醒传入 */
    private boolean isFromDongTai;
    /** 进度条 */
    private ProgressDialog pdDialog ;
    
    /** 查找 */
    private EditText searchName;
    private ImageButton searchButton;
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = this;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.startsession);
        
        // When the "Feed" extra is true, confirming returns the checked names to the caller
        // instead of opening a session; it is false when the extra is absent.
        isFromDongTai = getIntent().getBooleanExtra("Feed",false);
        
        sureButton = (ImageButton)findViewById(R.id.surebutton);
        sureButton.setOnClickListener(clickListener);
        
        cancelButton = (ImageButton)findViewById(R.id.cancelbutton);
        cancelButton.setOnClickListener(clickListener);
        
        // 获取好友列表信息
        attentionUtils = new TwoAttentionListInfoUtil(MyWbInfo.getV8Id());
        
        // 初始化listView
        listView = (MyListView)findViewById(R.id.listview);
        listView.setOnRefreshListener(new MyListView.OnRefreshListener() {
            @Override
            public void onRefresh() {
                if (isUpdating){
                    Toast.makeText(activity, getString(R.string.zhengzaishuaxin), Toast.LENGTH_SHORT).show();
                }else {
                    // A pull reuses the current mStart and mEnd, so it reloads every row requested
                    // so far, not only the first 20.
                    new RefreshTask().execute(mStart,mEnd);
                    System.out.println("这里是中间listView的onRefreshListener..");
                }
            }
        });
        // 设置滚动监听
        listView.setOnFooterListener(new MyListView.OnFooterListener() {
            @Override
            public void onFoot() {
                // mEnd grows before the isUpdating check, so a footer hit during a running refresh
                // still widens the next request; for example, 20 becomes 30 and, after a second
                // hit, 40.
                mEnd = mEnd + 10;
                if (isUpdating){
                    Toast.makeText(activity, getString(R.string.zhengzaishuaxin), Toast.LENGTH_SHORT).show();
                }else {
                    new RefreshTask().execute(mStart,mEnd);
                    System.out.println("这里是OnFooterListener..");
                }
            }
        });
        
        searchName = (EditText)findViewById(R.id.search_edittext);
        searchButton = (ImageButton)findViewById(R.id.search_imagebutton);
        searchButton.setOnClickListener(clickListener);
        
        // 初始化进度条
        pdDialog = new ProgressDialog(activity);
        pdDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        
        // The saved-file read and the first server request run at the same time. isRefresh is set
        // before execute, which runs onPreExecute at once on the UI thread, so only this first
        // task shows the loading dialog.
        new GetInfosThread().start();
        isRefresh = true;
        new RefreshTask().execute(mStart,mEnd);
        System.out.println("这里是OnCreate的刷新");
        
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        LOG.LOG(Log.INFO, LOGTAG, "onPause");
    }

    @Override
    public void onStop() {
        super.onStop();
        LOG.LOG(Log.INFO, LOGTAG, "onStop");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
    
    /**
     * 获取已存入的信息
     */
    private class GetInfosThread extends Thread{
        @Override
        public void run() {
            super.run();
            // Update_OK is posted only when the file exists and holds at least one entry;
            // otherwise nothing is sent and the list waits for RefreshTask.
            File file = new File(attentionUtils.getFilePath());
            if (file.exists()){
                attentionInfos = attentionUtils.getWbLbInfos();
                if (attentionInfos.size() > 0){
                    new SendMessage(mHandler).sendMsg(Update_OK, null);
                }
            }
        }
    }
    
    /**
     * 刷新listView
     */
    private void initListView(){
        // A null or empty list shows the "no friends" toast instead of binding an adapter.
        if (null != attentionInfos && attentionInfos.size() != 0){
            // The list is sorted in place, and a new adapter is built on every call, so each
            // rebuild shows the whole current list.
            SortPY_WBGuanZhu.sort(attentionInfos);
            
            TwoAttentionListAdapter adapter = new TwoAttentionListAdapter(this, attentionInfos);
            listView.setAdapter(adapter);
            System.out.println("The listView's size is" + listView.getCount());
            System.out.println("The attentionInfos's size is" + attentionInfos.size());
            System.out.println("The mEnd size is" + mEnd);
            // Fewer entries than requested is taken as the end of the list; for example, mEnd 30
            // with 24 entries sets the no-more-entries footer.
            if (attentionInfos.size() < mEnd){
                listView.setNoInfosFoot();
            }
        }else{
            Toast.makeText(activity, "抱歉，系统没找到您的好友。", Toast.LENGTH_LONG).show();
        }
    }
    
    /**
     * 刷新ListView内容
     * 往后台发送请求，获取好友信息
     */
    private class RefreshTask extends AsyncTask<Integer, Integer, Integer>{

        // 首次刷新时显示进度条
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // This is set on the UI thread before the task starts and cleared in onPostExecute. The
            // refresh and footer listeners read it to refuse a new RefreshTask while one is running.
            isUpdating = true;
            // isRefresh is cleared here, so later pulls and footer loads run without the loading
            // dialog.
            if (isRefresh) {
                pdDialog.setMessage(getString(R.string.initlistshow));
                pdDialog.show();
                isRefresh = false;
            }
            // 记录滚动条位置
            if (listView != null){
                fstPostion = listView.getFirstVisiblePosition();
            }
        }
        
        @Override
        protected Integer doInBackground(Integer... params) {
            // The values passed to execute are not read; the request uses the mStart and mEnd
            // fields as they are when this runs, plus a null name for no filter.
            LOG.LOG(Log.INFO, LOGTAG, "启动线程，读取数据并初始化UI");
            // 获取soap内容数据
            ParseXmlFather parseXmlFather = new ParseXmlFather(attentionUtils.httpUrl, 
                    attentionUtils.getSoapContent(null, mStart, mEnd),
                    attentionUtils.getFileDir(), attentionUtils.fileName,LOGTAG);
            // 从后台获取数据
            String rspCode = parseXmlFather.parse();
            // Only "00000000" counts as success. Any other code, including null, keeps the current
            // list, or leaves an empty list if none was loaded.
            if ("00000000".equals(rspCode)) {
                // 获取用户信息
                attentionInfos = attentionUtils.getWbLbInfos();
                return Update_OK;
            }else{
                if (null == attentionInfos){
                    attentionInfos = new ArrayList<WB_liebiao_Info>();
                }
                return Update_Fail;
            }
        }
        
        @Override
        protected void onProgressUpdate(Integer... values) {
        }
        
        @Override
        protected void onPostExecute(Integer result) {
            LOG.LOG(Log.INFO, LOGTAG, "执行结果是:" + result);
            listView.onRefreshComplete();
            listView.onFooterComplete();
            // The threshold is a fixed 20 and does not follow mEnd: 15 entries call
            // removeFooter(false), while 25 call removeFooter(true).
            if (attentionInfos.size() < 20){
                listView.removeFooter(false);
            }else{
                listView.removeFooter(true);
            }
            
            // Update_OK falls through to Update_Fail, so both results rebuild the list. On failure
            // attentionInfos keeps any list already loaded, or is an empty list, in which case
            // initListView shows the "no friends" toast.
            switch(result){
            case Update_OK:
                
            case Update_Fail:
                initListView();
                break;
            }
            
            // dismiss runs after every task, including tasks whose onPreExecute did not show the
            // dialog.
            pdDialog.dismiss();
            isUpdating = false;
        }
    }
    
    /**
     * 按姓名搜索好友
     */
    private class Update2V8Thread extends Thread {
        
        /** 搜索好友 */
        private String v8Name;
        
        public Update2V8Thread(String v8Name) {
            super();
            this.v8Name = v8Name;
        }
        
        public void run() {
            super.run();
            int errorCode = 0;
            // 获取soap内容数据
            ParseXmlFather parseXmlFather = new ParseXmlFather(attentionUtils.httpUrl, 
                    attentionUtils.getSoapContent(v8Name, mStart, mEnd),
                    attentionUtils.getFileDir(), attentionUtils.fileName,LOGTAG);
            // 从后台获取数据
            String rspCode = parseXmlFather.parse();
            // 创建一个发消息对象
            SendMessage sendMessage = new SendMessage(mHandler);
            // 没法连接服务器
            if (null == rspCode) {
                errorCode = Net_Error;
                sendMessage.sendMsg(errorCode, rspCode);
                return;
            }
            // 返回正常应答码
            if ("00000000".equals(rspCode)) {
                // 获取用户信息
                attentionInfos = attentionUtils.getWbLbInfos();
                errorCode = Update_OK;
                
                // The response code travels as the message payload.
                sendMessage.sendMsg(errorCode, rspCode);
            } else {
                errorCode = Update_Fail;
                sendMessage.sendMsg(errorCode, rspCode);
            }

        }
    }
    
    /**
     * 操作更新UI的handler
     */
    private Handler mHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Every message closes the dialog first, so a search that fails or cannot connect
            // still clears the "searching" dialog.
            if(pdDialog.isShowing()){
                pdDialog.dismiss();
            }
            switch(msg.what){
            case Update_OK:
                // Uses the same fixed 20-entry footer rule as RefreshTask.onPostExecute, then
                // rebuilds the list from what the search returned.
                if (attentionInfos.size() < 20){
                    listView.removeFooter(false);
                }else{
                    listView.removeFooter(true);
                }
                initListView();
                pdDialog.dismiss();
                break;
            }
        }
    };
    
    /**
     * 监听各控件
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            switch(v.getId()){
            case R.id.surebutton:
                // Before any list has loaded, attentionInfos is null and the confirm button does
                // nothing.
                if (null != attentionInfos){
                    
                    int tmpCount = 0;
                    ArrayList<String> values = new ArrayList<String>();
                    WB_liebiao_Info myInfo = new WB_liebiao_Info();
                    // Counts the checked entries and collects their names. myInfo ends as the last
                    // checked entry, which is the only one in the single-selection case used
                    // below.
                    for (WB_liebiao_Info inf : attentionInfos){
                        if (inf.getIsCheck()){
                            tmpCount++;
                            values.add(inf.getV8Name());
                            myInfo = inf;
                        }
                    }
                    
                    // With nothing checked, an alert asks the user to choose and the screen stays
                    // open.
                    if (tmpCount == 0) {
                        new AlertDialog.Builder(activity).setTitle("请选择联系人").setMessage("您还没有选择联系人，请选择")
                                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                    }
                                }).show();
                    }else{
                        // The result path returns every checked name under "WBContacts" with
                        // RESULT_OK, whatever the count, and closes this screen.
                        if (isFromDongTai) {
                            Intent intent = new Intent();
                            intent.putStringArrayListExtra("WBContacts",values) ;
                            setResult(RESULT_OK,intent);
                            finish();
                        }else {
                            // Outside the result path only one contact may be chosen; more than
                            // one shows a one-button dialog and keeps the screen open.
                            if (tmpCount > 1){
                                new QuatetixDialog(activity).createDialogOneButton("非常抱歉", "目前只支持私聊", null);
                            }else{
                                // Opens SessionActivity for the single checked entry with its id,
                                // name and icon and a new-message count of 0, then closes this
                                // screen.
                                Intent intent = new Intent(activity,SessionActivity.class);
                                intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                                intent.putExtra("SenderId", myInfo.getV8ID());
                                intent.putExtra("V8NickName",myInfo.getV8Name());
                                intent.putExtra("NewMsgCount",0);
                                intent.putExtra("Ico", myInfo.getV8HeadIco());
                                startActivity(intent);
                                finish();
                            }
                        }
                    }
                }
                break;
            case R.id.cancelbutton:
                finish();
                break;
            case R.id.search_imagebutton:
                // The search button starts a full refresh only when the name is empty; otherwise it
                // runs the name search alone.
                System.out.println("这里是搜索按钮");
                String name = searchName.getText().toString();
                // An empty name shows a toast and starts a full refresh instead of a search thread.
                if (name != null && !name.equals("")) {
                    // A non-empty name shows the searching dialog; mHandler dismisses it when
                    // Update2V8Thread posts its result.
                    pdDialog.setMessage("正在查找...");
                    pdDialog.show();
                    new Update2V8Thread(name).start();
                }else{
                    new RefreshTask().execute(mStart,mEnd);
                    Toast.makeText(activity, "姓名不能为空", Toast.LENGTH_SHORT).show();
                }
            }
        }
    };
    
}
