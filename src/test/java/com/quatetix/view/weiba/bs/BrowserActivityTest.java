/*
 * Robolectric tests of BrowserActivity, the web screen that LoginUtil.goToSquare opens. Before
 * each test a user is logged in, and the activity is built from the intent goToSquare started.
 * Links are followed by calling the WebView client's shouldOverrideUrlLoading directly, and the
 * page bridge registered as quatetix is called by reflection, so routing and bridge answers are
 * checked without a real page. Results show up as loaded URLs, titles, started activities and
 * services, the clipboard and the download database.
 */
package com.quatetix.view.weiba.bs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Spinner;
import android.widget.TextView;

import com.quatetix.config.ConfigInfo;
import com.quatetix.utils.LoginUtil;
import com.quatetix.utils.URLUtil;
import com.quatetix.view.local.BookShelfActivity;
import com.quatetix.view.weiba.RelationActivity;
import com.rdweiba.host.AppTestBase;
import com.rdweiba.main.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWebView;

import java.net.URLEncoder;
import java.util.HashMap;

@RunWith(RobolectricTestRunner.class)
public class BrowserActivityTest extends AppTestBase {
	private BrowserActivity activity;
	private WebView webView;

	@Before
	public void openSquare() throws Exception {
		registeredAndLoggedIn();
		LoginUtil.goToSquare(RuntimeEnvironment.getApplication());
		Intent square = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		activity = Robolectric.buildActivity(BrowserActivity.class, square).setup().get();
		webView = (WebView) activity.findViewById(R.id.webview_content);
	}

	private ShadowWebView web() {
		return shadowOf(webView);
	}

	private void follow(String link) {
		// This is the same path a tapped link takes. Depending on the link, the client loads a
		// page, changes the bar or starts a screen.
		web().getWebViewClient().shouldOverrideUrlLoading(webView, link);
	}

	/** A link to a screen of the app, as the pages write them. */
	private static String localLink(int title, String params) throws Exception {
		// The title number picks the screen and url is sent URL-encoded. Extra parameters are
		// appended exactly as given, so they must start with & and already be encoded.
		return "http://" + URLUtil.FORMAT_URL_HOST + "/?title=" + title + "&url=" + URLEncoder.encode("http://localhost", "UTF-8")
				+ params;
	}

	@Test
	public void theSquareLoadsWithItsBarsAndTheCurrentToken() {
		String loaded = web().getLastLoadedUrl();
		// The square URL must carry the token stored in ConfigInfo, and the bottom bar's first
		// child group holds five buttons.
		assertTrue(loaded, loaded.startsWith(ConfigInfo.BASE_URL + "main2022/square/HotPoints!toHotPointsMainPage.action?"));
		assertTrue(loaded.contains("tokenId=" + ConfigInfo.getTokenId()));
		assertEquals("微吧广场", ((TextView) activity.findViewById(R.id.title)).getText().toString());
		assertEquals(5, ((ViewGroup) ((ViewGroup) activity.findViewById(R.id.bottom)).getChildAt(0)).getChildCount());

		// Refresh reloads exactly the same URL, and the back key finishes the activity.
		activity.findViewById(R.id.shuaxinbutton).performClick();
		assertEquals(loaded, web().getLastLoadedUrl());
		activity.onKeyDown(android.view.KeyEvent.KEYCODE_BACK, null);
		assertTrue(activity.isFinishing());
	}

	@Test
	public void appLinksRouteToPagesSpinnersAndScreens() throws Exception {
		HashMap<String, String> extra = new HashMap<String, String>();
		extra.put("v8Id", "1001");
		// Code 12 with a v8Id opens someone's weiba page and changes the title.
		follow(URLUtil.getFomartURL(12, extra));
		assertTrue(web().getLastLoadedUrl().contains("space/v8Info!queryV8Info.action?"));
		assertEquals("TA的微吧", ((TextView) activity.findViewById(R.id.title)).getText().toString());

		// a link as the loaded page writes it
		String page = new String(new java.net.URL(web().getLastLoadedUrl()).openStream().readAllBytes(), "UTF-8");
		follow(page.replaceFirst("(?s).*?href=\"([^\"]*)\".*", "$1").replace("&amp;", "&"));
		assertTrue(web().getLastLoadedUrl(), web().getLastLoadedUrl().startsWith(ConfigInfo.BASE_URL + "space/v8Info!queryV8Info.action?"));

		// Code 23 opens a transaction-record page and brings a Spinner onto the screen.
		follow(URLUtil.getFomartURL(23, null));
		assertTrue(web().getLastLoadedUrl().contains("showTranRecordMain.action?saleOrderRel.consistType=OP"));
		assertNotNull(activity.findViewById(R.id.spnner));
		assertTrue(activity.findViewById(R.id.spnner) instanceof Spinner);

		// A local link with title 3 opens the fans tab (Type 0), and title 55 copies its content
		// parameter to the clipboard.
		follow(localLink(3, ""));
		Intent fans = shadowOf(activity).getNextStartedActivity();
		assertEquals(RelationActivity.class.getName(), fans.getComponent().getClassName());
		assertEquals(0, fans.getIntExtra("Type", -1));

		follow(localLink(55, "&content=" + URLEncoder.encode("复制的文字", "UTF-8")));
		ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
		assertEquals("复制的文字", clipboard.getText().toString());
	}

	private String callBridge(String method, Object... args) throws Exception {
		Object bridge = web().getJavascriptInterface("quatetix");
		// Finds the first declared method on the bridge object with that name and argument count
		// and calls it after setAccessible. Overloads with the same count are not told apart,
		// since the order of declared methods is unspecified. If none matches, it throws
		// NoSuchMethodException.
		for (java.lang.reflect.Method m : bridge.getClass().getDeclaredMethods()) {
			if (m.getName().equals(method) && m.getParameterCount() == args.length) {
				m.setAccessible(true);
				return (String) m.invoke(bridge, args);
			}
		}
		throw new NoSuchMethodException(method);
	}

	@Test
	public void thePageBridgeAnswersAsThePageReadsIt() throws Exception {
		String token = callBridge("getTokenId");
		assertEquals(ConfigInfo.getTokenId(), token);
		assertTrue(server.tokens.contains(token));

		// Signing answers in a single-quoted JSON style, with code 1 and the certID of the first
		// certificate the server issued.
		String signed = callBridge("signTerminalRequest", "<order>1</order>");
		assertTrue(signed, signed.contains("'certID':'" + server.certAuthority.issued.get(0) + "'"));
		assertTrue(signed.startsWith("{'ret':{'code':1,"));

		// A download task is accepted with code 1 and stored as a content record under its guid,
		// and it starts a service whose tag extra is 5.
		String added = callBridge("addDownloadTask", "{'src':'1','categoryId':'1','productGuid':'G100','productName':'算法',"
				+ "'contentName':'算法','originFileType':'pdf','coUrl':'http://127.0.0.1:18080/files/g100.pdf',"
				+ "'roUrl':'G100','downloadStatus':'0','productId':100}");
		assertEquals("{'code':1,'errDesc':''}", added);
		assertEquals(1, com.quatetix.Db.DBHelper.getInstance(activity).getContentRecordByGuid("G100").size());
		Intent download = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
		assertEquals(5, download.getIntExtra("tag", 0));

		callBridge("viewDownInfo");
		assertEquals(BookShelfActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void theTestScreenOpensItsPage() {
		com.quatetix.utest.activity.TestActivity test = Robolectric.buildActivity(com.quatetix.utest.activity.TestActivity.class)
				.setup().get();
		test.findViewById(R.id.button1).performClick();
		Intent page = shadowOf(test).getNextStartedActivity();
		assertEquals(BrowserActivity.class.getName(), page.getComponent().getClassName());
		assertTrue(page.getStringExtra("url").contains("title=26"));
	}

	@Test
	public void theBottomBarOpensTheShelf() {
		// The shelf button is looked up by the plain id 12, so the bar must give its shelf button
		// that id.
		activity.findViewById(12).performClick();
		assertEquals(BookShelfActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
	}
}
