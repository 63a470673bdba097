/*
 * Shows one conversation with the sender id passed in the intent, keeping the displayed messages
 * in the local store through IMessageManageImpl and uploading each sent message on a background
 * thread. When the user is logged in, onCreate records the sender globally, writes a chat row,
 * wires the list and registers a "NewMessage" receiver. onStart and every such broadcast call
 * updateMyUI, which appends messages newer than the highest id already shown. The more-messages
 * button prepends older pages. Sending stores the message locally, appends it and starts
 * SendMessageThread, whose failures reach the main thread through handler. ConfigInfo's session
 * flag is true only while the activity is resumed, and onStop finishes the activity.
 */
package com.quatetix.view.weiba;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.InputFilter;
import android.view.ContextMenu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import com.rdweiba.main.R;
import com.quatetix.FileUtils.TimeUtils;
import com.quatetix.FileUtils.WB_Talk_MessageInfoUtil;
import com.quatetix.adapter.weiba.SessionAdapter;
import com.quatetix.chat.IMessageManageImpl;
import com.quatetix.config.ConfigInfo;
import com.quatetix.config.MyWbInfo;
import com.quatetix.info.chat.DH_ChatInfo;
import com.quatetix.info.chat.DH_MessageInfo;
import com.quatetix.log.LOG;
import com.quatetix.myactivity.MyActivity;
import com.quatetix.myview.HeadView;
import com.quatetix.utils.WB_Face_Parse;
import com.quatetix.view.login.LoginActivity;

import java.io.File;
import java.util.ArrayList;

public class SessionActivity extends MyActivity {
	private static final String LOGTAG = "SessionActivity";

	private Activity activity;
	private WB_Face_Parse talkFaceParse;// 表情资源解析类
	private ListView listView;

	private ImageButton moreMessage;// 查看以前消息

	private EditText editMessage;// 编辑框
	private ImageView faceImage;// 表情按钮
	private ImageButton sendMessage;// 发送

	private boolean igot = false;
	private boolean ugot = false;
	/**
	 * Holds the rows oldest first, so newer messages are appended and older pages are inserted at
	 * index 0. The adapter is built on this same list, so every change must be followed by
	 * notifyDataSetChanged.
	 */
	private ArrayList<DH_MessageInfo> infos = new ArrayList<DH_MessageInfo>();
	private SessionAdapter adapter = new SessionAdapter(this, infos);
	private String senderId;
	private boolean threadStop = false;

	/**
	 * Item ids of the long-press menu, checked again in onContextItemSelected.
	 */
	private static final int DELETE_MESSAGE = 1;
	private static final int CANCEL = 2;

	private String nickName;
	private int msgCount;
	private String ico;

	/**
	 * Passed to the upload as "1" until the first send from this instance, and as "0" after it.
	 */
	private String isFirst = "1";
	private String smsType = "1";
	private String smsTitle = "1";
	private IMessageManageImpl messageManager=new IMessageManageImpl();

	@Override
	public void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.setContentView(R.layout.session);
		activity = SessionActivity.this;

		// A login tag of 1 sends the user to LoginActivity and finishes this one. The return skips
		// all setup, so listView stays null and no receiver is registered.
		if (ConfigInfo.getTagLogin() == 1) {
			Toast.makeText(activity, "您还没有登录，不能查看这些信息",
					Toast.LENGTH_LONG).show();
			Intent intent = new Intent();
			intent.setClass(activity, LoginActivity.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
					| Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
			finish();
			return;
		}
		// 设置
		ConfigInfo.setIsSession(true);

		Intent intent = getIntent();
		senderId = intent.getStringExtra("SenderId");
		ConfigInfo.setSessionId(senderId);
		LOG.LOG(4, LOGTAG, "senderid = " + senderId);
		msgCount = intent.getIntExtra("NewMsgCount", 0);
		LOG.LOG(4, LOGTAG, "newMsgCoutn = " + msgCount);
		nickName = intent.getStringExtra("V8NickName");
		LOG.LOG(4, LOGTAG, "nickName = " + nickName);
		ico = intent.getStringExtra("Ico");
		LOG.LOG(4, LOGTAG, "headIco = " + ico);

		talkFaceParse = new WB_Face_Parse(this);

		moreMessage = (ImageButton) findViewById(R.id.more_messages);
		moreMessage.setOnClickListener(centerListener);

		LinearLayout head = (LinearLayout) findViewById(R.id.head);
		HeadView headView = new HeadView(activity, nickName, 10, null);
		head.addView(headView.getView());

		// 向DB中插入最新聊天
		DH_ChatInfo chat = new DH_ChatInfo();
		chat.setM_sChatId(senderId);
		chat.setM_nNewMessageNum(msgCount);
		chat.setM_sNickName(nickName);
		chat.setM_sType(smsType);
		chat.setM_sTitle(smsTitle);
		chat.setM_sIco(ico);
		messageManager.insertDHChat(chat);

		listView = (ListView) findViewById(R.id.message_listview);
		listView.setAdapter(adapter);

		listView
				.setOnCreateContextMenuListener(new View.OnCreateContextMenuListener() {
					@Override
					public void onCreateContextMenu(ContextMenu menu, View view,
							ContextMenu.ContextMenuInfo menuInfo) {
						menu.setHeaderTitle(nickName);
						menu.add(0, DELETE_MESSAGE, 0, "删除信息");
						menu.add(0, CANCEL, 1, "取消");
					}
				});

		initBottom();

		// 注册广播
		RegNewMessage();
	}

	@Override
	public void onResume() {
		super.onResume();
		ConfigInfo.setIsSession(true);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// listView is non-null only if onCreate got past the login check and therefore registered
		// the receiver. Unregistering a receiver that was never registered would throw.
		if (listView != null) {
			unregisterReceiver(newMessageListener);
		}
	}

	@Override
	public boolean onContextItemSelected(MenuItem item) {
		AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) item
				.getMenuInfo();
		// The list is rendered straight from infos, so the menu position is also the index into
		// infos.
		final int post = info.position;

		if (item.getItemId() == DELETE_MESSAGE) {
			new AlertDialog.Builder(this)
					.setTitle("删除信息")
					.setMessage("您确定要删除此条信息吗？")
					.setPositiveButton("确定",
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									dialog.dismiss();
									// Deletes the stored row by its message id before removing it
									// from the list, while infos.get(post) still refers to the row
									// that was pressed.
									messageManager.deleteDHMessageInfo(senderId,
											infos.get(post).getM_sMessageId());

									infos.remove(post);
									adapter.notifyDataSetChanged();
									listView.setSelection(infos.size() - 1);
								}
							})
					.setNeutralButton("取消",
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									dialog.dismiss();
								}
							}).show();
		}

		return super.onContextItemSelected(item);
	}

	private void initBottom() {
		faceImage = (ImageView) findViewById(R.id.face);
		faceImage.setOnClickListener(bottomListener);

		editMessage = (EditText) findViewById(R.id.edit_message);
		editMessage.setOnClickListener(bottomListener);
		// Caps a message at 250 characters.
		InputFilter[] filters_sign = { new InputFilter.LengthFilter(250) };// 最多输入字数
		editMessage.setFilters(filters_sign);

		sendMessage = (ImageButton) findViewById(R.id.send_message);
		sendMessage.setOnClickListener(bottomListener);
	}

	@Override
	public void onStart() {
		super.onStart();
		// Loads unseen messages each time the screen becomes visible; listView and adapter already
		// exist because onCreate has completed.
		updateMyUI();
	}

	@Override
	public void onRestart() {
		super.onRestart();
	}

	@Override
	public void onPause() {
		super.onPause();
		// Mirrors setIsSession(true) in onResume.
		ConfigInfo.setIsSession(false);
	}

	@Override
	public void onStop() {
		super.onStop();
		// Leaving the screen ends the conversation; the next visit creates a new instance from a
		// fresh intent.
		threadStop = true;
		finish();
	}

	public void updateMyUI() {
		// 将下载到的新消息添加到infos中
		msgCount = messageManager.getDHChatNewMessageCount(senderId);
		LOG.LOG(4, LOGTAG,
				"getDHChatNewMessageCount return : " + msgCount);
		// Finds the highest numeric id shown, which becomes the lower bound for the fetch. For
		// example, ids "3", "7" and "5" give "7". An empty list leaves iMaxId at 0 and passes
		// null. Every id must parse as an int, or Integer.valueOf throws.
		int iMaxId = 0;
		for (DH_MessageInfo message : infos) {
			String id = message.getM_sMessageId();
			int i = Integer.valueOf(id);
			if (iMaxId < i) {
				iMaxId = i;
			}
		}
		String sMessageId = null;
		if (iMaxId != 0) {
			sMessageId = String.valueOf(iMaxId);
		}
		ArrayList<DH_MessageInfo> tmpInfos = messageManager.getLatestDHMessageList(senderId,
				msgCount, sMessageId);
		// Clears the unread count once the messages have been read, so the same count is not used
		// as the limit again.
		messageManager.clearDHChatNewMessageCount(senderId);

		if (tmpInfos != null) {
			for (DH_MessageInfo inf : tmpInfos) {
				// Rows whose sender differs from the user's own id are marked "u"; the user's own
				// are marked "i".
				if (!inf.getM_sSender().equals(MyWbInfo.getV8Id())) {
					inf.setWho("u");
				} else {
					inf.setWho("i");
				}
				infos.add(inf);
			}
			if (tmpInfos.size() > 0) {
				// Lowers the global count of chats with new messages once per non-empty batch, not
				// once per message.
				messageManager.decreaseNewDHChatCount();
			}
		}
		adapter.notifyDataSetChanged();
		listView.setSelection(infos.size() - 1);

		igot = true;
		ugot = false;
	}

	private View.OnClickListener bottomListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.face:// 表情
				talkFaceParse.initFaceWindow(editMessage, "私信");
				break;
			case R.id.send_message:// 发送信息
				// Only an exactly empty text is refused; whitespace-only text is sent.
				if (editMessage.getText().toString().equals("")) {
					Toast.makeText(activity, "消息不能为空", Toast.LENGTH_SHORT)
							.show();
				} else {
					DH_MessageInfo info = new DH_MessageInfo();

					info.setM_tSendDate(TimeUtils.getCurrentString());
					info.setM_sContent(editMessage.getText().toString());
					info.setWho("i");
					info.setM_bRead(true);
					info.setM_sSender(MyWbInfo.getV8Id());
					// 向DH_MessageInfo表中插入消息记录
					String messageID = messageManager.insertDHMessage(senderId, info);
					LOG.LOG(4, LOGTAG, "M_SMessageID " + messageID);

					info.setM_sMessageId(messageID);
					infos.add(info);

					adapter.notifyDataSetChanged();
					listView.setSelection(infos.size() - 1);
					editMessage.setText("");

					igot = true;
					ugot = false;

					// 向服务器端上传发送的消息
					File file = new File(ConfigInfo.getHomeDir()
							+ "Message/");
					if (!file.exists()) {
						file.mkdirs();
					}

					// The thread copies isFirst before it is set to "0", so only this instance's
					// first send carries "1".
					SendMessageThread smt = new SendMessageThread(info.getM_sContent(),
							isFirst, smsTitle, smsType);
					smt.start();
					// 发送过一条后就不再是第一条了
					isFirst = "0";
				}

				break;
			}
		}
	};

	private View.OnClickListener centerListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.more_messages:
				ArrayList<DH_MessageInfo> tmpInfos;
				// With nothing shown, loads the latest 10 messages. Otherwise it loads 10 relative
				// to the oldest shown message at index 0.
				if (infos.size() == 0) {
					tmpInfos = messageManager.getDHMessageList(senderId, 10, null);

				} else {
					tmpInfos = messageManager.getDHMessageList(senderId, 10,
							infos.get(0).getM_sMessageId());
				}
				// Walking backwards while inserting at 0 keeps the page's order. For a page [a, b,
				// c], c is inserted, then b ahead of it, then a, giving a, b, c at the front.
				for (int i = tmpInfos.size() - 1; i > -1; i--) {
					DH_MessageInfo in = tmpInfos.get(i);
					if (in.getM_sSender().equals(MyWbInfo.getV8Id())) {
						in.setWho("i");
					} else {
						in.setWho("u");
					}
					infos.add(0, tmpInfos.get(i));
				}
				// 为了使listView滚动到最上面(滚动到上面就是0)
				listView.setSelection(0);
				adapter.notifyDataSetChanged();
				break;
			}
		}
	};

	// 广播接收
	private NewMessageListener newMessageListener = new NewMessageListener();

	public void RegNewMessage() {
		IntentFilter intentfilter = new IntentFilter();
		// Only broadcasts with this action string trigger updateMyUI.
		intentfilter.addAction("NewMessage");
		registerReceiver(newMessageListener, intentfilter);
	}

	// newMessage广播形式
	class NewMessageListener extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			LOG.LOG(4, "NewMessageListener receiver", "收到广播");
			// onReceive runs on the main thread, so updateMyUI can touch the views directly.
			updateMyUI();
		}

	}

	// 发送消息线程
	private class SendMessageThread extends Thread {
		private String isFirst;
		private String smsTitle;
		private String smsContent;
		/**
		 * Both values are read when the thread is built on the UI thread, not when it runs.
		 */
		private String v8Id = MyWbInfo.getV8Id();
		private String smsToObjectId = senderId;
		private String smsType = "1";

		public SendMessageThread(String content, String isFirst, String smsTitle,
				String smsType) {
			this.smsContent = content;
			this.isFirst = isFirst;
			this.smsTitle = smsTitle;
			this.smsType = smsType;
		}

		@Override
		public void run() {
			super.run();
			// This blocking send runs off the main thread and returns only success or failure.
			boolean ret = WB_Talk_MessageInfoUtil.sendMessage(v8Id, smsContent,
					smsToObjectId, smsType, isFirst, smsTitle);
			if (ret) {
				LOG.LOG(4, LOGTAG, "发送新消息成功！");
			} else {
				LOG.LOG(4, LOGTAG, "发送消息失败!");
				// A Toast cannot be shown from this thread, so the failure is posted to handler,
				// which was created on the main thread.
				handler.sendMessage(new Message());
			}

		}

	}

	/**
	 * Ignores the message contents; any message it receives shows the same failure toast.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			Toast.makeText(activity, "该条消息发送失败", Toast.LENGTH_SHORT).show();
		}
	};

}
