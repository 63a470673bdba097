/*
 * Stand-in for a class of the UnionPay payment plugin host, which no registry serves: the session's
 * command, merchant order (parsed from the merchant's XML) and the checked order.
 */
package unnamed;

import android.util.Xml;

import org.xmlpull.v1.XmlPullParser;

import java.io.ByteArrayInputStream;

public class PluginState {
	private static PluginState instance = new PluginState();
	public String actionCmd, merchantPackageName;
	public String merchantId, merchantOrderId, merchantOrderTime, merchantOrderExtra;
	public String merchantName, orderAmount, orderDescription, orderTimeout, orderCurrency, orderStatus, orderReserved;
	public boolean telecomUser, pluginInitialized;
	public CertConfig certConfig;

	public static PluginState getInstance() {
		return instance;
	}

	/** A new session for a new call of the plugin. */
	public static PluginState reset() {
		return instance = new PluginState();
	}

	/** Reads the merchant fields from the order XML's elements of the same names. */
	public void parsePayOrder(byte[] order) throws Exception {
		XmlPullParser parser = Xml.newPullParser();
		parser.setInput(new ByteArrayInputStream(order), "UTF-8");
		for (int type = parser.getEventType(); type != XmlPullParser.END_DOCUMENT; type = parser.next()) {
			if (type != XmlPullParser.START_TAG) {
				continue;
			}
			String name = parser.getName();
			if ("merchantId".equals(name)) {
				merchantId = parser.nextText();
			} else if ("merchantOrderId".equals(name)) {
				merchantOrderId = parser.nextText();
			} else if ("merchantOrderTime".equals(name)) {
				merchantOrderTime = parser.nextText();
			} else if ("merchantOrderExtra".equals(name)) {
				merchantOrderExtra = parser.nextText();
			}
		}
	}

	public void parseUserData(byte[] data) throws Exception {
		parsePayOrder(data);
	}
}
