/*
 * Shows one feed item passed as the UserFeed extra: its author, time, text and an optional picture
 * button. The first page of replies is loaded on a background thread and shown through the
 * handler. The reply button opens the upload screen, and an OK result reloads the replies; the
 * picture button opens the large-image screen.
 */
package com.quatetix.view.weiba;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.rdweiba.main.R;
import com.quatetix.FileUtils.TimeUtils;
import com.quatetix.FileUtils.weiba.ReplyUserFeedListUtils;
import com.quatetix.adapter.weiba.HomeDetailAdapter;
import com.quatetix.info.weiba.FeedContentInfoNew;
import com.quatetix.info.weiba.UserFeedInfo;
import com.quatetix.myactivity.MyActivity;
import com.quatetix.myview.HeadView;
import com.quatetix.utils.DealFeed;
import com.quatetix.view.upload.UploadMessageActivity;

import java.util.ArrayList;

/*
 * 动态详情：动态内容、图片和回复列表，可以回复该动态
 */
public class FeedDetailActivity extends MyActivity {
	/**
	 * Message code telling the main thread that replyInfos has been replaced.
	 */
	private static final int Reply_Loaded = 1;
	/* 回复动态的请求码 */
	private static final int Request_Reply = 11;

	private UserFeedInfo feedInfo;
	private ListView listView;
	/**
	 * Written by the loader thread and read by the handler; each load replaces the list instead of
	 * appending to it.
	 */
	private ArrayList<UserFeedInfo> replyInfos = new ArrayList<UserFeedInfo>();

	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == Reply_Loaded) {
				listView.setAdapter(new HomeDetailAdapter(FeedDetailActivity.this, replyInfos));
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.feeddetail);
		// The UserFeed extra is required, because the code below reads it without a null check.
		feedInfo = (UserFeedInfo) getIntent().getSerializableExtra("UserFeed");

		LinearLayout head = (LinearLayout) findViewById(R.id.head);
		head.addView(new HeadView(this, "动态详情", HeadView.BUTTON_HUIFU, clickListener).getView());

		((TextView) findViewById(R.id.v8name)).setText(feedInfo.getV8NickName());
		((TextView) findViewById(R.id.time)).setText(TimeUtils.strToDate(feedInfo.getCreateDate()));
		FeedContentInfoNew content = feedInfo.getFeedContentInfoNew();
		TextView contentView = (TextView) findViewById(R.id.content);
		if (content != null) {
			// 回复类动态在内容前显示被回复的内容
			if (UserFeedInfo.userFeed_DongTaiHuifu.equals(feedInfo.getUserFeedTypeId())) {
				contentView.setText("回复 @" + content.getUpNickName() + " " + content.getUpMessage() + " 说："
						+ content.getContent());
			} else {
				contentView.setText(content.getContent());
			}
			DealFeed.extractMention2Link(contentView, content, this);
		}
		ImageButton pic = (ImageButton) findViewById(R.id.pic);
		// The button is hidden when there is no content or its picture string is null or empty, so
		// the pic click branch only runs when a picture exists.
		if (content != null && content.getFeedPic() != null && content.getFeedPic().length() > 0) {
			pic.setOnClickListener(clickListener);
		} else {
			pic.setVisibility(View.GONE);
		}
		listView = (ListView) findViewById(R.id.listview);
		loadReplies();
	}

	private void loadReplies() {
		new Thread() {
			@Override
			public void run() {
				// A null result leaves the current list and adapter unchanged, so no message is
				// sent.
				ArrayList<UserFeedInfo> infos = ReplyUserFeedListUtils.getReplyFeed(feedInfo.getUserFeedId(), "1", "20");
				if (infos != null) {
					replyInfos = infos;
					handler.sendEmptyMessage(Reply_Loaded);
				}
			}
		}.start();
	}

	private View.OnClickListener clickListener = new View.OnClickListener() {
		public void onClick(View v) {
			Intent intent = new Intent();
			switch (v.getId()) {
			case R.id.huifubutton:
				intent.setClass(FeedDetailActivity.this, UploadMessageActivity.class);
				intent.putExtra("MessageType", 8);
				intent.putExtra("UserfeedInfo", feedInfo);
				startActivityForResult(intent, Request_Reply);
				break;
			case R.id.pic:
				intent.setClass(FeedDetailActivity.this, ShowLargeImageActivity.class);
				intent.putExtra("ImageUrl", feedInfo.getFeedContentInfoNew().getFeedPic());
				startActivity(intent);
				break;
			}
		}
	};

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only an OK result from the reply request reloads the list; a cancelled reply changes
		// nothing.
		if (requestCode == Request_Reply && resultCode == Activity.RESULT_OK) {
			loadReplies();
		}
	}
}
