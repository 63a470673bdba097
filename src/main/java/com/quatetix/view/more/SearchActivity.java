/*
 * Search entry screen: onCreate builds the header, the search box and the hot-keyword area, then
 * starts an UpdateHots thread that fills the shared infos list and reports only a response code
 * through handler. On the main thread, handler hides the progress bar and then either lays the
 * keywords out in rows with initHot or shows an error. One click listener serves the
 * sousuotiaojianbutton view, the search button and every keyword. The type chosen in
 * SearchTypeActivity comes back through onActivityResult and is sent with each search to
 * SearchResultActivity.
 */
package com.quatetix.view.more;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.rdweiba.main.R;
import com.quatetix.FileUtils.more.SearchSetInfoUtils;
import com.quatetix.info.SearchSetInfo;
import com.quatetix.log.LOG;
import com.quatetix.myactivity.MyActivity;
import com.quatetix.myview.HeadView;
import com.quatetix.utils.ResolvingErrCode;

import java.util.ArrayList;

/**
 * 
 * 搜索界面
 *
 */
public class SearchActivity extends MyActivity {
	
	
	private static final String LOGTAG = "SearchActivity";
	private Activity activity;
	/**中间部分**/
	private LinearLayout father , child_1 ;
	private TextView textView_1;
	private View progressView;
	
	/**头部**/
	private HeadView headView;
	/**
	 * Header title; replaced by the SearchName extra returned from SearchTypeActivity, so the
	 * header names the current search type.
	 */
	private String titleString = "全部";
	private EditText searchEdit;
	private ImageButton searchButton;
	/**
	 * 搜索类型：
	 * 		A:全部
	 * 		V:用户
	 * 		P:商品
	 */
	private String searchType = "A";
	/**
	 * Request code passed to startActivityForResult; onActivityResult only accepts a result that
	 * carries this same code.
	 */
	private int REQUESTCODE = 100;
	
	/**数据**/
	private ArrayList<SearchSetInfo> infos = new ArrayList<SearchSetInfo>();
	private SearchSetInfoUtils infoUtils = new SearchSetInfoUtils();
	
	/**Handler消息标识**/
	private final int NetError = 100;
	private final int UpdateOk = 101;
	private final int UpdateFail = 102;
	
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		activity = this;
		setContentView(R.layout.search);
		
		/**初始化头部**/
		LinearLayout head = (LinearLayout) findViewById(R.id.head);
		headView = new HeadView(activity , titleString, 7 
				 , clickListener);
		head.addView(headView.getView());
		searchEdit = (EditText) findViewById(R.id.search_edittext);
		searchButton = (ImageButton) findViewById(R.id.search_imagebutton);
		searchButton.setOnClickListener(clickListener);
		
		/**中部的热门关键词**/
		father = (LinearLayout) findViewById(R.id.search_linearlayout_father);
		child_1 = (LinearLayout) findViewById(R.id.search_linearlayout_child_1);
		textView_1 = (TextView) findViewById(R.id.search_textview_1);
		textView_1.setText("热门关键词:");
		textView_1.setPadding(0, 0, 20, 0);
		textView_1.setTextSize(20);
		progressView = findViewById(R.id.search_progressbar);
		progressView.setVisibility(View.VISIBLE);
		
		
		/**更新热点词**/
		new UpdateHots(true).start();
		
	}

	/**
	 * Background loader for hot keywords: it fills infos off the main thread and hands only the
	 * response code to handler, so views are touched only on the main thread. The flag picks
	 * updateSearchSetInfos (true) or getSearchSetInfos (false); onCreate passes true.
	 */
	private class UpdateHots extends Thread{

		private boolean isNet = true ;
		
		public UpdateHots(boolean is){
			isNet = is;
		}
		@Override
		public void run() {
			super.run();
			// infos is reused across runs, so it is emptied before the fill; otherwise keywords
			// from an earlier run would be laid out again.
			infos.clear();
			infos.clear();
			String rspCode ;
			if(isNet){
				rspCode = infoUtils.updateSearchSetInfos(infos);
			}else{
				rspCode = infoUtils.getSearchSetInfos(infos);
			}
			// A null code maps to NetError, any code other than the exact string 00000000 maps to
			// UpdateFail, and 00000000 maps to UpdateOk, the only case in which initHot reads
			// infos.
			if(rspCode == null){
				sendMessage(NetError, rspCode);
			}else if (! rspCode.equals("00000000")) {
				sendMessage(UpdateFail, rspCode);
			}else{
				sendMessage(UpdateOk, rspCode);
			}
		}
		
		
	}
	
	/**
	 * Created while the activity is constructed on the main thread, so handleMessage runs there
	 * and may update views in response to messages posted from UpdateHots.
	 */
	private Handler handler = new Handler(){
		public void handleMessage(android.os.Message msg) {
			String rspCode = (String) msg.obj;
			// Hidden before the switch, so the progress bar disappears on success, failure and
			// network error alike.
			progressView.setVisibility(View.GONE);
			switch (msg.what) {
			case NetError:
				Toast.makeText(activity, "网络异常，请稍候再试", Toast.LENGTH_SHORT).show();
				break;
				
			case UpdateOk:
				initHot();
				break;
				
			case UpdateFail:
				new ResolvingErrCode(activity).dealRspCode(rspCode, true, "网络获取热点词错误:");
				break;
			}
		};
	};
	
	
	/**
	 * Lays the keywords out left to right as colored, clickable TextViews. It estimates each
	 * word's pixel width from its mix of characters and starts a new horizontal row inside father
	 * when the running width would pass the screen width minus 20.
	 */
	private void initHot(){
		int width = this.getWindowManager().getDefaultDisplay().getWidth() - 20;
		
		int[] color = new int[] { 0xff87CEEB, 0xff9D0000, 0xff9D7E00
				, 0xff81009D, 0xff00739D, 0xff42009D };
		
		int textSize_childnese = 30 ;
		int textSize_English = 25 ;
		// On a 320-wide display the budget is fixed at 300 and both per-character estimates
		// shrink, so the same words are counted as narrower.
		if(this.getWindowManager().getDefaultDisplay().getWidth() == 320 ){
			textSize_childnese = 20 ;
			textSize_English = 15 ;
			width = 300 ;
		}
		
		LOG.LOG(4, LOGTAG, "width="+width);
		LinearLayout currLayout = child_1;
		int i=0;
		// The first row already holds the label, so six wide characters of space are reserved; at
		// the default size that is 6 × 30 = 180.
		int currWidth = 0 + 6*textSize_childnese ;
		LOG.LOG(4, LOGTAG, "currentWidth1 = "+currWidth);
		for(SearchSetInfo info : infos){
			String hot = info.getM_sSearchContent();
			TextView view = new TextView(this);
			int ct = chineseCount(hot);
			view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT
					, ViewGroup.LayoutParams.WRAP_CONTENT));
			view.setText(hot);
			view.setPadding(0, 0, 20, 0);
			view.setTextSize(20);
			view.setTextColor(color[i]);
			view.setOnClickListener(clickListener);
			// The index wraps to 0 after the sixth word, so the colors repeat in the same order
			// every six keywords.
			i = i + 1;
			if(i == color.length){
				i = 0;
			}
			// Example on a 480-wide screen (budget 460): from the 180 start, a two-character
			// Chinese word adds 60 to reach 240 and fits, and the 20 of padding brings it to 260.
			// A six-letter Latin word then adds 150 to reach 410, fits, and becomes 430.
			currWidth = currWidth + ct * textSize_childnese
					+ (hot.length() - ct) * textSize_English;
			LOG.LOG(4, LOGTAG, hot + "currentWidth2 = " + currWidth);
			if (currWidth <= width) {
				
				currLayout.addView(view);
				currWidth = currWidth + 20;

			} else {
				// The word that overflowed opens the new row, so the count restarts from that
				// word's own width plus padding. Continuing the example, a three-letter word at
				// 430 would reach 505, wrap, and leave the new row at 75 + 20 = 95. A word wider
				// than the budget still gets a row of its own.
				currWidth = 0;
				LinearLayout child = new LinearLayout(this);
				child.setOrientation(LinearLayout.HORIZONTAL);
				
				father.addView(child);
				
				currLayout = child;
				currLayout.addView(view);
				currWidth = currWidth + ct * textSize_childnese
						+ (hot.length() - ct) * textSize_English + 20;
				LOG.LOG(4, LOGTAG, "currentWidth2 = " + currWidth);

			}
			
		}
		
	}
	/**
	 * Counts the characters between U+4E00 and U+9FBF by testing each one-character substring
	 * against a regex; initHot uses the count to give those characters the wider estimate. An
	 * empty string gives 0, and a null string throws on length().
	 */
	public int chineseCount(String str) {
		 
		 //先设定个初始值为0
		 int count = 0 ;
		 int length = str.length();
		 for(int i=0;i<length;i++){
		 String substring = str.substring(i, i+1);
		 /**正则匹配中文，主要是这行代码使用正则匹配中文关键**/
		 if(substring.matches("[\\u4e00-\\u9fbf]+")){
		 /**为count值加1，**/
		 count++;
		 }
		 }
		 return count ;
		 //最后返回值就是这个字符串中含有中文的数量了
		}
	
	/**
	 * Wraps a flag and the response code in a Message so the worker thread can report to handler
	 * without touching views.
	 */
	private void sendMessage(int flag , String rspCode){
		Message msg = new Message();
		msg.what = flag;
		msg.obj = rspCode ;
		handler.sendMessage(msg);
	}
	
	 /**按钮监听**/
		private View.OnClickListener clickListener = new View.OnClickListener() {
			
			// Passed to the header, the search button and every keyword view; the id of the
			// clicked view decides the action.
			@Override
			public void onClick(View v) {
				switch (v.getId()) {
				case R.id.sousuotiaojianbutton:
					Intent intent = new Intent();
					intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
					intent.setClass(activity, SearchTypeActivity.class);
					// The chosen type comes back through onActivityResult;
					// FLAG_ACTIVITY_SINGLE_TOP keeps a second tap from stacking another copy on
					// top of a running one.
					startActivityForResult(intent, REQUESTCODE);
					break;
				case R.id.search_imagebutton:
					String searchWord = searchEdit.getText().toString();
					// An empty box shows a toast and starts nothing; whitespace-only input is not
					// treated as empty and is searched.
					if(searchWord.equals("")){
						Toast.makeText(SearchActivity.this, "请输入关键词", Toast.LENGTH_SHORT).show();
					}else{
						Intent intent1 = new Intent(SearchActivity.this , SearchResultActivity.class);
						intent1.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
						intent1.putExtra("searchType", searchType);
						intent1.putExtra("content", searchWord);
						startActivity(intent1);
					}
					break;
				// Any other id is taken to be a keyword TextView, and its text is searched with
				// the current searchType. A new view wired to this listener without its own case
				// would reach the cast here.
				default:
					TextView temp = (TextView) v;
					Intent intent1 = new Intent(SearchActivity.this , SearchResultActivity.class);
					intent1.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
					intent1.putExtra("searchType", searchType);
					intent1.putExtra("content", temp.getText());
					startActivity(intent1);
					break;
				}
			}
		};
		
		 @Override
		public void onActivityResult(int requestCode, int resultCode,
					Intent data) {
			 super.onActivityResult(requestCode, resultCode, data);
			 // Only a RESULT_OK reply to REQUESTCODE changes state. SearchTypeActivity attaches
			 // both extras whenever it sets RESULT_OK; the new searchType applies to later
			 // searches, and the header shows the new name.
			 if(requestCode == REQUESTCODE && resultCode == Activity.RESULT_OK){
				 searchType = data.getStringExtra("SearchType");
				 titleString = data.getStringExtra("SearchName");
				 headView.setTitle(titleString);
			 }
		}
}
