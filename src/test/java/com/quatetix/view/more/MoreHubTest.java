/*
 * Robolectric tests that drive the More hub: each screen is reached by clicking its row in
 * MoreActivity, checking which activity the click starts, and launching that activity from the
 * recorded intent. The tests then act on the screen and check the result either in ConfigInfo and
 * MyWbInfo values or in the test server's data, waiting for background replies with waitFor.
 * Settings, search, personal info, the information centre, about, feedback, account switching and
 * exit are covered, and every test except the about one logs in first with registeredAndLoggedIn.
 */
package com.quatetix.view.more;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.quatetix.config.ConfigInfo;
import com.quatetix.config.MyWbInfo;
import com.quatetix.view.login.LoginActivity;
import com.quatetix.view.login.LoginYinSiActivity;
import com.quatetix.view.upload.UploadMessageActivity;
import com.quatetix.view.weiba.HomeActivity;
import com.quatetix.view.weiba.RelationActivity;
import com.quatetix.view.weiba.bs.BrowserActivity;
import com.rdweiba.host.AppTestBase;
import com.rdweiba.host.BackendServer;
import com.rdweiba.main.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MoreHubTest extends AppTestBase {

	/**
	 * Returns the target screen already created and resumed, built from the very intent the row
	 * started, so it sees whatever extras the row put in; the MoreActivity used to reach it is
	 * dropped. The assertion fails the test at once if the row started a different activity.
	 */
	private <T extends android.app.Activity> T open(Class<T> screen, int row) {
		MoreActivity more = Robolectric.buildActivity(MoreActivity.class).setup().get();
		more.findViewById(row).performClick();
		Intent next = shadowOf(more).getNextStartedActivity();
		assertEquals(screen.getName(), next.getComponent().getClassName());
		return Robolectric.buildActivity(screen, next).setup().get();
	}

	/**
	 * Picks the item at index in the newest AlertDialog and confirms with the positive button. It
	 * then runs the main looper's queued tasks, so any UI update the confirmation posted happens
	 * before the caller asserts.
	 */
	private void choose(int index) {
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		shadowOf(dialog).clickOnItem(index);
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void settingsAreStoredAsTheDownloadServiceReadsThem() {
		registeredAndLoggedIn();
		SetActivity set = open(SetActivity.class, R.id.set);
		// The label starts at one task before anything is chosen; choosing item index 2 below
		// turns it into 3, both in ConfigInfo and on screen.
		assertEquals("可同时下载任务数量为:1", ((TextView) set.findViewById(R.id.xiazaicount)).getText().toString());
		set.findViewById(R.id.settings_button3).performClick();
		choose(2);
		assertEquals(3, ConfigInfo.getFlagCount());
		assertEquals("可同时下载任务数量为:3", ((TextView) set.findViewById(R.id.xiazaicount)).getText().toString());

		set.findViewById(R.id.settings_button1).performClick();
		// For the update choice, item index 1 is stored as 1.
		choose(1);
		assertEquals(1, ConfigInfo.getFlagUpdate());

		((CheckBox) set.findViewById(R.id.settings_button2)).performClick();
		assertTrue(ConfigInfo.getFlagWifi());
	}

	@Test
	public void searchShowsHotWordsAndPagedResultsThatOpenTheirPages() throws Exception {
		registeredAndLoggedIn();
		// A hot-word row is a string array in the server's own column order, and its second column
		// is the text the screen shows.
		server.hotWords.add(new String[] { "1", "唐诗", "", "P" });
		server.products.add(new String[] { "7", "唐诗三百首", "经典" });
		SearchActivity search = open(SearchActivity.class, R.id.search);
		ViewGroup hot = (ViewGroup) search.findViewById(R.id.search_linearlayout_child_1);
		// More than one child is awaited because the word is read as the group's last child once
		// the server's list has arrived.
		waitFor(() -> hot.getChildCount() > 1);
		TextView word = (TextView) hot.getChildAt(hot.getChildCount() - 1);
		assertEquals("唐诗", word.getText().toString());
		word.performClick();
		Intent results = shadowOf(search).getNextStartedActivity();

		SearchResultActivity result = Robolectric.buildActivity(SearchResultActivity.class, results).setup().get();
		ListView list = (ListView) result.findViewById(R.id.search_result_listview);
		// With the single product seeded above, the adapter settles at three entries, and the
		// product row is taken at position 1.
		waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 3);
		list.performItemClick(list.getChildAt(1), 1, 0);
		Intent page = shadowOf(result).getNextStartedActivity();
		assertEquals(BrowserActivity.class.getName(), page.getComponent().getClassName());
		assertTrue(page.getStringExtra("url").contains("title=7"));

		// the footer asks for the results after the first twenty
		for (int i = 0; i < 24; i++) {
			server.products.add(new String[] { "P" + i, "唐诗选" + i, "" });
		}
		// A second SearchResultActivity from the same intent runs a fresh query, now over 25
		// products (the first one plus 24). The first page holds 20 rows, and clicking the footer,
		// taken as the adapter's last view, brings the remaining 5 for a total of 25.
		ListView more = (ListView) Robolectric.buildActivity(SearchResultActivity.class, results).setup().get()
				.findViewById(R.id.search_result_listview);
		waitFor(() -> rows(more) == 20);
		more.getAdapter().getView(more.getAdapter().getCount() - 1, null, more).performClick();
		waitFor(() -> rows(more) == 25);
	}

	@Test
	public void personalInfoShowsTheServersProfileAndSavesAChecked() throws Exception {
		BackendServer.Account me = registeredAndLoggedIn();
		me.profile.put("mobileNbr", "13912345678");
		me.profile.put("name", "张三");
		me.profile.put("email", "a@b.cn");
		PersionalInfoActivity info = open(PersionalInfoActivity.class, R.id.persional);
		EditText phone = (EditText) info.findViewById(R.id.wb_geren_phone);
		// The profile arrives from the server after the screen opens, so the phone field is polled
		// rather than read once.
		waitFor(() -> "13912345678".equals(phone.getText().toString()));
		EditText email = (EditText) info.findViewById(R.id.wb_geren_email);

		// A malformed address is answered with the format-error toast.
		email.setText("not-an-email");
		info.findViewById(R.id.wb_geren_submit).performClick();
		assertEquals(info.getString(R.string.email_format_err), ShadowToast.getTextOfLatestToast());

		email.setText("new@b.cn");
		((RadioButton) info.findViewById(R.id.wb_geren_phone_female)).setChecked(true);
		info.findViewById(R.id.wb_geren_submit).performClick();
		waitFor(() -> "new@b.cn".equals(me.profile.get("email")));
		assertEquals("W", me.profile.get("sex"));
	}

	@Test
	public void theInformationCentreShowsTheCountsAndOpensEachScreen() {
		registeredAndLoggedIn();
		// The counts are stored as strings before the centre opens, so its rows read them on
		// creation: 2 friend applications, 3 feed replies and 4 mentions, with row 1 showing the
		// 2.
		ConfigInfo.setFriendAppCount("2");
		ConfigInfo.setFeedReCount("3");
		ConfigInfo.setFeedAtCount("4");
		InformationCentreActivity centre = open(InformationCentreActivity.class, R.id.inforcenter);
		ListView list = (ListView) centre.findViewById(R.id.listview);
		assertEquals(4, list.getAdapter().getCount());
		assertTrue(((TextView) list.getAdapter().getView(1, null, list).findViewById(R.id.text)).getText().toString().contains("2"));
		// Items are clicked by position alone, passing no view.
		list.performItemClick(null, 1, 0);
		Intent friends = shadowOf(centre).getNextStartedActivity();
		assertEquals(RelationActivity.class.getName(), friends.getComponent().getClassName());
		list.performItemClick(null, 3, 0);
		Intent mentions = shadowOf(centre).getNextStartedActivity();
		assertEquals(HomeActivity.class.getName(), mentions.getComponent().getClassName());
		assertEquals(1, mentions.getIntExtra("Type", 0));
	}

	@Test
	public void aboutLinksToThePrivacyPage() {
		AboutActivity about = open(AboutActivity.class, R.id.about);
		about.findViewById(R.id.shuoming).performClick();
		assertEquals(LoginYinSiActivity.class.getName(), shadowOf(about).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void feedbackIsUploaded() throws Exception {
		registeredAndLoggedIn();
		UploadMessageActivity feedback = open(UploadMessageActivity.class, R.id.infor);
		((EditText) feedback.findViewById(R.id.edit)).setText("阅读器很好用");
		feedback.findViewById(R.id.quedingbutton).performClick();
		waitFor(() -> server.errorReports.contains("M:阅读器很好用"));
	}

	@Test
	public void switchingAccountLogsOutAndALoggedOutUserIsHeldBack() throws Exception {
		BackendServer.Account me = registeredAndLoggedIn();
		MoreActivity more = Robolectric.buildActivity(MoreActivity.class).setup().get();
		more.findViewById(R.id.switchuser).performClick();
		Intent login = nextStartedActivity();
		assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
		// Either no session is left at all or none belongs to this account; both count as logged
		// out.
		assertTrue(server.sessions.isEmpty() || !server.sessions.containsValue(me));
		// Logout clears the login name and the weiba id to empty strings and sets the login tag to
		// 1.
		assertEquals("", ConfigInfo.getLoginName());
		assertEquals("", MyWbInfo.getV8Id());
		assertEquals(1, ConfigInfo.getTagLogin());

		// The same MoreActivity, now logged out, answers the personal row with a toast and a
		// LoginActivity start instead of the info screen.
		more.findViewById(R.id.persional).performClick();
		assertEquals("您还没有登录，不能查看这些信息", ShadowToast.getTextOfLatestToast());
		assertEquals(LoginActivity.class.getName(), shadowOf(more).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void exitClosesTheScreensAndStopsTheServices() throws Exception {
		registeredAndLoggedIn();
		MoreActivity more = Robolectric.buildActivity(MoreActivity.class).setup().get();
		more.findViewById(R.id.exit).performClick();
		// Confirming the exit dialog triggers the shutdown; the screen finishes only after that,
		// so the test waits for it.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		waitFor(more::isFinishing);
		// At least one service stop must have been recorded on the application.
		Intent stopped = shadowOf(RuntimeEnvironment.getApplication()).getNextStoppedService();
		assertTrue(stopped != null);
	}
}
