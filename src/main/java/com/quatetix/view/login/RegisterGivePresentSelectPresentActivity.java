/*
 * Downloads the list of present goods on a background thread and shows it in a single-choice list
 * with a text header and a footer that holds the next and skip buttons. The thread sorts the
 * result into three outcomes: null means a network error, an empty list means failure, and
 * anything else is success. Each outcome goes to the main-thread handler, which either ticks the
 * first item and binds the list or shows a dialog that leads to HomeActivity. Next works only when
 * the Type extra is 1 (the default) and the download succeeded. It passes the ticked product's
 * name to the contacts screen.
 */
package com.quatetix.view.login;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.rdweiba.main.R;
import com.quatetix.FileUtils.login.WB_PresentGoods_InfoUtils;
import com.quatetix.adapter.login.WB_Register_PresentAdapter;
import com.quatetix.config.XHRD_CONSTANT;
import com.quatetix.info.WB_PresentGoods_Info;
import com.quatetix.myactivity.MyActivity;
import com.quatetix.view.weiba.HomeActivity;

import java.util.ArrayList;

public class RegisterGivePresentSelectPresentActivity extends MyActivity {

	/**
	 * Becomes true only when the handler receives the success message, which is what lets the next
	 * button act.
	 */
	private boolean next_ok = false;
	private ImageButton nextButton;
	private ImageButton skipButton;
	private ArrayList<WB_PresentGoods_Info> infos;
	private boolean isFirst = true;
	private View head;
	private View foot;
	/**
	 * Value of the Type extra; when it is absent the value is 1.
	 */
	private int flag;
	private static final String LogTag = "WB_Register_GivePresent_SelectPresentActivity";
	private static final String url = XHRD_CONSTANT.XHRD_BOSSURL + "product/OrderSVR!orderProd.action";
	private static final int Net_Error = 102;

	private static final int DownPresentGoods_OK = 100;
	private static final int DownPresentGoods_Fail = 101;
	private ListView listView;
	private ProgressDialog pd;

	@Override
	public void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.setContentView(R.layout.wb_register_success);
		flag = getIntent().getIntExtra("Type", 1);
		listView = (ListView) findViewById(R.id.listview);
		listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);

		if (isFirst) {
			isFirst = false;

			head = LayoutInflater.from(RegisterGivePresentSelectPresentActivity.this).inflate(
					R.layout.wb_register_present_listitem_head, null);
			TextView title = (TextView) head.findViewById(R.id.title);
			title.setText("您还可以从下表中选取一份礼品，赠送给您手机通讯录中的好友，最多可送50位!");
			// The result is handled only after onCreate returns, because the handler runs on this
			// same main thread. That means the footer listeners, the list header and footer and pd
			// below are all set before any message is handled.
			new DownPresentGoodsThread().start();
			foot = LayoutInflater.from(RegisterGivePresentSelectPresentActivity.this).inflate(
					R.layout.wb_register_present_listitem_foot, null);
			nextButton = (ImageButton) foot.findViewById(R.id.next_button);
			nextButton.setOnClickListener(buttonListener);

			skipButton = (ImageButton) foot.findViewById(R.id.cancel_button);
			skipButton.setOnClickListener(buttonListener);

			// Header and footer are attached before initPresentList sets the adapter. The list's
			// positions therefore count the header as row 0.
			listView.addHeaderView(head);
			listView.addFooterView(foot);
		}

		pd = ProgressDialog.show(this, "请稍等.....", "正在下载数据.....");

	}

	@Override
	public void onStop() {
		super.onStop();
	}

	private View.OnClickListener buttonListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			Intent intent;
			switch (v.getId()) {
			case R.id.next_button:
				if (flag == 1 && next_ok) {
					intent = new Intent();
					String name = "";
					// Takes the name of the last ticked item. The tap handler keeps exactly one
					// item ticked, and the first item is ticked on load, so this is the user's
					// choice.
					for (WB_PresentGoods_Info info : infos) {
						if (info.getIsCheck())
							name = info.getProductName();
					}
					intent.putExtra("ProductName", name);
					intent.setClass(RegisterGivePresentSelectPresentActivity.this,
							RegisterGivePresentSelectContactsActivity.class);
					RegisterGivePresentSelectPresentActivity.this.startActivity(intent);
				}
				break;
			case R.id.cancel_button:
				intent = new Intent();
				intent.setClass(RegisterGivePresentSelectPresentActivity.this, HomeActivity.class);
				RegisterGivePresentSelectPresentActivity.this.startActivity(intent);
			}
		}
	};

	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case DownPresentGoods_OK:
				next_ok = true;
				// The first item starts out ticked, so Next has a choice even when the user taps
				// nothing.
				infos.get(0).setIsCheck(true);
				initPresentList();
				break;
			case DownPresentGoods_Fail:
				new AlertDialog.Builder(RegisterGivePresentSelectPresentActivity.this).setTitle("失败信息")
						.setMessage("获取礼品列表失败，跳转到首页")
						.setPositiveButton("确定", new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog, int which) {
								dialog.dismiss();
								Intent intent = new Intent(RegisterGivePresentSelectPresentActivity.this,
										HomeActivity.class);
								// The failure path clears the activities above HomeActivity; the
								// network-error path below starts HomeActivity with no flags.
								intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
								RegisterGivePresentSelectPresentActivity.this.startActivity(intent);
							}
						}).show();
				break;
			case Net_Error:
				new AlertDialog.Builder(RegisterGivePresentSelectPresentActivity.this).setTitle("失败信息")
						.setMessage("由于网络原因，操作失败，跳转到首页")
						.setPositiveButton("确定", new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog, int which) {
								dialog.dismiss();
								Intent intent = new Intent(RegisterGivePresentSelectPresentActivity.this,
										HomeActivity.class);
								RegisterGivePresentSelectPresentActivity.this.startActivity(intent);
							}
						}).show();
				break;
			}

			if (pd != null && pd.isShowing())
				pd.dismiss();
		}

	};

	/**
	 * Binds infos to the adapter and installs the tap handler that keeps a single item ticked. It
	 * is called only once the download has succeeded.
	 */
	private void initPresentList() {

		WB_Register_PresentAdapter adapter = new WB_Register_PresentAdapter(
				RegisterGivePresentSelectPresentActivity.this, infos);
		adapter.notifyDataSetChanged();
		listView.setAdapter(adapter);

		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
				// position 0 is the header row, the last row is the footer
				if (position != 0 && position <= infos.size()) {
					for (WB_PresentGoods_Info info : infos) {
						info.setIsCheck(false);
					}
					// Undoes the header offset: tapping list position 3 ticks infos index 2.
					infos.get(position - 1).setIsCheck(true);
				}
			}

		});

	}

	private void sendMessage(int flag) {
		Message msg = new Message();
		msg.what = flag;
		handler.sendMessage(msg);
	}

	class DownPresentGoodsThread extends Thread {
		@Override
		public void run() {
			super.run();
			// infos is written here, off the main thread, and read by the handler only after the
			// message posted below arrives.
			infos = WB_PresentGoods_InfoUtils.getPresentGoodsList();
			if (infos == null)
				sendMessage(Net_Error);
			else if (infos.size() == 0)
				sendMessage(DownPresentGoods_Fail);
			else
				sendMessage(DownPresentGoods_OK);
		}
	}

}
