/*
 * Checks the start-up screens with native graphics so that images decode to real bitmaps.
 * NewFunctonsActivity shows its picture on the first build; on a later build it finishes and opens
 * SplashActivity. With no stored login name, the splash fetches a token, opens LoginActivity and
 * then the update install. With stored credentials, it shows a picture already saved at
 * SplashUtil.getPicPath(0), logs in and opens the browser square.
 */
package com.quatetix.view.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import com.quatetix.FileUtils.login.SplashUtil;
import com.quatetix.config.ConfigInfo;
import com.quatetix.view.weiba.bs.BrowserActivity;
import com.rdweiba.host.AppTestBase;
import com.rdweiba.main.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartUpTest extends AppTestBase {

	@Test
	public void firstRunShowsTheNewFunctionsThenLaterRunsGoToTheSplash() throws Exception {
		NewFunctonsActivity first = Robolectric.buildActivity(NewFunctonsActivity.class).setup().get();
		assertFalse(first.isFinishing());
		assertTrue(((ImageView) first.findViewById(R.id.image)).getDrawable() instanceof BitmapDrawable);

		// A second build within the same test counts as a later run: it finishes at once and
		// starts the splash.
		NewFunctonsActivity again = Robolectric.buildActivity(NewFunctonsActivity.class).setup().get();
		assertTrue(again.isFinishing());
		assertEquals(SplashActivity.class.getName(), nextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void splashWithoutStoredLoginGetsATokenOpensTheLoginScreenAndOffersTheUpdate() throws Exception {
		ConfigInfo.setLoginName("");
		byte[] apk = "new reader".getBytes();
		// A newer version is published first, so the splash's update check finds it and starts an
		// ACTION_VIEW install after the login screen.
		publish(String.valueOf(ConfigInfo.getVersionCode() + 1), apk, apk);
		Robolectric.buildActivity(SplashActivity.class).setup();
		Intent next = nextStartedActivity();
		assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
		assertTrue(server.tokens.contains(ConfigInfo.getTokenId()));
		// the update check runs with the token that the splash fetched
		assertEquals(Intent.ACTION_VIEW, nextStartedActivity().getAction());
	}

	@Test
	public void splashWithStoredLoginLogsInAndGoesToTheSquare() throws Exception {
		server.addAccount("reader01", ConfigInfo.getPassWordMd5("secret1"), "读书人");
		ConfigInfo.setLoginName("reader01");
		ConfigInfo.setLoginPasswordMd5(ConfigInfo.getPassWordMd5("secret1"));
		// the splash picture that an earlier start downloaded
		new File(SplashUtil.getPicPath(0)).getParentFile().mkdirs();
		// The bytes from png(0xff336699) are written where the splash looks for picture 0, and its
		// ImageView must then hold a BitmapDrawable.
		Files.write(Paths.get(SplashUtil.getPicPath(0)), png(0xff336699));
		SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
		assertTrue(((ImageView) splash.findViewById(R.id.splash_image)).getDrawable() instanceof BitmapDrawable);
		Intent next = nextStartedActivity();
		assertEquals(BrowserActivity.class.getName(), next.getComponent().getClassName());
		assertTrue(next.getStringExtra("url").contains("title=71"));
		// Stored credentials lead to a login that leaves the tag at 0 and opens the square with
		// title=71 in its url.
		assertEquals(0, ConfigInfo.getTagLogin());
		assertNotNull(server.accounts.get("reader01"));
	}
}
