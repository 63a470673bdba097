/*
 * Signs in, binds and shares through the three platforms' auth screens and Sina's dialog, against
 * the test backend's accounts. authorize takes the auth activity the caller started for a result,
 * answers it with an account or backs out when account is null, and feeds the result code and
 * intent back to the caller. answerSinaDialog fills the latest dialog's text field and confirms
 * it. Backend accounts are keyed by platform id and account name, as in "1:sinafan". Each
 * account's binds map a platform id to an array whose first element is the bound account.
 */
package com.quatetix.platformslogin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.quatetix.config.ConfigInfo;
import com.quatetix.platformslogin.renren.RenrenAuthActivity;
import com.quatetix.platformslogin.renren.RenrenTokenStore;
import com.quatetix.platformslogin.sina.SinaTokenStore;
import com.quatetix.platformslogin.sina.SinaWeiBo;
import com.quatetix.platformslogin.sina.SinaWeiBoAuthActivity;
import com.quatetix.platformslogin.tencent.TencentWeiBoAuthActivity;
import com.quatetix.platformslogin.tencent.utils.TokenStore;
import com.quatetix.utils.URLUtil;
import com.quatetix.view.login.LoginActivity;
import com.quatetix.view.more.Bind2Activity;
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

import java.net.URLEncoder;

@RunWith(RobolectricTestRunner.class)
public class PlatformSignInTest extends AppTestBase {

	/** Answers the platform's auth screen that the activity started, and hands its result back. */
	private void authorize(Activity from, String account) {
		// Uses the caller's latest start-for-result; the application's queue of started activities
		// is then cleared, so later nextStartedActivity checks see only what follows the answer.
		Intent started = shadowOf(from).getNextStartedActivityForResult().intent;
		shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
		Activity auth = Robolectric.buildActivity(classOf(started), started).setup().get();
		if (account == null) {
			// Backing out stands for a user who cancels the auth screen.
			auth.onBackPressed();
		} else {
			((EditText) auth.findViewById(R.id.auth_account)).setText(account);
			auth.findViewById(R.id.auth_ok).performClick();
		}
		shadowOf(from).receiveResult(started, shadowOf(auth).getResultCode(), shadowOf(auth).getResultIntent());
	}

	private static Class<? extends Activity> classOf(Intent intent) {
		try {
			return Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
		} catch (ClassNotFoundException e) {
			// An unknown class named in the intent fails the test as an AssertionError rather than
			// a checked exception.
			throw new AssertionError(e);
		}
	}

	/** Answers Sina's sign-in dialog. */
	private void answerSinaDialog(String account) {
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		((EditText) shadowOf(dialog).getView()).setText(account);
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
	}

	@Test
	public void signingInWithAPlatformLogsInAndBindsIt() throws Exception {
		registeredAndLoggedIn();
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		// Sina sign-in logs in as the backend account 1:sinafan, binds it and opens
		// BrowserActivity, and the account's v8Id becomes the one stored locally.
		login.findViewById(R.id.weibologin).performClick();
		answerSinaDialog("sinafan");
		assertEquals(BrowserActivity.class.getName(), nextStartedActivity().getComponent().getClassName());
		BackendServer.Account sina = server.accounts.get("1:sinafan");
		assertEquals("sinafan", sina.binds.get("1")[0]);
		assertEquals(sina.v8Id, com.quatetix.config.MyWbInfo.getV8Id());

		// Tencent goes through an auth screen, and the wait lasts until the backend has created
		// 2:qqfan.
		login.findViewById(R.id.tencentlogin).performClick();
		authorize(login, "qqfan");
		waitFor(() -> server.accounts.containsKey("2:qqfan"));
		assertEquals(BrowserActivity.class.getName(), nextStartedActivity().getComponent().getClassName());

		// Cancelling the Renren screen starts nothing and leaves the login screen open.
		login.findViewById(R.id.renrenlogin).performClick();
		authorize(login, null);
		shadowOf(Looper.getMainLooper()).idle();
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
		assertTrue(!login.isFinishing());
	}

	@Test
	public void bindAndUnbindShowTheirStateOnTheBindScreen() throws Exception {
		BackendServer.Account me = registeredAndLoggedIn();
		Bind2Activity bind = Robolectric.buildActivity(Bind2Activity.class).setup().get();
		// The first click binds, and the label turns to the bound text; a second click on the same
		// button unbinds, removing platform 2 from the account and restoring the label.
		bind.findViewById(R.id.bind2tencent).performClick();
		authorize(bind, "qqfan");
		TextView tencent = (TextView) bind.findViewById(R.id.tencenttext);
		waitFor(() -> tencent.getText().toString().equals("已经绑定腾讯微博"));
		assertEquals("qqfan", ConfigInfo.getBind2Tencent());
		assertTrue(me.binds.containsKey("2"));

		bind.findViewById(R.id.bind2tencent).performClick();
		waitFor(() -> !me.binds.containsKey("2"));
		waitFor(() -> tencent.getText().toString().equals("绑定到腾讯微博"));

		// Sina binding sets the local Sina flag and stores sinafan under platform 1.
		bind.findViewById(R.id.bind2sina).performClick();
		answerSinaDialog("sinafan");
		waitFor(() -> ConfigInfo.getSinaBind());
		assertEquals("sinafan", me.binds.get("1")[0]);
	}

	@Test
	public void aPageSharedToBoundSinaReachesTheServer() throws Exception {
		BackendServer.Account me = registeredAndLoggedIn();
		Activity host = Robolectric.buildActivity(LoginActivity.class).setup().get();
		// Sina is bound first so that the later share has a bound account to go to.
		new SinaWeiBo(host, 3, new Handler(Looper.getMainLooper())).bind2Sina();
		answerSinaDialog("sinafan");
		waitFor(() -> me.binds.containsKey("1"));

		Intent square = new Intent(RuntimeEnvironment.getApplication(), BrowserActivity.class);
		square.putExtra("url", URLUtil.getFomartURL(71, null));
		BrowserActivity browser = Robolectric.buildActivity(BrowserActivity.class, square).setup().get();
		// Loading a URL on the format host with otherplatformId=1 is caught by the web view
		// client, which starts the Sina auth screen. Once that is answered, a success toast
		// appears and the backend records a share for platform 1.
		shadowOf((android.webkit.WebView) browser.findViewById(R.id.webview_content)).getWebViewClient()
				.shouldOverrideUrlLoading(null, "http://" + URLUtil.FORMAT_URL_HOST + "/?title=56&url="
						+ URLEncoder.encode("http://localhost", "UTF-8") + "&otherplatformId=1");
		authorize(browser, "sinafan");
		waitFor(() -> "推荐到新浪微博成功".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("1", me.shares.get(0));
	}

	@Test
	public void switchingAccountClearsThePlatformTokens() throws Exception {
		registeredAndLoggedIn();
		Activity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
		// Tokens for all three platforms are stored before logging out; afterwards the Tencent and
		// Sina stores return null entries.
		SinaTokenStore.store(activity, "s", "t", 1L);
		TokenStore.store(activity, "t", "s", "q");
		RenrenTokenStore.store(activity, "t", "1", "r");
		loggedOut(activity);
		assertNull(TokenStore.fetch(activity)[0]);
		assertNull(SinaTokenStore.fetch(activity)[1]);
	}
}
