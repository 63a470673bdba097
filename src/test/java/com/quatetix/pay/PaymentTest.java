/*
 * Runs recharge payments from the page's JavaScript bridge through the UnionPay plugin and the
 * Alipay payer. Each test logs in and opens the recharge page, and pay calls the bridge's pay
 * method by reflection with a JSON payType and sign. For UnionPay, plugin follows the start of the
 * plugin screen. unionPayResult carries the plugin's result through IndexActivity back into the
 * recharge activity, then reads the stored return text from private fields. Both payers keep a
 * static paid flag that a test may set, and the after-method resets both so the flag does not
 * carry into the next test.
 */
package com.quatetix.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;

import com.quatetix.pay.alipay.MobileSecurePayer;
import com.quatetix.quatetixWeb.QuatetixWebView;
import com.quatetix.view.weiba.bs.BrowserChongZhiActivity;
import com.rdweiba.host.AppTestBase;
import com.rdweiba.main.R;
import com.unionpay.upomp.lthj.plugin.ui.IndexActivity;
import com.unionpay.upomp.lthj.plugin.ui.MainActivity;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class PaymentTest extends AppTestBase {
	/**
	 * Controller of the recharge activity, rebuilt before each test; results reach it through
	 * newIntent.
	 */
	private ActivityController<BrowserChongZhiActivity> recharge;

	@Before
	public void openRechargePage() {
		registeredAndLoggedIn();
		recharge = Robolectric.buildActivity(BrowserChongZhiActivity.class,
				new Intent().putExtra(BrowserChongZhiActivity.INTENT_PARAM_URL, server.fileUrl("recharge.html"))).setup();
	}

	@After
	public void unpaidAgain() {
		MobileSecurePayer.setPaid(false);
		IndexActivity.setPaid(false);
	}

	/** Calls the page bridge's pay as the recharge page does. */
	private String pay(String payType, String sign) throws Exception {
		// The bridge is the object the web view registered under the name quatetix. Its pay method
		// is looked up by declared name and String parameter and made accessible, since it need
		// not be public.
		Object bridge = shadowOf((WebView) recharge.get().findViewById(R.id.webview_content)).getJavascriptInterface("quatetix");
		java.lang.reflect.Method pay = bridge.getClass().getDeclaredMethod("pay", String.class);
		pay.setAccessible(true);
		return (String) pay.invoke(bridge, new JSONObject().put("payType", payType).put("sign", sign).toString());
	}

	private static String order(String merchantId, String time) {
		// Only merchant id and order time vary; the order id stays fixed, so results can be
		// matched by it.
		return "<?xml version=\"1.0\" encoding=\"UTF-8\"?><upomp application=\"LanchPay.Req\"><merchantId>" + merchantId
				+ "</merchantId><merchantOrderId>R20261216001</merchantOrderId><merchantOrderTime>" + time
				+ "</merchantOrderTime><merchantOrderExtra>充值 10 元</merchantOrderExtra></upomp>";
	}

	/** Pays through the UnionPay plugin and returns the plugin screen after its splash and checks. */
	private MainActivity plugin(String order) throws Exception {
		// UnionPay's pay, payType 2, returns null at once and starts the plugin screen instead of
		// answering.
		assertNull(pay("2", order));
		Intent start = shadowOf(recharge.get()).getNextStartedActivity();
		assertEquals(MainActivity.class.getName(), start.getComponent().getClassName());
		MainActivity plugin = Robolectric.buildActivity(MainActivity.class, start).setup().get();
		// Advancing the main looper by three seconds runs the plugin's delayed splash and order
		// checks, after which either its next screen or an error dialog exists.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		return plugin;
	}

	/** The plugin's result as it reached the recharge page's web view. */
	private String unionPayResult(MainActivity plugin) throws Exception {
		Intent index = shadowOf(plugin).getNextStartedActivity();
		assertEquals(IndexActivity.class.getName(), index.getComponent().getClassName());
		assertTrue(plugin.isFinishing());
		IndexActivity pay = Robolectric.buildActivity(IndexActivity.class, index).setup().get();
		Intent back = shadowOf(pay).getNextStartedActivity();
		// The plugin hands back its result with an action intent that must resolve to an activity
		// in the manifest, and newIntent then delivers it to the recharge activity.
		assertEquals("com.rdweiba.main.com.quatetix.view.weiba.CallBackChongZhi", back.getAction());
		assertTrue(recharge.get().getPackageManager().queryIntentActivities(back, 0).size() > 0);
		recharge.newIntent(back);
		// The result sits in the web view wrapper's private m_sUnionReturn, which is reached
		// through the activity's private webViewQuatetix.
		java.lang.reflect.Field web = BrowserChongZhiActivity.class.getDeclaredField("webViewQuatetix");
		web.setAccessible(true);
		java.lang.reflect.Field result = QuatetixWebView.class.getDeclaredField("m_sUnionReturn");
		result.setAccessible(true);
		return (String) result.get(web.get(recharge.get()));
	}

	@Test
	public void unionPayChecksTheOrderAndHandsTheUnpaidResultBackToThePage() throws Exception {
		String result = unionPayResult(plugin(order("898000000000001", "20261216120000")));
		// An unpaid run echoes the order id and time and carries respCode 9999.
		assertTrue(result, result.contains("<merchantOrderId>R20261216001</merchantOrderId><merchantOrderTime>20261216120000"));
		assertTrue(result, result.contains("<respCode>9999</respCode>"));

		// With the plugin set paid, a new order time gives respCode 0000.
		IndexActivity.setPaid(true);
		assertTrue(unionPayResult(plugin(order("898000000000001", "20261216120500"))).contains("<respCode>0000</respCode>"));
	}

	@Test
	public void aBadOrderEndsInThePluginsErrorDialog() throws Exception {
		// An order time the plugin rejects shows its time prompt; confirming it finishes the
		// plugin with nothing started.
		MainActivity plugin = plugin(order("898000000000001", "20261340250000"));
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(plugin.getString(R.string.upomp_lthj_merchantOrderTime_error_prompt), shadowOf(dialog).getMessage().toString());
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(plugin.isFinishing());
		assertNull(shadowOf(plugin).getNextStartedActivity());

		// A shorter merchant id shows the merchant-id length prompt instead.
		plugin = plugin(order("8980001", "20261216120000"));
		assertEquals(plugin.getString(R.string.upomp_lthj_merchantId_Length_prompt),
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
	}

	/** Pays through Alipay; the bridge waits on its own thread for the payer's answer. */
	private String alipay(String sign) throws Exception {
		// A one-element array lets the thread hand its answer back, and an exception becomes its
		// text, so the wait still ends.
		String[] result = new String[1];
		Thread page = new Thread(() -> {
			try {
				result[0] = pay("1", sign);
			} catch (Exception e) {
				result[0] = e.toString();
			}
		});
		page.start();
		waitFor(() -> result[0] != null);
		return result[0];
	}

	@Test
	public void alipayAnswersUnpaidUnlessATestSetsItPaid() throws Exception {
		// Unpaid answers start with resultStatus 6001 and paid ones with 9000.
		assertTrue(alipay("partner=\"2088\"&out_trade_no=\"R1\"").startsWith("resultStatus={6001}"));
		MobileSecurePayer.setPaid(true);
		assertTrue(alipay("partner=\"2088\"&out_trade_no=\"R2\"").startsWith("resultStatus={9000}"));
	}
}
