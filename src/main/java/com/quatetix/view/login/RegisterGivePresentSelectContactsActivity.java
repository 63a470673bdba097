/*
 * Lets the user tick phone contacts to receive a present. A background thread loads the contacts
 * into the shared contacts field while a progress dialog shows, then posts a message to the
 * main-thread handler, which fills the list or shows an error dialog that leads to HomeActivity.
 * Row taps toggle a contact and adjust presentCount, which starts from ConfigInfo; the search
 * button swaps contacts and the adapter for the search results. Confirm gathers the ticked
 * contacts and hands them on to RegisterGivePresentSureActivity, and leaving the screen finishes
 * it.
 */
package com.quatetix.view.login;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.Toast;

import com.rdweiba.main.R;
import com.quatetix.adapter.login.ContactsAdapter;
import com.quatetix.config.ConfigInfo;
import com.quatetix.dialog.QuatetixDialog;
import com.quatetix.log.LOG;
import com.quatetix.myactivity.MyActivity;
import com.quatetix.phone.Contact;
import com.quatetix.phone.ContactUtils;
import com.quatetix.view.weiba.HomeActivity;

import java.util.ArrayList;

public class RegisterGivePresentSelectContactsActivity extends MyActivity {

	/**
	 * Shared by the loader thread, the search button, row taps and Confirm. Each of them reads or
	 * replaces whatever list this field currently holds.
	 */
	private ArrayList<Contact> contacts = new ArrayList<Contact>();
	private ProgressDialog pd;
	private ContactUtils contactUtils;
	private ContactsAdapter adapter;
	private ListView listView;

	private static final int GetContacts_OK = 100;
	private static final int GetContacts_Error = 101;

	private ImageButton sureBbutton;
	private ImageButton cancelButton;
	private EditText searchName;
	private ImageButton searchButton;
	private String productName;

	private static final String LogTag = "RegisterGivePresentSelectContactsActivity";
	/**
	 * Running total of presents: it starts from ConfigInfo.getPresentCount() and is raised or
	 * lowered by one on each row tap that changes a tick.
	 */
	private int presentCount;
	/**
	 * Only ever read by initListView; it keeps its default 0, so the list opens at its first row.
	 */
	private int startIndex;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.setContentView(R.layout.wb_register_give_present_select_contacts);
		contactUtils = new ContactUtils(this);
		this.productName = getIntent().getStringExtra("ProductName");
		presentCount = ConfigInfo.getPresentCount();
		sureBbutton = (ImageButton) findViewById(R.id.sure_button);
		sureBbutton.setOnClickListener(btnClickListener);
		cancelButton = (ImageButton) findViewById(R.id.cancel_button);
		cancelButton.setOnClickListener(btnClickListener);
		listView = (ListView) findViewById(R.id.listview);
		searchName = (EditText) findViewById(R.id.search_name);
		searchButton = (ImageButton) findViewById(R.id.search_button);
		searchButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				String name = searchName.getText().toString();
				if (name == null || name.equals("")) {
					Toast.makeText(RegisterGivePresentSelectContactsActivity.this, "姓名不能为空", Toast.LENGTH_SHORT).show();
					return;
				} else {
					// Replaces the loaded list outright. From here on, Confirm and row taps work
					// on the search result, not on the full contact list.
					contacts = contactUtils.search(name);
					if (contacts == null || contacts.size() == 0) {
						Toast.makeText(RegisterGivePresentSelectContactsActivity.this, "未查到您要查找的联系人，请重新输入。", Toast.LENGTH_SHORT)
								.show();
					}
					adapter = new ContactsAdapter(RegisterGivePresentSelectContactsActivity.this, contacts);
					listView.setAdapter(adapter);

				}
			}

		});

		// The dialog stays up until the handler processes the loader's message or onDestroy runs.
		pd = ProgressDialog.show(this, "请稍等....", "正在读取手机通讯录，请稍等...");
		// Reading the address book runs off the main thread, so the screen stays responsive while
		// it loads.
		new ShowContactsThread().start();

	}

	private View.OnClickListener btnClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			Intent ii;
			switch (v.getId()) {
			case R.id.sure_button:
				ArrayList<String> nameList = new ArrayList<String>();
				ArrayList<String> phoneList = new ArrayList<String>();
				ArrayList<String> ids = new ArrayList<String>();
				// Only contacts whose flag is on are collected. The three lists are filled side by
				// side, so index i in each refers to the same contact.
				for (Contact c : contacts) {
					if (c.isbIsOn()) {
						nameList.add(c.getsName());
						phoneList.add(c.getsPhone());
						ids.add(c.getsId());
					}
				}
				// Nothing ticked: a prompt is shown and the user stays on this screen.
				if (nameList.size() == 0 || nameList.size() != phoneList.size()) {
					new AlertDialog.Builder(RegisterGivePresentSelectContactsActivity.this).setTitle("请选择好友")
							.setMessage("您还没有选择联系人好友，请选择").setPositiveButton("确定", new DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface dialog, int which) {
									dialog.dismiss();
								}
							}).show();

				} else {
					if (ids.size() != 0)
						ConfigInfo.setContacts(ids);
					ii = new Intent(RegisterGivePresentSelectContactsActivity.this,
							RegisterGivePresentSureActivity.class);
					// If a RegisterGivePresentSureActivity is already in the task, it is brought
					// forward instead of a second one being stacked.
					ii.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
					ii.putStringArrayListExtra("NameList", nameList);
					ii.putStringArrayListExtra("PhoneList", phoneList);
					ii.putExtra("ProductName", productName);
					// The count goes on as it stands after the taps on this screen, for example 5
					// when the user started at 3 and ticked two contacts.
					ii.putExtra("PresentCount", presentCount);
					RegisterGivePresentSelectContactsActivity.this.startActivity(ii);
				}

				break;
			case R.id.cancel_button:
				ii = new Intent(RegisterGivePresentSelectContactsActivity.this, HomeActivity.class);
				// CLEAR_TOP removes every activity above an existing HomeActivity, so this screen
				// and the steps before it are dropped.
				ii.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
				RegisterGivePresentSelectContactsActivity.this.startActivity(ii);
				RegisterGivePresentSelectContactsActivity.this.finish();
				break;
			}
		}

	};

	private class ShowContactsThread extends Thread {

		@Override
		public void run() {
			super.run();
			// The loader treats a null result as an error and anything else, even an empty list,
			// as success. initListView then handles the empty case.
			contacts = contactUtils.getContactsSortedWithSelect();
			if (contacts == null) {
				sendMsg(GetContacts_Error);
			} else {
				sendMsg(GetContacts_OK);
			}

		}

	}

	/**
	 * Created during field initialisation on the main thread, so it may touch views. The progress
	 * dialog is dismissed after every message it handles, or by onDestroy once the screen is
	 * finishing.
	 */
	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			// A finished screen, as onStop leaves it, can no longer show a dialog.
			if (isFinishing()) {
				return;
			}
			switch (msg.what) {
			case GetContacts_OK:
				initListView();
				break;
			case GetContacts_Error:
				new AlertDialog.Builder(RegisterGivePresentSelectContactsActivity.this).setTitle("提示")
						.setMessage("获取通讯录错误，跳转到主页")
						.setPositiveButton("确定", new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog, int which) {
								// SINGLE_TOP with CLEAR_TOP reuses the HomeActivity instance left
								// on top, instead of recreating it.
								Intent ii = new Intent(RegisterGivePresentSelectContactsActivity.this, HomeActivity.class);
								ii.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
								RegisterGivePresentSelectContactsActivity.this.startActivity(ii);
								dialog.dismiss();
								RegisterGivePresentSelectContactsActivity.this.finish();
							}
						}).show();

			// The error case falls through here. That only skips to the dismissal of the progress
			// dialog below.
			default:
				break;
			}
			if (pd.isShowing())
				pd.dismiss();
		}

	};

	/**
	 * Runs on the main thread once loading has finished. An empty or null list sends the user home
	 * through a dialog; otherwise it binds the adapter and the tap handling.
	 */
	private void initListView() {
		if (contacts == null || contacts.size() == 0) {

			new AlertDialog.Builder(RegisterGivePresentSelectContactsActivity.this).setTitle("提示")
					.setMessage("您的通讯录为空或所有联系人都已送过。跳转到主页")
					.setPositiveButton("确定", new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							Intent ii = new Intent(RegisterGivePresentSelectContactsActivity.this, HomeActivity.class);
							ii.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
							RegisterGivePresentSelectContactsActivity.this.startActivity(ii);
							dialog.dismiss();
							RegisterGivePresentSelectContactsActivity.this.finish();
						}
					}).show();

		} else {
			adapter = new ContactsAdapter(RegisterGivePresentSelectContactsActivity.this, contacts);
			listView.setAdapter(adapter);
			listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
					LOG.LOG(Log.INFO, "Test", position + "is clicked");
					// Above 200 the dialog is shown and the tick, presentCount and the adapter are
					// left unchanged.
					if (presentCount > 200) {
						new QuatetixDialog(RegisterGivePresentSelectContactsActivity.this).createDialogOneButton("非常抱歉",
								"只能选择200位好友", null);
					} else {
						// Flips the tapped contact and moves the count to match. Example: at 3,
						// ticking an unticked contact gives 4, and tapping it again gives 3.
						contacts.get(position).setbIsOn(!contacts.get(position).isbIsOn());
						if (contacts.get(position).isbIsOn())
							presentCount++;
						else
							presentCount--;

						// Redraws the rows so the changed tick shows; the adapter holds the same
						// list that was just changed.
						adapter.notifyDataSetChanged();
					}
				}

			});
			listView.setSelection(startIndex);
		}
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onRestart() {
		super.onRestart();
	}

	@Override
	public void onStop() {
		super.onStop();
		RegisterGivePresentSelectContactsActivity.this.finish();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Covers the case where the screen finishes before the handler dismissed the dialog, for
		// example when a load ends after onStop. The dialog window must not outlive the activity.
		if (pd != null && pd.isShowing()) {
			pd.dismiss();
		}
	}

	/**
	 * Called from the loader thread. The handler was built on the main thread, so handleMessage
	 * runs there and may touch views.
	 */
	private void sendMsg(int flag) {
		Message msg = new Message();
		msg.what = flag;
		handler.sendMessage(msg);
	}

}
