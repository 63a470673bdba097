/*
 * Robolectric tests of the feed screens against the test server's WeibaStore: the home feed, a
 * feed's detail page, writing a post with a picture and a share, deleting from one's own list,
 * product comments and the reminder counts. Posts are seeded with weiba.post, whose second
 * argument is the type id, third the object id and last the feed it answers. Lists load in the
 * background, so each check waits with waitFor, and rows are read as UserFeedInfo items from the
 * adapter. Native graphics mode lets the PNG images made with png() be decoded and drawn.
 */
package com.quatetix.view.weiba;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.os.SystemClock;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.view.ContextMenu;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.quatetix.FileUtils.MessageReminderUtils;
import com.quatetix.config.MyWbInfo;
import com.quatetix.info.weiba.UserFeedInfo;
import com.quatetix.platformslogin.renren.RenrenTokenStore;
import com.quatetix.myview.MyADSGallery;
import com.quatetix.view.upload.UploadMessageActivity;
import com.rdweiba.host.AppTestBase;
import com.rdweiba.host.BackendServer.Account;
import com.rdweiba.host.WeibaStore;
import com.rdweiba.main.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.HashMap;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class WeibaFeedTest extends AppTestBase {
	private Account me;
	private Account friend;
	private WeibaStore weiba;

	@Before
	public void accounts() {
		me = registeredAndLoggedIn();
		friend = server.addAccount("friend01", "x", "朋友");
		weiba = server.weiba;
	}

	/**
	 * Adapter positions include the list's header views, so index 0 is the first feed row.
	 */
	private UserFeedInfo row(ListView list, int index) {
		return (UserFeedInfo) list.getAdapter().getItem(list.getHeaderViewsCount() + index);
	}

	/**
	 * A drag of 190 pixels straight down, from y 10 to y 200 over 100 ms, is sent as one down, one
	 * move and one up event sharing the same down time. The tests use it to make the list fetch
	 * the feed again.
	 */
	private void pullDown(ListView list) {
		long t = SystemClock.uptimeMillis();
		list.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, 10, 0));
		list.onTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 50, 200, 0));
		list.onTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 50, 200, 0));
	}

	@Test
	public void theHomeFeedShowsWhoIsFollowedRefreshesAndShowsTheAds() throws Exception {
		// Only the followed friend's post shows, so the stranger's post keeps the count at one.
		weiba.followsOf(me.v8Id).add(friend.v8Id);
		weiba.post(friend, "14", "早上好", null, null);
		weiba.post(server.addAccount("stranger", "x", "路人"), "14", "不相干", null, null);
		server.files.put("ad.png", png(0xff336699));
		// An ad row lists the image URL first and a link second, and the gallery fills once the ad
		// list and its image arrive.
		weiba.ads.add(new String[] { server.fileUrl("ad.png"), "http://www.app.example/", "O" });

		HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
		ListView list = (ListView) home.findViewById(R.id.listview);
		waitFor(() -> rows(list) == 1);
		assertEquals("朋友", row(list, 0).getV8NickName());
		MyADSGallery ads = (MyADSGallery) home.findViewById(R.id.adsGallery);
		waitFor(() -> ads.getAdapter() != null && ads.getAdapter().getCount() > 0);

		weiba.post(friend, "14", "晚上好", null, null);
		// After each new post, pulling down fetches the feed again, and the newest post comes
		// first at index 0.
		pullDown(list);
		waitFor(() -> rows(list) == 2);
		assertEquals("晚上好", row(list, 0).getFeedContentInfoNew().getContent());

		// The bracketed [GD,...] tag around a title is shown as that title inside 《》, and the $5
		// in the title must come through as plain text.
		weiba.post(friend, "14", "推荐 [GD,7,P]$5 读本[/GD]", null, null);
		pullDown(list);
		waitFor(() -> rows(list) == 3);
		assertEquals("推荐 《$5 读本》", row(list, 0).getFeedContentInfoNew().getContent());
	}

	@Test
	public void aFeedShowsItsFacesPictureAndRepliesAndTakesAReply() throws Exception {
		server.files.put("p.png", png(0xff993333));
		// The body mixes a mention, a face code and a picture tag around a file URL. The next post
		// is my reply to it, so the home list has two rows with the friend's feed at index 1.
		WeibaStore.Feed feed = weiba.post(friend, "14", "你好 @读书人 [微笑][F]" + server.fileUrl("p.png") + "[/F]", null, null);
		weiba.post(me, "21", "回复一下", null, feed);
		weiba.followsOf(me.v8Id).add(friend.v8Id);
		HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
		ListView feedList = (ListView) home.findViewById(R.id.listview);
		waitFor(() -> rows(feedList) == 2);
		UserFeedInfo info = row(feedList, 1);

		// The UserFeedInfo goes in as an extra, so the detail screen shows the row's own data,
		// while the replies are fetched separately.
		Intent open = new Intent().putExtra("UserFeed", info);
		FeedDetailActivity detail = Robolectric.buildActivity(FeedDetailActivity.class, open).setup().get();
		TextView content = (TextView) detail.findViewById(R.id.content);
		assertTrue(content.getText().toString().contains("@读书人"));
		assertTrue(((TextView) detail.findViewById(R.id.time)).getText().toString().matches("\\d\\d月\\d\\d日 \\d\\d:\\d\\d"));
		// Exactly one ImageSpan is expected in the content, while the mention stays as text.
		assertTrue(((Spanned) content.getText()).getSpans(0, content.length(), ImageSpan.class).length == 1);
		ListView replies = (ListView) detail.findViewById(R.id.listview);
		waitFor(() -> replies.getAdapter() != null && replies.getAdapter().getCount() == 1);

		// Tapping the picture passes its URL as ImageUrl, and the large-image screen adds a single
		// child to wrap_view once it has the image.
		detail.findViewById(R.id.pic).performClick();
		Intent large = shadowOf(detail).getNextStartedActivity();
		assertEquals(ShowLargeImageActivity.class.getName(), large.getComponent().getClassName());
		assertEquals(server.fileUrl("p.png"), large.getStringExtra("ImageUrl"));
		ShowLargeImageActivity shown = Robolectric.buildActivity(ShowLargeImageActivity.class, large).setup().get();
		waitFor(() -> ((ViewGroup) shown.findViewById(R.id.wrap_view)).getChildCount() == 1);

		// Replying goes through startActivityForResult. The post it makes is linked to the
		// original feed object itself, as the identity check shows.
		detail.findViewById(R.id.huifubutton).performClick();
		Intent reply = shadowOf(detail).getNextStartedActivityForResult().intent;
		UploadMessageActivity upload = Robolectric.buildActivity(UploadMessageActivity.class, reply).setup().get();
		((EditText) upload.findViewById(R.id.edit)).setText("我也来说两句");
		upload.findViewById(R.id.quedingbutton).performClick();
		waitFor(() -> weiba.feeds.size() == 3);
		assertTrue(weiba.feeds.get(2).up == feed);
	}

	@Test
	public void aPostCarriesItsTextMentionFaceAndPictureAndAnEmptyOneIsRefused() throws Exception {
		UploadMessageActivity upload = Robolectric.buildActivity(UploadMessageActivity.class).setup().get();
		// Sending with nothing written is refused with a toast and posts nothing; the store holds
		// only one feed at the end.
		upload.findViewById(R.id.quedingbutton).performClick();
		assertEquals("动态内容为空", ShadowToast.getTextOfLatestToast());

		// PNG bytes are written to test.jpg on external storage, the file the camera result with
		// request code 91 is expected to leave. The picture is uploaded before any send, under a
		// name starting with feed.
		File photo = new File(Environment.getExternalStorageDirectory(), "test.jpg");
		FileOutputStream out = new FileOutputStream(photo);
		out.write(png(0xff339933));
		out.close();
		// the camera's result, as the camera app hands it back
		java.lang.reflect.Method result = Activity.class.getDeclaredMethod("onActivityResult", int.class, int.class, Intent.class);
		result.setAccessible(true);
		result.invoke(upload, 91, Activity.RESULT_OK, new Intent());
		waitFor(() -> server.files.keySet().stream().anyMatch(n -> n.startsWith("feed")));

		// shared to renren, bound to the account
		me.binds.put("3", new String[] { "rr01", "rrtoken", "0" });
		// The account has a bind under key 3 on the server and a token stored locally. Checking
		// the renren box in Share2Activity, whose result is handed back to the upload screen by
		// hand, records share key 3 on the account once the post is sent.
		RenrenTokenStore.store(upload, "rrtoken", "rr01", "读书人");
		upload.findViewById(R.id.share).performClick();
		Intent shareTo = shadowOf(upload).getNextStartedActivityForResult().intent;
		Share2Activity share = Robolectric.buildActivity(Share2Activity.class, shareTo).setup().get();
		((CheckBox) share.findViewById(R.id.share2_renren_checkbox)).setChecked(true);
		share.findViewById(R.id.share_sure).performClick();
		shadowOf(upload).receiveResult(shareTo, Activity.RESULT_OK, shadowOf(share).getResultIntent());

		EditText edit = (EditText) upload.findViewById(R.id.edit);
		// The mention of a known name is sent as an [AT,id,U]name[/AT] tag carrying the friend's
		// id, while the face code stays as written.
		edit.setText("好书推荐 @朋友 [赞]");
		// The send button is clicked only once it reports clickable.
		waitFor(() -> upload.findViewById(R.id.quedingbutton).isClickable());
		upload.findViewById(R.id.quedingbutton).performClick();
		waitFor(() -> weiba.feeds.size() == 1);
		WeibaStore.Feed posted = weiba.feeds.get(0);
		assertEquals("好书推荐 [AT," + friend.v8Id + ",U]朋友[/AT] [赞]", posted.body);
		assertTrue(posted.pic.startsWith("http://127.0.0.1:18080/files/feed"));
		assertEquals(java.util.Arrays.asList("3"), me.shares);
	}

	@Test
	public void myOwnFeedCanBeDeletedFromMyFeedList() throws Exception {
		weiba.post(me, "14", "要删除的动态", null, null);
		weiba.post(friend, "14", "别人的", null, null);
		// My own list takes V8Id and Type, while another user's list also wants v8Name and v8Type.
		Intent mine = new Intent().putExtra("V8Id", me.v8Id).putExtra("Type", 0);
		MyUserFeedListActivity list = Robolectric.buildActivity(MyUserFeedListActivity.class, mine).setup().get();
		ListView view = (ListView) list.findViewById(R.id.listview);
		waitFor(() -> rows(view) == 1);

		Intent theirs = new Intent().putExtra("V8Id", friend.v8Id).putExtra("v8Name", "朋友").putExtra("v8Type", "U");
		UserFeedListActivity others = Robolectric.buildActivity(UserFeedListActivity.class, theirs).setup().get();
		ListView otherView = (ListView) others.findViewById(R.id.listview);
		waitFor(() -> rows(otherView) == 1);
		assertEquals("别人的", row(otherView, 0).getFeedContentInfoNew().getContent());

		// The delete is driven from the context menu, using a menu item whose info points at
		// adapter position 1, and is then confirmed in a dialog. Afterwards only the friend's feed
		// is left in the store.
		list.onContextItemSelected(new RoboMenuItem() {
			@Override
			public ContextMenu.ContextMenuInfo getMenuInfo() {
				return new AdapterView.AdapterContextMenuInfo(null, 1, 0);
			}
		});
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		waitFor(() -> weiba.feeds.size() == 1);
		assertEquals(friend, weiba.feeds.get(0).author);
	}

	@Test
	public void productCommentsAreListedAndWritten() throws Exception {
		// A type-17 post with object id 55 is what the review screen for product 55 lists as its
		// one comment.
		weiba.post(friend, "17", "这本书不错", "55", null);
		Intent product = new Intent().putExtra("ProductId", "55").putExtra("ProductName", "唐诗三百首");
		GoodsReviewActivity review = Robolectric.buildActivity(GoodsReviewActivity.class, product).setup().get();
		ListView list = (ListView) review.findViewById(R.id.listview);
		waitFor(() -> rows(list) == 1);

		// The writer is started for a result from the review screen and carries the product
		// through, so the stored comment gets object id 55 and type 17.
		review.findViewById(R.id.fabupinglunbutton).performClick();
		Intent write = shadowOf(review).getNextStartedActivityForResult().intent;
		UploadMessageActivity upload = Robolectric.buildActivity(UploadMessageActivity.class, write).setup().get();
		((EditText) upload.findViewById(R.id.edit)).setText("值得一读");
		upload.findViewById(R.id.quedingbutton).performClick();
		waitFor(() -> weiba.feeds.size() == 2);
		assertEquals("55", weiba.feeds.get(1).objectId);
		assertEquals("17", weiba.feeds.get(1).typeId);
	}

	@Test
	public void theReminderCountsCountMentionsRepliesAndFollowRequests() {
		// One reply to my feed, one post mentioning my name and one follow request give a count of
		// one for each of feedRe, at and friendsApp.
		WeibaStore.Feed mine = weiba.post(me, "14", "我的动态", null, null);
		weiba.post(friend, "21", "回复你", null, mine);
		weiba.post(friend, "14", "@读书人 看这里", null, null);
		server.relations.requests.put(me.v8Id, new java.util.HashSet<String>(java.util.Arrays.asList(friend.v8Id)));
		// The counts come back as a list of maps with Type and Value keys. They are folded into
		// one map keyed by type so each count can be looked up.
		ArrayList<HashMap<String, String>> list = new ArrayList<HashMap<String, String>>();
		assertEquals("00000000", new MessageReminderUtils().getMsgRemindeList(list));
		HashMap<String, String> counts = new HashMap<String, String>();
		for (HashMap<String, String> m : list) {
			counts.put(m.get("Type"), m.get("Value"));
		}
		assertEquals("1", counts.get("feedRe"));
		assertEquals("1", counts.get("at"));
		assertEquals("1", counts.get("friendsApp"));
		assertEquals(me.v8Id, MyWbInfo.getV8Id());
	}
}
