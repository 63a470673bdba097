/*
 * Shows a reminder centre that lists counts of new chats, friend updates, replies and @-mentions,
 * with a header and a five-button bottom bar. The list is rebuilt from IMessageManageImpl and
 * ConfigInfo on every onResume and whenever the header's refresh listener fires. Tapping a row
 * reads its "Type" and starts the matching screen.
 */
package com.quatetix.view.more;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.rdweiba.main.R;
import com.quatetix.adapter.more.InformationCentreAdapter;
import com.quatetix.chat.IMessageManageImpl;
import com.quatetix.config.ConfigInfo;
import com.quatetix.info.myview.BottomViewInfo;
import com.quatetix.myactivity.MyActivity;
import com.quatetix.myview.BottomView;
import com.quatetix.myview.HeadView;
import com.quatetix.view.weiba.ChatListActivity;
import com.quatetix.view.weiba.HomeActivity;
import com.quatetix.view.weiba.RelationActivity;

import java.util.ArrayList;
import java.util.HashMap;

public class InformationCentreActivity extends MyActivity {
	
	private final String LOGTAG="InformationCentreActivity";
	
	private Activity activity;
	
	/**
	 * Filled once in onCreate with one entry per bottom button.
	 */
	private ArrayList<BottomViewInfo> infos = new ArrayList<BottomViewInfo>();
	
	//提醒列表
	private ListView listView;
	
	
	//底部按钮 ID
	private int[] id={10,16,12,11,14};
	//底部按钮背景图
	private int[] selector = {R.drawable.menu_shouye_selector,
			R.drawable.menu_weibaguangchang_selector,
			R.drawable.menu_qukan_selector,
			R.drawable.menu_wodeweiba_selector,
			R.drawable.menu_gengduo_selector};
	
	//标题
	private String titileString="信息中心";
	
	//提醒列表
	private ArrayList<HashMap<String,String>> tiXingList;

	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		activity = this;
		
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		
		setContentView(R.layout.informationcentre);
		
		//初始化头部标题
		LinearLayout head = (LinearLayout) findViewById(R.id.head);
		// Passing refreshListener lets the header rebuild the list on demand.
		HeadView headView = new HeadView(activity,titileString,5,refreshListener);
		head.addView(headView.getView());
		
		//初始化底部按钮
		for (int i = 0; i < 5 ; i++) {
			// Pairs id[i] with selector[i] by position, so both arrays must stay in the same order
			// and hold at least five entries.
			BottomViewInfo info = new BottomViewInfo();
			info.setIcoSelector(selector[i]);
			info.setId(id[i]);
			infos.add(info);
		}
		LinearLayout bottom =(LinearLayout) findViewById(R.id.bottom);
		BottomView bottomView = new BottomView(activity, infos );
		bottom.addView(bottomView.getView());
		
		listView = (ListView) findViewById(R.id.listview);
	}
	
	@Override
    public void onResume() {
        super.onResume();
        
        // The counts are reloaded on every resume, so they are current when the user comes back
        // from a target screen.
        initList();
    }
	
    //标题栏刷新
  	private View.OnClickListener refreshListener = new View.OnClickListener() {
  		@Override
  		public void onClick(View v) {
  			initList();	
  		}
  	};	
	
	/**
	 * Each call builds a fresh list and adapter and registers the click listener again. The
	 * listener reads the tiXingList field at click time, so it always sees the latest list.
	 */
	private void initList() {
		getTiXing();
		InformationCentreAdapter adapter = new InformationCentreAdapter(this, tiXingList);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Every row from getTiXing has a "Type" of sms, friendsApp, feedRe or feedAt, and
				// each of those has a branch below.
				String type = tiXingList.get(position).get("Type");
				Intent intent = new Intent();
				//好友的各类提醒
				if (type.equals("friendsApp")) {
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					intent.setClass(activity, RelationActivity.class);
					// The target screen receives an int "Type" extra alongside the class.
					intent.putExtra("Type", 2);
				}else if (type.equals("msg")) {
					// A "msg" row starts nothing.
					return;
				}else if (type.equals("sms")) {
					// REORDER_TO_FRONT brings an existing ChatListActivity forward instead of
					// stacking a new one.
					intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
					intent.setClass(activity, ChatListActivity.class);
				}else if (type.equals("feedRe")) {
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					intent.setClass(activity, HomeActivity.class);
					intent.putExtra("Type", 2);
				}else if (type.equals("feedAt")) {
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					intent.setClass(activity, HomeActivity.class);
					intent.putExtra("Type", 1);
				}
				startActivity(intent);
			}

			
		});

	}
	
	private void getTiXing() {
		// Builds a new list on each call, in the fixed order sms, friendsApp, feedRe, feedAt. The
		// adapter and click handler see that order.
		tiXingList = new ArrayList<HashMap<String,String>>();
		HashMap<String,String> map;
		//获取新聊天数目
		int sms = IMessageManageImpl.getNewDHChatCount();
		map = new HashMap<String,String>();
		map.put("Type", "sms");
		// The chat count is an int and is turned into a string, for example 3 becomes "3". The
		// other counts are stored exactly as ConfigInfo returns them.
		map.put("Value", String.valueOf(sms));
		tiXingList.add(map);
		//获取好友动态提醒
		String friendApp = ConfigInfo.getFriendAppCount();
		map = new HashMap<String,String>();
		map.put("Type", "friendsApp");
		map.put("Value", friendApp);
		tiXingList.add(map);
		//获取被回复数
		String feedRe = ConfigInfo.getFeedReCount();
		map = new HashMap<String,String>();
		map.put("Type", "feedRe");
		map.put("Value", feedRe);
		tiXingList.add(map);
		//获取被@数
		String feedAt = ConfigInfo.getFeedAtCount();
		map = new HashMap<String,String>();
		map.put("Type", "feedAt");
		map.put("Value", feedAt);
		tiXingList.add(map);
	}
}
