/*
 * Runs a search from the keyword and type in the launching intent and shows the matches in a
 * pull-to-refresh list. Each load is a MyAsyncTask: onPreExecute sets isUpdating, may show the
 * progress dialog and saves the scroll position. doInBackground builds a SOAP request with
 * Search_InfoUtils, parses the reply through ParseXmlFather and stores the list on success, and
 * onPostExecute rebuilds the adapter through initList. Failure codes go through handler, which
 * shows a toast or passes the code to ResolvingErrCode.
 */
package com.quatetix.view.more;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.rdweiba.main.R;
import com.quatetix.FileUtils.more.Search_InfoUtils;
import com.quatetix.adapter.more.SearchResultAdapter;
import com.quatetix.config.MyWbInfo;
import com.quatetix.info.SearchInfo;
import com.quatetix.log.LOG;
import com.quatetix.myactivity.MyActivity;
import com.quatetix.myview.MyListView;
import com.quatetix.utils.ParseXmlFather;
import com.quatetix.utils.ResolvingErrCode;
import com.quatetix.utils.URLUtil;
import com.quatetix.view.weiba.bs.BrowserActivity;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 
 * 搜索结果
 *
 */
public class SearchResultActivity extends MyActivity {

	
	private static final String LOGTAG = "SearchResultActivity";
	private Activity activity;
	
	private EditText editText;
	private ImageButton searchButton;
	private TextView text1;
	private MyListView listView;
	/**
	 * True from onPreExecute until the end of onPostExecute; the refresh and footer listeners
	 * check it, so those two triggers do not start a second load while one is running.
	 */
	private boolean isUpdating =  false ;
	
	/**
	 * One-shot request for the progress dialog: it is set before the first load and before
	 * searches from the button and consumed in onPreExecute, so refresh and footer loads run
	 * without the dialog.
	 */
	private boolean showDialog = false ;
	
	
	private String content;
	private String searchType;
	/**
	 * Range sent to the server. startIndex stays 0 and endIndex only grows, so each load fetches
	 * the whole list from the top: 0–20 first, then 0–30 after one footer load.
	 */
	private int startIndex = 0 ;
	private int endIndex = 20 ;
	ArrayList<SearchInfo> list;
	private ProgressDialog pdDialog;
	
	/**
	 * First visible row, saved before each load and restored in initList, so that replacing the
	 * adapter does not jump the list back to the top.
	 */
	private int position = 0 ;
	/**消息标识**/
	private static final int Search_OK = 100;
	private static final int Search_Fail = 101;
	private static final int Net_Error = 102;
	
	@Override
	public void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		activity = this;
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.search_result);
		
		/**获取intent中参数**/
		Intent intent = this.getIntent();
		searchType = intent.getStringExtra("searchType");
		content = intent.getStringExtra("content");
		
		/**搜索框**/
		editText = (EditText) this.findViewById(R.id.search_edittext);
		editText.setText(content);
		editText.clearFocus();
		searchButton = (ImageButton) this.findViewById(R.id.search_imagebutton);
		searchButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				// A search started here always uses type A, whatever searchType came in the
				// intent.
				searchType = "A" ;
				content = editText.getText().toString();
				if(content.equals("")){
					Toast.makeText(SearchResultActivity.this, "关键词不能为空。", Toast.LENGTH_SHORT).show();
				}else{
					showDialog = true ;
					new MyAsyncTask().execute(startIndex , endIndex);
				}
			}
		});
		
		/**搜索结果条数**/
		text1 = (TextView) this.findViewById(R.id.search_result_text1);
		
		listView = (MyListView) this.findViewById(R.id.search_result_listview);
		
		listView.setOnRefreshListener(new MyListView.OnRefreshListener() {
			
			@Override
			public void onRefresh() {
				if(isUpdating){
					Toast.makeText(activity, getString(R.string.zhengzaishuaxin), Toast.LENGTH_SHORT).show();
				}else{
					new MyAsyncTask().execute(startIndex , endIndex);
				}
			}
		});
		
		listView.setOnFooterListener(new MyListView.OnFooterListener() {
			
			@Override
			public void onFoot() {
				// Widens the requested range by ten before loading; the list is then fetched again
				// from startIndex with the larger end.
				endIndex = endIndex + 10 ;
				if(isUpdating){
					Toast.makeText(activity, getString(R.string.zhengzaishuaxin), Toast.LENGTH_SHORT).show();
				}else{
					new MyAsyncTask().execute(startIndex , endIndex);
				}
				
			}
		});
		
		
		text1.setText("0");
		text1.setTextColor(Color.RED);
		
		/**进度条初始化**/
		pdDialog = new ProgressDialog(this);
		pdDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		pdDialog.setMessage("正在查询...");
		
		showDialog = true ;
		new MyAsyncTask().execute(startIndex , endIndex);
		
		
	}

	
	/**
	 * One load cycle. Results pass through the list field; the task's return value carries only
	 * the message flag.
	 */
	private class MyAsyncTask extends AsyncTask<Integer, Integer, Integer>{

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			isUpdating = true ;
			if(showDialog){
				if(!pdDialog.isShowing()){
					pdDialog.show();
				}
				showDialog = false ;
			}
			if(listView != null){
				position = listView.getFirstVisiblePosition();
			}
		
		}

		@Override
		protected Integer doInBackground(Integer... arg0) {
			Search_InfoUtils searchUtils = new Search_InfoUtils();
			String url = searchUtils.getUrl();
			// The two integers given to execute() are the start and end of the requested range.
			String soapContent = searchUtils.getSoapContent(content, searchType, arg0[0], arg0[1]);
			ParseXmlFather parseXmlFather = new ParseXmlFather(url, soapContent , searchUtils.getFileDir()
					, searchUtils.getfileName() , searchUtils.getLogTag());
			String rspCode = parseXmlFather.parse();
			// On a null or non-success code, the error is posted to handler and the flag is
			// returned. onPostExecute then still closes the dialog and clears isUpdating but
			// leaves the previous list on screen.
			if(rspCode == null){
				sendMessage(Net_Error, rspCode);
				return Net_Error;
			}else if(!rspCode.equals("00000000")){
				sendMessage(Search_Fail, rspCode);
				return Search_Fail;
			}else{
				// Assigned on the worker thread and read on the main thread in onPostExecute,
				// which AsyncTask runs after doInBackground returns.
				list = searchUtils.getSearchResult();
				return Search_OK;
			}
		}

		@Override
		protected void onPostExecute(Integer result) {
			listView.onRefreshComplete();
			listView.onFooterComplete();
			// Passes true to removeFooter when the fetched list holds at least 20 items, and false
			// when the list is null or shorter.
			if(list != null 
			   && list.size() >= 20){
				listView.removeFooter(true);
			}else{
				listView.removeFooter(false);
			}
			switch (result) {
				case Search_OK:
					initList();
					break;
	
				default:
					break;
				}
			// Dismissed after every load, including failures and loads that never showed it.
			pdDialog.dismiss();
			isUpdating = false ;
		}
		
	}
	
	/**
	 * Rebuilds the adapter from the fetched list, shows its size as the result count, and wires
	 * item clicks to open BrowserActivity with a URL built by URLUtil.
	 */
	private void initList(){
		text1.setText(String.valueOf(list.size()));
		SearchResultAdapter adapter = new SearchResultAdapter(this, list);
		listView.setAdapter(adapter);
		
		listView.setSelection(this.position);
		
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int postion,
					long arg3) {
				// Row 0 of the list view is skipped and other positions are shifted down by one to
				// index list, so a tap on row 0 does nothing.
				if(postion - 1 >= 0){
					SearchInfo inf = list.get(postion - 1);
					LOG.LOG(4, LOGTAG , "the postion is "+postion+" the infoType is "+inf.getInfoType());
					// Type P builds the URL from the product id, the category and the name. Type V
					// builds it from the user id, using format 1 when the id equals
					// MyWbInfo.getV8Id() and 12 otherwise. Any other type is ignored.
					if(inf.getInfoType().equals("P")){
						LOG.LOG(4, LOGTAG, "用户类型  P");
						Intent intent = new Intent( SearchResultActivity.this , BrowserActivity.class);
						intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						HashMap<String , String > urlData = new HashMap<String , String >();
						urlData.put("productId", inf.getInfoId());
						urlData.put("consistType", inf.getConsisType());
						HashMap<String , String> jsBridgeData = new HashMap<String , String >();
						jsBridgeData.put("productId", inf.getInfoId());
		            	jsBridgeData.put("categoryId",inf.getConsisType());
		            	jsBridgeData.put("productName", inf.getName());
		            	String url = null ;
						try {
							// If formatting throws, url stays null and BrowserActivity is still
							// started with a null url extra.
							url = URLUtil.getFomartURL(7, urlData, jsBridgeData);
						} catch (Exception e) {
							e.printStackTrace();
						}
		            	intent.putExtra("url",url);
		            	startActivity(intent);
					}else if(inf.getInfoType().equals("V")){
						LOG.LOG(4, LOGTAG, "用户类型  V");
						String v8Id = inf.getInfoId();
						Intent i = new Intent();
						i.setClass(SearchResultActivity.this,BrowserActivity.class);
						i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						
						HashMap<String, String> urlData = new HashMap<String , String>();
						urlData.put("v8Id", v8Id);
						
						HashMap<String , String > jsBridgeData = new HashMap<String , String>();
						jsBridgeData.put("v8Id", v8Id);
						jsBridgeData.put("v8UserType",inf.getInfoType());
						jsBridgeData.put("v8Name", inf.getName());
						jsBridgeData.put("v8Ico", "");
						String url = null ;
						try {
							if(v8Id.equals(MyWbInfo.getV8Id())){
								url = URLUtil.getFomartURL(1, urlData, jsBridgeData);
							}else{
								url = URLUtil.getFomartURL(12, urlData, jsBridgeData);
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
						i.putExtra("url", url);
						startActivity(i);
					}
				}
			}
		});
	}
	
	private void sendMessage(int flag , String rspCode){
		Message msg = new Message();
		msg.what = flag;
		msg.obj = rspCode ;
		handler.sendMessage(msg);
	}
	/**
	 * Receives the error flags posted from doInBackground; it runs on the main thread, so toasts
	 * and ResolvingErrCode can touch the UI.
	 */
	private Handler handler = new Handler(){
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case Search_OK:
				initList();
				break;
			case Search_Fail:
				String rspCode = (String) msg.obj;
				new ResolvingErrCode(activity).dealRspCode(rspCode, true, "搜索失败:");
				break;
			case Net_Error:
				Toast.makeText(SearchResultActivity.this, "由于网络原因搜索失败，请稍后重试", Toast.LENGTH_SHORT).show();
				break;
				
			}
		};
	};
}
