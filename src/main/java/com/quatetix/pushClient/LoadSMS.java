/*
 * Pulls the current account's conversation list, stores each conversation and its recent messages
 * through IMessageManageImpl, then broadcasts a "NewMessage" intent so listeners can refresh. The
 * Context given at construction is used only for that broadcast.
 */
package com.quatetix.pushClient;

import android.content.Context;
import android.content.Intent;

import com.quatetix.FileUtils.WB_Talk_MessageInfoUtil;
import com.quatetix.FileUtils.WB_Talk_TalkingListInfoUtil;
import com.quatetix.chat.IMessageManageImpl;
import com.quatetix.config.MyWbInfo;
import com.quatetix.info.chat.DH_ChatInfo;
import com.quatetix.info.chat.DH_MessageInfo;
import com.quatetix.log.LOG;

import java.util.ArrayList;

public class LoadSMS {
	private final String LOGTAG = "MessageReminderReceiver";
	private String singleTalk = "1";
	/**
	 * Both values are passed as strings to getMessageList for every chat, so every conversation is
	 * requested with the same arguments.
	 */
	private String msgCount = "100";
	private Context context;

	public LoadSMS(Context c) {
		this.context = c;
	}

	public void load() {
		String s_v8Id = MyWbInfo.getV8Id();
		// 获取会话列表
		WB_Talk_TalkingListInfoUtil wb_Talk_TalkingListInfoUtil = new WB_Talk_TalkingListInfoUtil();
		ArrayList<DH_ChatInfo> chats = wb_Talk_TalkingListInfoUtil
				.getTalkingList(s_v8Id);
		// No conversations means nothing is stored and no broadcast is sent, so listeners are not
		// told to refresh.
		if (chats == null || chats.size() == 0) {
			return;
		}
		IMessageManageImpl iMessageManageImpl = new IMessageManageImpl();
		for (DH_ChatInfo tmpInfo : chats) {
			// 将列表存到数据库
			iMessageManageImpl.insertDHChat(tmpInfo);
			LOG.LOG(4, LOGTAG,
					"Insert Chat List :the ChatId is " + tmpInfo.getM_sChatId());
			// 获取消息列表并插入相应的数据库
			ArrayList<DH_MessageInfo> mess = WB_Talk_MessageInfoUtil
					.getMessageList(s_v8Id, tmpInfo.getM_sChatId(),
							singleTalk, msgCount);
			// A conversation with no messages has still been stored above; only its message loop
			// is skipped.
			if (mess == null || mess.size() == 0) {
				continue;
			}

			for (DH_MessageInfo inf : mess) {
				LOG.LOG(4, LOGTAG,
						"the message is " + inf.getM_sContent());
				IMessageManageImpl.insertDHMessage(tmpInfo.getM_sChatId(), inf);
			}
		}
		// 扫描完成，发包刷新UI
		Intent iii = new Intent();
		iii.setAction("NewMessage");
		context.sendBroadcast(iii);

	}
}
