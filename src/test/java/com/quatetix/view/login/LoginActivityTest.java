/*
 * Drives LoginActivity against the test backend. Before each test, account reader01 is added with
 * an MD5 password, a token is fetched, and the screen is built. login() types plain text into the
 * name and password fields and clicks the login button. Results are read from the next started
 * activity, from ConfigInfo and MyWbInfo, or from toasts and dialogs.
 */
package com.quatetix.view.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;

import com.quatetix.config.ConfigInfo;
import com.quatetix.config.MyWbInfo;
import com.quatetix.soap.TokenIdUtil;
import com.quatetix.view.weiba.bs.BrowserActivity;
import com.rdweiba.host.AppTestBase;
import com.rdweiba.main.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest extends AppTestBase {
	private LoginActivity activity;

	@Before
	public void openLoginScreen() {
		// The server stores ConfigInfo.getPassWordMd5 of secret1, while the screen is given the
		// plain text, so the screen must apply the same hash to log in.
		server.addAccount("reader01", ConfigInfo.getPassWordMd5("secret1"), "读书人");
		TokenIdUtil.getTokenId();
		activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
	}

	private void login(String name, String password) {
		((EditText) activity.findViewById(R.id.name_text)).setText(name);
		((EditText) activity.findViewById(R.id.password_text)).setText(password);
		activity.findViewById(R.id.login_button).performClick();
	}

	@Test
	public void rightNameAndPasswordLogInAndOpenTheSquare() throws Exception {
		login("reader01", "secret1");
		Intent next = nextStartedActivity();
		assertEquals(BrowserActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("reader01", ConfigInfo.getLoginName());
		// A successful login copies the server account's v8Id into MyWbInfo and leaves the login
		// tag at 0.
		assertEquals(server.accounts.get("reader01").v8Id, MyWbInfo.getV8Id());
		assertEquals(0, ConfigInfo.getTagLogin());
	}

	@Test
	public void wrongPasswordUnknownNameAndEmptyFieldsShowTheirMessages() throws Exception {
		login("reader01", "wrong");
		// Wrong-password and unknown-name messages come back from the server, so the test waits
		// for the toast; the empty-field toast is checked straight after the click, with no wait.
		waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
		assertTrue(ShadowToast.getTextOfLatestToast().contains("用户名或密码不正确"));

		login("nobody", "secret1");
		waitFor(() -> ShadowToast.getTextOfLatestToast().contains("用户不存在"));

		login("", "");
		assertEquals(activity.getString(R.string.wb_login_not_null), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void guestEntryOpensTheSquareAndForgotPasswordExplains() throws Exception {
		activity.findViewById(R.id.visitor_login_text).performClick();
		// Guest entry opens the square with a url containing title=71, the same marker checked
		// after a stored login at start-up.
		assertTrue(nextStartedActivity().getStringExtra("url").contains("title=71"));

		activity.findViewById(R.id.back_password_text).performClick();
		assertEquals("找回密码", org.robolectric.Shadows.shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());
	}
}
