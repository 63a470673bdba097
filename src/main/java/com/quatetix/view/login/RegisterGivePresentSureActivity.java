/*
 * Confirms a gift to friends chosen earlier. onCreate reads the names, phones, product name and
 * count from the intent and lists the names. Sure posts the product name and the comma-joined
 * phones to the order action on a background thread. The handler then acts on the response code on
 * the main thread. On success, each friend gets an SMS, the count and contacts are stored in
 * ConfigInfo, and the success screen opens; otherwise ResolvingErrCode reports the code.
 */
package com.quatetix.view.login;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.rdweiba.main.R;
import com.quatetix.config.ConfigInfo;
import com.quatetix.config.XHRD_CONSTANT;
import com.quatetix.myactivity.MyActivity;
import com.quatetix.phone.AddressBook;
import com.quatetix.phone.SMS;
import com.quatetix.soap.PostXML;
import com.quatetix.utils.ParseXmlFatherNoFile;
import com.quatetix.utils.ResolvingErrCode;
import com.quatetix.view.weiba.HomeActivity;

import java.util.ArrayList;

/*
 * 确认赠送：为选中的好友订购礼物，短信通知好友，然后进入赠送成功界面
 */
public class RegisterGivePresentSureActivity extends MyActivity {
	private static final String LOGTAG = "RegisterGivePresentSureActivity";
	private static final String url = XHRD_CONSTANT.XHRD_BOSSURL + "product/OrderSVR!orderProd.action";
	private static final String reqCode = "xhrd08000002";

	/**
	 * The handler reads phoneList at each index of nameList, so entry i of both lists is one
	 * friend, and phoneList must be at least as long.
	 */
	private ArrayList<String> nameList;
	private ArrayList<String> phoneList;
	private String productName;
	private int presentCount;
	private ProgressDialog pDialog;

	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// The progress dialog is dismissed before either branch, so a failure also clears it.
			pDialog.dismiss();
			String rspCode = (String) msg.obj;
			if ("00000000".equals(rspCode)) {
				ArrayList<AddressBook> books = new ArrayList<AddressBook>();
				for (int i = 0; i < nameList.size(); i++) {
					AddressBook book = new AddressBook(nameList.get(i), phoneList.get(i));
					books.add(book);
					SMS.sendSMS(RegisterGivePresentSureActivity.this, book, "我在微吧送了您一份礼物《" + productName + "》，快来看看吧！");
				}
				// Saved only after every SMS has been sent, so the success screen sees the final
				// count and contacts.
				ConfigInfo.setPresentCount(presentCount);
				ConfigInfo.setGivenContacts(books);
				startActivity(new Intent(RegisterGivePresentSureActivity.this, RegisterGivePresentSuccessActivity.class));
				finish();
			} else {
				new ResolvingErrCode(RegisterGivePresentSureActivity.this).dealRspCode(rspCode, true, "赠送失败：");
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.wb_register_give_present_sure);
		Intent intent = getIntent();
		nameList = intent.getStringArrayListExtra("NameList");
		phoneList = intent.getStringArrayListExtra("PhoneList");
		productName = intent.getStringExtra("ProductName");
		presentCount = intent.getIntExtra("PresentCount", 0);
		StringBuilder names = new StringBuilder();
		// onCreate requires the NameList extra, and each name goes on its own line of the summary.
		for (String name : nameList) {
			names.append(name).append("\n");
		}
		((TextView) findViewById(R.id.text)).setText("将《" + productName + "》赠送给以下" + nameList.size() + "位好友：\n" + names);
		findViewById(R.id.sure_button).setOnClickListener(clickListener);
		findViewById(R.id.cancel_button).setOnClickListener(clickListener);
		pDialog = new ProgressDialog(this);
	}

	private View.OnClickListener clickListener = new View.OnClickListener() {
		public void onClick(View v) {
			if (v.getId() == R.id.sure_button) {
				pDialog.show();
				new Thread() {
					@Override
					public void run() {
						StringBuilder phones = new StringBuilder();
						for (String phone : phoneList) {
							// Phones are joined without a trailing comma; for example, p1 and p2
							// give "p1,p2".
							phones.append(phones.length() == 0 ? "" : ",").append(phone);
						}
						String content = PostXML.getReqContent(null, new String[] { "productName", "phoneList" },
								new String[] { productName, phones.toString() });
						// The handler treats the value returned by parse() as the response code,
						// whatever the outcome.
						String rspCode = new ParseXmlFatherNoFile(url, PostXML.getReqPost(content, reqCode), LOGTAG).parse();
						handler.sendMessage(handler.obtainMessage(0, rspCode));
					}
				}.start();
			} else {
				Intent intent = new Intent(RegisterGivePresentSureActivity.this, HomeActivity.class);
				// Cancelling skips the order entirely and returns to an existing HomeActivity with
				// the screens above it cleared.
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent);
				finish();
			}
		}
	};
}
