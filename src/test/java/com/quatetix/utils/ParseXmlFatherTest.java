/*
 * Checks that ParseXmlFather recovers when the backend stops accepting the stored token. Each test
 * logs reader01 in, calls server.expireTokens(), runs the splash request through parse(), and
 * expects the success code "00000000". The first test starts from getTokenId and also proves that
 * the token was replaced. The second starts from an explicit ParseXmlFather.Login call.
 */
package com.quatetix.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import com.quatetix.FileUtils.login.SplashUtil;
import com.quatetix.config.ConfigInfo;
import com.quatetix.soap.TokenIdUtil;
import com.rdweiba.host.AppTestBase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ParseXmlFatherTest extends AppTestBase {

	@Test
	public void anInvalidTokenIsRenewedWithALoginAndTheRequestRetried() {
		server.addAccount("reader01", ConfigInfo.getPassWordMd5("secret1"), "读书人");
		ConfigInfo.setLoginName("reader01");
		ConfigInfo.setLoginPasswordMd5(ConfigInfo.getPassWordMd5("secret1"));
		TokenIdUtil.getTokenId();
		String oldToken = ConfigInfo.getTokenId();
		server.expireTokens();

		String rspCode = new ParseXmlFather(SplashUtil.getHttpUrl(), SplashUtil.getSoapContent(), SplashUtil.getFieDir(),
				"Splash.xml", "test").parse();

		assertEquals("00000000", rspCode);
		// The token must both differ from the expired one and be listed in server.tokens, so a
		// retry that sent the old token would fail here.
		assertNotEquals(oldToken, ConfigInfo.getTokenId());
		assertTrue(server.tokens.contains(ConfigInfo.getTokenId()));
	}

	@Test
	public void aTokenInvalidatedWithinTheLoginWindowIsFetchedAgain() {
		server.addAccount("reader01", ConfigInfo.getPassWordMd5("secret1"), "读书人");
		ConfigInfo.setLoginName("reader01");
		ConfigInfo.setLoginPasswordMd5(ConfigInfo.getPassWordMd5("secret1"));
		assertEquals("00000000", ParseXmlFather.Login(SplashUtil.getHttpUrl()));
		server.expireTokens();

		assertEquals("00000000", new ParseXmlFather(SplashUtil.getHttpUrl(), SplashUtil.getSoapContent(),
				SplashUtil.getFieDir(), "Splash.xml", "test").parse());
	}
}
