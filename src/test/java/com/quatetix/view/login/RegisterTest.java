/*
 * Covers registration, the first-present flow and the phone-book readers. fill() goes through
 * LoginActivity's register button, expects a RegisterByEmailActivity intent, builds that screen,
 * and fills the name, nickname, password and agreement box. The present test chains five screens
 * by building each one from the intent the previous screen started, with a test contacts provider
 * and a registered SMS handler. A token is fetched before each test.
 */
package com.quatetix.view.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Environment;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;

import com.quatetix.config.ConfigInfo;
import com.quatetix.config.MyWbInfo;
import com.quatetix.config.RegisterCA;
import com.quatetix.phone.Contact;
import com.quatetix.phone.ContactUtils;
import com.quatetix.phone.ReadContacts;
import com.quatetix.soap.TokenIdUtil;
import com.rdweiba.host.AppTestBase;
import com.rdweiba.host.ContactsTestProvider;
import com.rdweiba.main.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class RegisterTest extends AppTestBase {

	@Before
	public void token() {
		TokenIdUtil.getTokenId();
	}

	private RegisterByPhoneActivity fill(String name, String realName, String password, boolean agree) {
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		login.findViewById(R.id.register_button).performClick();
		Intent next = shadowOf(login).getNextStartedActivity();
		assertEquals(RegisterByEmailActivity.class.getName(), next.getComponent().getClassName());
		// The email screen is stored in a RegisterByPhoneActivity variable without a cast, so
		// RegisterByEmailActivity must extend it and share its field ids.
		RegisterByPhoneActivity register = Robolectric.buildActivity(RegisterByEmailActivity.class, next).setup().get();
		((EditText) register.findViewById(R.id.wb_register_by_phone_name)).setText(name);
		((EditText) register.findViewById(R.id.wb_register_by_phone_nickname)).setText(realName);
		((EditText) register.findViewById(R.id.wb_register_by_phone_passwrd)).setText(password);
		((CheckBox) register.findViewById(R.id.checkbox)).setChecked(agree);
		return register;
	}

	@Test
	public void goodDetailsRegisterLogInAndLeadToTheFirstPresent() throws Exception {
		RegisterByPhoneActivity register = fill("13912345678", "张三", "secret1", true);
		register.findViewById(R.id.wb_register_by_phone_submit).performClick();
		// Success shows up as an alert whose message is 注册成功！; by then the account is logged in
		// with its server v8Id and a login tag of 0.
		waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null
				&& "注册成功！".equals(String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage())));
		assertEquals("13912345678", ConfigInfo.getLoginName());
		assertEquals(server.accounts.get("13912345678").v8Id, MyWbInfo.getV8Id());
		// The server nickname is the real name plus the phone's last four digits: 张三 + 5678 gives
		// 张三5678.
		assertEquals("张三5678", server.accounts.get("13912345678").v8Name);
		assertEquals(0, ConfigInfo.getTagLogin());

		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		assertEquals(RegisterGetPresentActivity.class.getName(), nextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void theScreensChecksAndATakenNameShowTheirMessages() throws Exception {
		// Each case breaks one rule, answered by its own toast: an empty name, a 3-character
		// password, the agreement left unticked, and a # inside the name.
		fill("", "张三", "secret1", true).findViewById(R.id.wb_register_by_phone_submit).performClick();
		assertEquals(RuntimeEnvironment.getApplication().getString(R.string.wb_register_not_null), ShadowToast.getTextOfLatestToast());
		fill("13912345678", "张三", "123", true).findViewById(R.id.wb_register_by_phone_submit).performClick();
		assertTrue(ShadowToast.getTextOfLatestToast().startsWith("密码长度错误"));
		fill("13912345678", "张三", "secret1", false).findViewById(R.id.wb_register_by_phone_submit).performClick();
		assertTrue(ShadowToast.getTextOfLatestToast().contains("用户隐私协议"));
		fill("1391234#678", "张三", "secret1", true).findViewById(R.id.wb_register_by_phone_submit).performClick();
		assertTrue(ShadowToast.getTextOfLatestToast().contains("特殊字符"));

		server.addAccount("13900000000", "x", "旧人");
		RegisterByPhoneActivity register = fill("13900000000", "张三", "secret1", true);
		// A name already on the server is reported when the name field loses focus, through an
		// alert rather than a toast, without pressing submit.
		register.findViewById(R.id.wb_register_by_phone_name).getOnFocusChangeListener()
				.onFocusChange(register.findViewById(R.id.wb_register_by_phone_name), false);
		waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		assertEquals("该号码已被人注册了！", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
	}

	@Test
	public void thePrivacyPageLoads() {
		// RegisterCA runs first; the privacy screen's WebView must then load privacyPolicyAction
		// under BASE_URL followed by a query string.
		new RegisterCA().registerCA();
		LoginYinSiActivity privacy = Robolectric.buildActivity(LoginYinSiActivity.class).setup().get();
		String loaded = shadowOf((WebView) privacy.findViewById(R.id.webview)).getLastLoadedUrl();
		assertTrue(loaded, loaded.startsWith(ConfigInfo.BASE_URL + "authentication/privacyPolicyAction!execute.action?"));
	}

	@Test
	public void thePresentGoesToChosenContactsAfterTheFirstGift() throws Exception {
		server.addAccount("13912345678", ConfigInfo.getPassWordMd5("secret1"), "张三");
		// Logs the account in directly through WB_LoginUtil rather than the screen, then adds one
		// present and two contacts to the test phone book.
		new com.quatetix.soap.WB_LoginUtil(new String[] { "loginName", "password" },
				new String[] { "13912345678", ConfigInfo.getPassWordMd5("secret1") }).getLoginRsp(null);
		server.presents.add(new String[] { "7", "唐诗三百首", "经典" });
		ContactsTestProvider phoneBook = ContactsTestProvider.install();
		phoneBook.add("王五", "13811112222");
		phoneBook.add("李四", "13833334444");

		RegisterGetPresentActivity gift = Robolectric.buildActivity(RegisterGetPresentActivity.class).setup().get();
		// Opening the gift screen must, by itself, make the server record a gift for this number.
		waitFor(() -> server.gifts.contains("13912345678"));
		gift.findViewById(R.id.sure_button).performClick();
		Intent select = shadowOf(gift).getNextStartedActivity();
		RegisterGivePresentSelectPresentActivity presents = Robolectric
				.buildActivity(RegisterGivePresentSelectPresentActivity.class, select).setup().get();
		ListView presentList = (ListView) presents.findViewById(R.id.listview);
		// The present list must reach three rows; the chosen name, 唐诗三百首, is then carried to the
		// contacts screen as ProductName.
		waitFor(() -> presentList.getAdapter().getCount() == 3);
		presents.findViewById(R.id.next_button).performClick();
		Intent contactsIntent = shadowOf(presents).getNextStartedActivity();
		assertEquals("唐诗三百首", contactsIntent.getStringExtra("ProductName"));

		RegisterGivePresentSelectContactsActivity contacts = Robolectric
				.buildActivity(RegisterGivePresentSelectContactsActivity.class, contactsIntent).setup().get();
		ListView contactList = (ListView) contacts.findViewById(R.id.listview);
		// Contacts come sorted with 李四 before 王五, so tapping row 0 selects 李四 at 13833334444.
		waitFor(() -> contactList.getAdapter() != null && contactList.getAdapter().getCount() == 2);
		Contact first = (Contact) contactList.getAdapter().getItem(0);
		assertEquals("李四", first.getsName());
		contactList.performItemClick(contactList.getChildAt(0), 0, 0);
		contacts.findViewById(R.id.sure_button).performClick();
		Intent sureIntent = shadowOf(contacts).getNextStartedActivity();

		RegisterGivePresentSureActivity sure = Robolectric.buildActivity(RegisterGivePresentSureActivity.class, sureIntent)
				.setup().get();
		// Earlier started activities are cleared, and a handler for smsto:13833334444 is
		// registered so the SMS intent sent on confirm can be resolved and read back after the
		// success screen.
		shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
		android.content.pm.ResolveInfo messaging = new android.content.pm.ResolveInfo();
		messaging.activityInfo = new android.content.pm.ActivityInfo();
		messaging.activityInfo.packageName = "sms.app";
		messaging.activityInfo.name = "sms.app.Compose";
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(
				new Intent(Intent.ACTION_VIEW, android.net.Uri.parse("smsto:13833334444")), messaging);
		sure.findViewById(R.id.sure_button).performClick();
		waitFor(() -> !server.presentOrders.isEmpty());
		// The order is recorded as giver:present:receiver.
		assertEquals("13912345678:唐诗三百首:13833334444", server.presentOrders.get(0));
		assertEquals(RegisterGivePresentSuccessActivity.class.getName(), nextStartedActivity().getComponent().getClassName());
		assertEquals("smsto:13833334444", shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getDataString());
		// After the gift, the select list drops the contact just given to and holds a single
		// entry.
		assertEquals(1, new ContactUtils(RuntimeEnvironment.getApplication()).getContactsSortedWithSelect().size());

		// Past 200 presents a tap ticks no contact.
		ConfigInfo.setPresentCount(201);
		// The contacts screen is rebuilt from the same intent, and only the one contact not yet
		// given to is listed.
		RegisterGivePresentSelectContactsActivity more = Robolectric
				.buildActivity(RegisterGivePresentSelectContactsActivity.class, contactsIntent).setup().get();
		ListView moreList = (ListView) more.findViewById(R.id.listview);
		waitFor(() -> moreList.getAdapter() != null && moreList.getAdapter().getCount() == 1);
		moreList.performItemClick(moreList.getChildAt(0), 0, 0);
		assertFalse(((Contact) moreList.getAdapter().getItem(0)).isbIsOn());
	}

	@Test
	public void theSisterAppsAccountIsOfferedForReuse() throws Exception {
		// Creates xhrd2/db/content.db under external storage with a tb_content row for
		// 13755556666; the phone register screen must offer it in a dialog, and accepting fills
		// the name field.
		File dir = new File(Environment.getExternalStorageDirectory(), "xhrd2/db");
		dir.mkdirs();
		SQLiteDatabase sister = SQLiteDatabase.openOrCreateDatabase(new File(dir, "content.db"), null);
		sister.execSQL("CREATE TABLE tb_content (MemberAccount TEXT, DownloadTime INTEGER)");
		sister.execSQL("INSERT INTO tb_content VALUES ('13755556666', 1)");
		sister.close();

		try {
			RegisterByPhoneActivity register = Robolectric.buildActivity(RegisterByPhoneActivity.class).setup().get();
			AlertDialog offer = ShadowAlertDialog.getLatestAlertDialog();
			offer.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
			// The main looper is idled so that work posted by the positive button runs before the
			// field is read.
			shadowOf(android.os.Looper.getMainLooper()).idle();
			assertEquals("13755556666", ((EditText) register.findViewById(R.id.wb_register_by_phone_name)).getText().toString());
		} finally {
			new File(dir, "content.db").delete();
		}
	}

	@Test
	public void thePhoneBookReadersSortSearchAndLeaveOutTheGiven() {
		ContactsTestProvider phoneBook = ContactsTestProvider.install();
		phoneBook.add("张三", "13811112222");
		// A number in +86 spaced form still counts as a mobile, while the 010 landline is left
		// out, so two of the three contacts appear.
		long li = phoneBook.add("李四", "+86 138 3333 4444");
		phoneBook.add("没有手机", "010-12345678");
		ArrayList<String> given = new ArrayList<String>();
		// The id returned for 李四 goes into ConfigInfo's given list, so getContactsSortedWithSelect
		// leaves 李四 out and keeps 张三, while getContactsSorted still lists both.
		given.add(String.valueOf(li));
		ConfigInfo.setContacts(given);

		ContactUtils utils = new ContactUtils(RuntimeEnvironment.getApplication());
		ArrayList<Contact> sorted = utils.getContactsSorted();
		assertEquals("李四", sorted.get(0).getsName());
		assertEquals("张三", sorted.get(1).getsName());
		assertEquals(2, sorted.size());
		ArrayList<Contact> select = utils.getContactsSortedWithSelect();
		assertEquals(1, select.size());
		assertEquals("张三", select.get(0).getsName());
		assertEquals(1, utils.search("张").size());

		// ReadContacts reads the same provider without the given filter: two contacts, with one
		// match for 李.
		ReadContacts older = new ReadContacts(RuntimeEnvironment.getApplication());
		assertEquals(2, older.getTotalContacts().size());
		assertEquals(1, older.search("李").size());
	}
}
