package com.quatetix.view.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import com.quatetix.config.ConfigInfo;
import com.quatetix.view.weiba.bs.BrowserActivity;
import com.rdweiba.host.AppTestBase;
import com.rdweiba.main.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartUpTest extends AppTestBase {

	@Test
	public void firstRunShowsTheNewFunctionsThenLaterRunsGoToTheSplash() throws Exception {
		NewFunctonsActivity first = Robolectric.buildActivity(NewFunctonsActivity.class).setup().get();
		assertFalse(first.isFinishing());
		assertTrue(((ImageView) first.findViewById(R.id.image)).getDrawable() instanceof BitmapDrawable);

		NewFunctonsActivity again = Robolectric.buildActivity(NewFunctonsActivity.class).setup().get();
		assertTrue(again.isFinishing());
		assertEquals(SplashActivity.class.getName(), nextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void splashWithoutStoredLoginGetsATokenAndOpensTheLoginScreen() throws Exception {
		ConfigInfo.setLoginName("");
		Robolectric.buildActivity(SplashActivity.class).setup();
		Intent next = nextStartedActivity();
		assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
		assertTrue(server.tokens.contains(ConfigInfo.getTokenId()));
	}

	@Test
	public void splashWithStoredLoginLogsInAndGoesToTheSquare() throws Exception {
		server.addAccount("reader01", ConfigInfo.getPassWordMd5("secret1"), "读书人");
		ConfigInfo.setLoginName("reader01");
		ConfigInfo.setLoginPasswordMd5(ConfigInfo.getPassWordMd5("secret1"));
		Robolectric.buildActivity(SplashActivity.class).setup();
		Intent next = nextStartedActivity();
		assertEquals(BrowserActivity.class.getName(), next.getComponent().getClassName());
		assertTrue(next.getStringExtra("url").contains("title=71"));
		assertEquals(0, ConfigInfo.getTagLogin());
		assertNotNull(server.accounts.get("reader01"));
	}
}
