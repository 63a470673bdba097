/*
 * Shows the goods details passed as a JSON object in the JSON extra. Each key other than the
 * coupon-number key becomes a "key:value" row handed to GoodsShowAdapter. The coupon number is
 * shown separately in goodsNum, and its label shows an empty number when the key is absent.
 */
package com.quatetix.view.local;

import android.os.Bundle;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.rdweiba.main.R;
import com.quatetix.adapter.local.GoodsShowAdapter;
import com.quatetix.myactivity.MyActivity;
import com.quatetix.myview.HeadView;

import java.util.Arrays;
import java.util.Iterator;

import org.json.JSONObject;

public class GoodsShowActivity extends MyActivity{
	private final String TAG = "GoodsShowActivity";
	private TextView goodsNum;
	private ListView listView;
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.goodsshow);
		LinearLayout head = (LinearLayout) findViewById(R.id.head);
		HeadView headView = new HeadView(this, "", 10, null);
		head.addView(headView.getView());
		String json = getIntent().getStringExtra("JSON");
		goodsNum = (TextView) findViewById(R.id.goodsnum);
		listView = (ListView) findViewById(R.id.listview);
		String[] keys = null;
		// Stays as five null entries if the JSON cannot be parsed, and the adapter then receives
		// those.
		String[] values = new String[5];
		String num = "";
		try {
			JSONObject jObject = new JSONObject(json);
			Iterator<String> iKeys = jObject.keys();
			keys = new String[jObject.length()];
			// Sized to all keys, but the coupon key is skipped, so the array is trimmed to the
			// filled rows after the loop. For example, four keys give three rows.
			values = new String[jObject.length()];
			int i =0;
			while (iKeys.hasNext()) {
				String key = iKeys.next();
				// The coupon key is kept out of the rows and does not advance i.
				if (key.equals("优惠券号码")) {
					num = jObject.getString(key);
					continue;
				}
				keys[i] = key;
				values[i] = key + ":" + jObject.getString(key) ;
				i++;
			}
			values = Arrays.copyOf(values, i);
		} catch (Exception e) {
			e.printStackTrace();
		}
		goodsNum.setText("优惠券号码:"+num);
		GoodsShowAdapter adapter = new GoodsShowAdapter(this, values);
		listView.setAdapter(adapter);
	}
	
}
