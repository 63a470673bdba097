/*
 * Lets the user pick a search type and returns it to the caller. onCreate builds a header, a
 * five-entry bottom bar from the paired id and selector arrays, and a list of the three type
 * names. Tapping a row maps its position to a code and a name, sets them as the SearchType and
 * SearchName extras with RESULT_OK, and finishes; SearchActivity reads these extras in
 * onActivityResult.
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
import com.quatetix.adapter.more.MoreListAdapter;
import com.quatetix.info.myview.BottomViewInfo;
import com.quatetix.myactivity.MyActivity;
import com.quatetix.myview.BottomView;
import com.quatetix.myview.HeadView;

import java.util.ArrayList;

/**
 * 
 * 搜索类型选择
 *
 */
public class SearchTypeActivity extends MyActivity {

	private final String LOGTAG = "MoreActivity";
	private Activity activity;

	private ListView listView;
	
	/**BottomView所需参数**/
	private ArrayList<BottomViewInfo> infos = new ArrayList<BottomViewInfo>();
	/**
	 * id and selector are paired by index, and onCreate reads five entries of each, so both arrays
	 * must keep at least five.
	 */
	private int[] id = new int[] { 10 , 16
		, 12, 11 , 14};
	private int[] selector = new int[] { R.drawable.menu_shouye_selector
			, R.drawable.menu_weibaguangchang_selector
			, R.drawable.menu_qukan_selector
			, R.drawable.menu_wodeweiba_selector
			, R.drawable.menu_gengduo_selector };
	
	private String titileString = "搜索条件";
	
	/**
	 * Row order matters: onItemClick maps position 0 to A, 1 to P and 2 to V, so reordering these
	 * names without the switch would return the wrong code.
	 */
	private String[] items = { "全部", "商品", "微吧" };
	
	
	
	@Override
	public void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		activity = this;
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.searchtype);
		/**初始化头部**/
		LinearLayout head = (LinearLayout) findViewById(R.id.head);
		HeadView headView = new HeadView(activity , titileString, 10 
				, null);
		head.addView(headView.getView());
		/**初始化BottomVIew**/
		for (int i = 0; i < 5; i++) {
			// Each bottom-bar entry takes its icon and id from the same index of the two arrays.
			BottomViewInfo info = new BottomViewInfo();
			info.setIcoSelector(selector[i]);
			info.setId(id[i]);
			infos.add(info);
		}
		LinearLayout bottom = (LinearLayout) findViewById(R.id.bottom);
		BottomView bottomView = new BottomView(activity, infos);
		bottom.addView(bottomView.getView());
			
			/**初始化正中心**/
			listView = (ListView) findViewById(R.id.listview);
			
			MoreListAdapter moreListAdapter = new MoreListAdapter(activity, items, false);
			listView.setAdapter(moreListAdapter);
			listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
						long arg3) {
					String searchType;
					String searchName;
					switch (arg2) {
						case 0:
							searchType = "A";
							searchName = "全部";
							break;
						case 1:
							searchType = "P";
							searchName = "商品";
							break;
						
						case 2:
							searchType = "V";
							searchName = "微吧";
							break;
						// A position outside 0–2 returns without setting a result or finishing.
						default:
							return;
					}
					Intent intent = new Intent();
					intent.putExtra("SearchType", searchType);
					intent.putExtra("SearchName", searchName);
					// The extra keys must match the names SearchActivity reads back, or its
					// searchType and title become null.
					setResult(Activity.RESULT_OK, intent);
					SearchTypeActivity.this.finish();
				}
			});
	}

}
