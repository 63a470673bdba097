/*
 * Robolectric tests of the follow, blacklist, request and private-message features, run against
 * the test server's WeibaStore and RelationStore. Each test starts from a logged-in account, me,
 * and a second account, fan. It seeds the stores directly, opens the screen with the intent extras
 * that screen reads, clicks row buttons through the list adapter, and then waits until the store
 * or the list reflects the change. Lower-level helpers are also called directly: LoadSMS,
 * IMessageManageImpl, the profile XML parsers and WeibaNameUtil.
 */
package com.quatetix.view.weiba;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.quatetix.FileUtils.weiba.CurrentLoginV8_InfoUtils;
import com.quatetix.FileUtils.weiba.OtherV8_InfoUtils;
import com.quatetix.chat.IMessageManageImpl;
import com.quatetix.config.MyWbInfo;
import com.quatetix.info.V8_Info;
import com.quatetix.pushClient.LoadSMS;
import com.quatetix.soap.WeibaNameUtil;
import com.quatetix.utils.ParseXmlFather;
import com.quatetix.view.upload.UploadMessageActivity;
import com.rdweiba.host.AppTestBase;
import com.rdweiba.host.BackendServer.Account;
import com.rdweiba.host.RelationStore;
import com.rdweiba.host.WeibaStore;
import com.rdweiba.main.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;

@RunWith(RobolectricTestRunner.class)
public class RelationTest extends AppTestBase {
	private Account me;
	private Account fan;
	private WeibaStore weiba;
	private RelationStore relations;

	@Before
	public void accounts() {
		me = registeredAndLoggedIn();
		fan = server.addAccount("fan01", "x", "粉丝");
		weiba = server.weiba;
		relations = server.relations;
	}

	/**
	 * Type selects the tab: the tests use 0 for fans, 1 for follows, 2 for follow requests and 3
	 * for the blacklist.
	 */
	private RelationActivity tab(int type) {
		return Robolectric.buildActivity(RelationActivity.class, new Intent().putExtra("Type", type)).setup().get();
	}

	/** Clicks a button of a list row, as the row's adapter binds it. */
	private void clickInRow(ListView list, int row, int button) {
		// Adapter positions include header views, so row 0 is the first data row. The view is
		// newly built by getView, so the click reaches the listener the adapter sets even when the
		// row is not on screen.
		View view = list.getAdapter().getView(list.getHeaderViewsCount() + row, null, list);
		view.findViewById(button).performClick();
	}

	@Test
	public void fansFollowsRequestsAndBlacklistChangeAndTheListsShowIt() throws Exception {
		// Fan follows me, which puts fan in my fans tab.
		weiba.followsOf(fan.v8Id).add(me.v8Id);
		ListView fans = (ListView) tab(0).findViewById(R.id.listview);
		waitFor(() -> rows(fans) == 1);
		// Adding attention from the fans row makes me follow fan; shielding then puts fan on the
		// blacklist and drops the row.
		clickInRow(fans, 0, R.id.add_attention);
		waitFor(() -> weiba.followsOf(me.v8Id).contains(fan.v8Id));
		clickInRow(fans, 0, R.id.shield);
		waitFor(() -> relations.blacklist.size() == 1);
		waitFor(() -> rows(fans) == 0);

		// The blacklist tab shows the shielded fan until cancel_shield empties the blacklist in
		// the store.
		ListView black = (ListView) tab(3).findViewById(R.id.listview);
		waitFor(() -> rows(black) == 1);
		clickInRow(black, 0, R.id.cancel_shield);
		waitFor(() -> relations.blacklist.isEmpty());

		ListView follows = (ListView) tab(1).findViewById(R.id.listview);
		waitFor(() -> rows(follows) == 1);
		clickInRow(follows, 0, R.id.qiu_guan_zhu);
		waitFor(() -> relations.requests.get(fan.v8Id) != null && relations.requests.get(fan.v8Id).contains(me.v8Id));
		clickInRow(follows, 0, R.id.qu_xiao_guan_zhu);
		waitFor(() -> !weiba.followsOf(me.v8Id).contains(fan.v8Id));
		waitFor(() -> rows(follows) == 0);

		Account asker = server.addAccount("asker", "x", "求关注的人");
		// The set is created mutable because accepting the request removes the asker from it,
		// which the last assertion checks.
		relations.requests.put(me.v8Id, java.util.Collections.newSetFromMap(new java.util.concurrent.ConcurrentHashMap<String, Boolean>()));
		relations.requests.get(me.v8Id).add(asker.v8Id);
		ListView asks = (ListView) tab(2).findViewById(R.id.listview);
		waitFor(() -> rows(asks) == 1);
		// Passing the request adds the asker to my follows in the store and empties my request
		// set.
		clickInRow(asks, 0, R.id.pass);
		waitFor(() -> weiba.followsOf(me.v8Id).contains(asker.v8Id));
		assertTrue(relations.requests.get(me.v8Id).isEmpty());
	}

	@Test
	public void someoneElsesFansAndFollowsAreListed() throws Exception {
		Account other = server.addAccount("other", "x", "别人");
		// Other has one fan (fan) and follows one account (me), so each list shows one row. This
		// screen reads v8Id in lower case plus Type.
		weiba.followsOf(fan.v8Id).add(other.v8Id);
		weiba.followsOf(other.v8Id).add(me.v8Id);
		Intent fansOf = new Intent().putExtra("v8Id", other.v8Id).putExtra("Type", 0);
		ListView fans = (ListView) Robolectric.buildActivity(OthersRelationActivity.class, fansOf).setup().get()
				.findViewById(R.id.listview);
		waitFor(() -> rows(fans) == 1);
		Intent followsOf = new Intent().putExtra("v8Id", other.v8Id).putExtra("Type", 1);
		ListView follows = (ListView) Robolectric.buildActivity(OthersRelationActivity.class, followsOf).setup().get()
				.findViewById(R.id.listview);
		waitFor(() -> rows(follows) == 1);
	}

	@Test
	public void privateMessagesAreStartedSentReadCountedAndDeleted() throws Exception {
		// A mutual follow is what makes fan appear in the friend list of the session starter.
		weiba.followsOf(fan.v8Id).add(me.v8Id);
		weiba.followsOf(me.v8Id).add(fan.v8Id);
		StartSessionActivity start = Robolectric.buildActivity(StartSessionActivity.class).setup().get();
		ListView friends = (ListView) start.findViewById(R.id.listview);
		waitFor(() -> rows(friends) == 1);
		clickInRow(friends, 0, R.id.checkbutton);
		start.findViewById(R.id.surebutton).performClick();
		// The chat intent names fan in SenderId, and SessionActivity is started from it unchanged.
		Intent chat = shadowOf(start).getNextStartedActivity();
		assertEquals(fan.v8Id, chat.getStringExtra("SenderId"));

		SessionActivity session = Robolectric.buildActivity(SessionActivity.class, chat).setup().get();
		((EditText) session.findViewById(R.id.edit_message)).setText("你好，粉丝");
		session.findViewById(R.id.send_message).performClick();
		waitFor(() -> relations.sms.size() == 1);
		assertEquals(fan, relations.sms.get(0).to);

		// An answer is planted straight in the store. LoadSMS.load fetches it on the calling
		// thread, since its effects are asserted with no wait: it marks the answer delivered and
		// counts one new message from fan.
		RelationStore.Sms answer = new RelationStore.Sms();
		answer.from = fan;
		answer.to = me;
		answer.content = "收到";
		relations.sms.add(answer);
		new LoadSMS(RuntimeEnvironment.getApplication()).load();
		assertTrue(answer.delivered);
		assertEquals(1, IMessageManageImpl.getDHChatNewMessageCount(fan.v8Id));
		ChatListActivity chatList = Robolectric.buildActivity(ChatListActivity.class).setup().get();
		ListView chats = (ListView) chatList.findViewById(R.id.listview);
		waitFor(() -> rows(chats) == 1);

		// Deleting one message by its id shortens fan's list, read with a limit of 10, by exactly
		// one.
		int before = IMessageManageImpl.getDHMessageList(fan.v8Id, 10, null).size();
		String id = IMessageManageImpl.getDHMessageList(fan.v8Id, 10, null).get(0).getM_sMessageId();
		IMessageManageImpl.deleteDHMessageInfo(fan.v8Id, id);
		assertEquals(before - 1, IMessageManageImpl.getDHMessageList(fan.v8Id, 10, null).size());

		// A row tapped while a refresh is still ending opens the chat that the row shows.
		IMessageManageImpl.deleteDHChat(fan.v8Id);
		// Running AsyncTask work inline makes the refresh finish during the click, so the tap that
		// follows meets a list that has just been rebuilt.
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		chatList.findViewById(R.id.shuaxinbutton).performClick();
		chats.performItemClick(chats.getChildAt(1), 1, 0);
		assertEquals(fan.v8Id, shadowOf(chatList).getNextStartedActivity().getStringExtra("SenderId"));
	}

	@Test
	public void aMessageIsLeftOnAWeiba() throws Exception {
		// MessageType 9 with a target v8Id leaves a message on that account's weiba. The store
		// records it as sender id, target id and text joined by colons.
		Intent leave = new Intent().putExtra("MessageType", 9).putExtra("v8Id", fan.v8Id);
		UploadMessageActivity upload = Robolectric.buildActivity(UploadMessageActivity.class, leave).setup().get();
		((EditText) upload.findViewById(R.id.edit)).setText("到此一游");
		upload.findViewById(R.id.quedingbutton).performClick();
		waitFor(() -> relations.leftMessages.contains(me.v8Id + ":" + fan.v8Id + ":到此一游"));
	}

	@Test
	public void myProfileIsShownEditedAndItsAvatarUploaded() throws Exception {
		// Profile fields are set on the server account before the screen loads them.
		me.profile.put("v8Sign", "爱读书");
		me.profile.put("trueName", "张三");
		EditPersionalInfoActivity edit = Robolectric.buildActivity(EditPersionalInfoActivity.class).setup().get();
		TextView trueName = (TextView) edit.findViewById(R.id.truename);
		waitFor(() -> "张三".equals(trueName.getText().toString()));
		assertEquals("读书人", ((TextView) edit.findViewById(R.id.v8name)).getText().toString());

		// onActivityResult is protected in Activity, so reflection calls it to feed results
		// straight in: request code 80 carries a new name in V8Name, and code 99 carries a photo
		// in data.
		java.lang.reflect.Method result = Activity.class.getDeclaredMethod("onActivityResult", int.class, int.class, Intent.class);
		result.setAccessible(true);
		result.invoke(edit, 80, Activity.RESULT_OK, new Intent().putExtra("V8Name", "爱书的人"));
		edit.findViewById(R.id.querenbutton).performClick();
		waitFor(() -> "爱书的人".equals(me.v8Name));

		// This name has 14 Chinese characters, over the limit of 10 that the expected toast
		// states.
		result.invoke(edit, 80, Activity.RESULT_OK, new Intent().putExtra("V8Name", "这个微吧名字实在是太长了一些"));
		edit.findViewById(R.id.querenbutton).performClick();
		assertEquals("吧名过长,请输入10个以内中文或20个以内英文.", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());

		// An 85 by 85 bitmap is handed back under code 99, and the avatar URL then stored on the
		// account points to an uploaded ico file.
		Bitmap photo = Bitmap.createBitmap(85, 85, Bitmap.Config.ARGB_8888);
		result.invoke(edit, 99, Activity.RESULT_OK, new Intent().putExtra("data", photo));
		waitFor(() -> me.v8Ico.startsWith("http://127.0.0.1:18080/files/ico"));
	}

	@Test
	public void theWeibaInfoCallsAnswerFromTheServer() {
		weiba.followsOf(fan.v8Id).add(me.v8Id);
		// Each parse is expected to return "00000000" before its V8_Info is read from the utility.
		CurrentLoginV8_InfoUtils self = new CurrentLoginV8_InfoUtils(me.v8Id);
		assertEquals("00000000", new ParseXmlFather(CurrentLoginV8_InfoUtils.httpUrl, self.getsoapContent(), self.getFileDir(),
				CurrentLoginV8_InfoUtils.fileName, "test").parse());
		V8_Info mine = self.getCurrentLoginV8Info();
		assertEquals(me.v8Id, mine.getV8Id());
		OtherV8_InfoUtils others = new OtherV8_InfoUtils(fan.v8Id);
		assertEquals("00000000", new ParseXmlFather(others.httpUrl, others.getV8InfoSoapContent(), others.getFileDir(),
				others.fileName, "test").parse());
		V8_Info other = others.getCurrentLoginV8Info();
		assertEquals("粉丝", other.getV8Name());
		// A name nobody holds and the name already held by fan give different codes.
		assertEquals("00000000", WeibaNameUtil.getRspCode("新名字"));
		assertEquals("10700109", WeibaNameUtil.getRspCode("粉丝"));
		assertFalse(MyWbInfo.getV8Id().isEmpty());
	}
}
