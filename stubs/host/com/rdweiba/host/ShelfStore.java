/*
 * Part of the backend server's stand-in (see BackendServer): each account's purchase list
 * (empty until a test's own call records a purchase, as payments answer unpaid), the states the
 * terminals report for download tasks, and the licence (rights object) server, whose stand-in
 * always refuses. Content files and thumbnails are served from the server's files.
 */
package com.rdweiba.host;

import static com.rdweiba.host.BackendServer.OK;
import static com.rdweiba.host.BackendServer.element;

import com.rdweiba.host.BackendServer.Account;
import com.rdweiba.host.BackendServer.Request;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class ShelfStore {
	/** The licence server refuses every rights object. */
	public static final String LICENCE_REFUSED = "10900006";

	/** Purchases per login name: each a map of downloadItem fields. */
	public final Map<String, List<Map<String, String>>> purchases = new ConcurrentHashMap<String, List<Map<String, String>>>();
	/** Download task states reported: downloadItemID to the last status. */
	public final Map<String, String> taskStates = new ConcurrentHashMap<String, String>();
	/** Rights objects asked for, as product guid. */
	public final List<String> roRequests = Collections.synchronizedList(new ArrayList<String>());

	ShelfStore(final BackendServer server, WeibaStore weiba) {
		server.addEndpoint("product/DownloadSVR!qryDownloadList.action", true, weiba.new AsMe() {
			String handle(Account me, Request r, StringBuilder body) {
				List<Map<String, String>> items = purchases.containsKey(me.loginName) ? purchases.get(me.loginName)
						: new ArrayList<Map<String, String>>();
				body.append("<downloadList>").append(element("itemsCount", String.valueOf(items.size())));
				for (Map<String, String> item : items) {
					body.append("<downloadItem>");
					for (Map.Entry<String, String> field : item.entrySet()) {
						body.append(element(field.getKey(), field.getValue()));
					}
					body.append("</downloadItem>");
				}
				body.append("</downloadList>");
				return OK;
			}
		});
		server.addEndpoint("product/DownloadSVR!qryDownloadTaskSts.action", true, new BackendServer.Endpoint() {
			public String handle(Request r, StringBuilder body) {
				taskStates.put(String.valueOf(r.text("downloadItemID")), String.valueOf(r.text("downloadStatus")));
				return OK;
			}
		});
		server.addEndpoint("drm/RightsObjectSVR!getRo.action", true, new BackendServer.Endpoint() {
			public String handle(Request r, StringBuilder body) {
				roRequests.add(String.valueOf(r.text("productGuid")));
				return LICENCE_REFUSED;
			}
		});
	}

	/** Records a purchase for the account (a test's own call, as payment answers unpaid). */
	public Map<String, String> purchase(String loginName, String guid, String name, String source, String category,
			String coUrl, String thumbUrl) {
		Map<String, String> item = new LinkedHashMap<String, String>();
		item.put("downloadItemID", "D" + guid);
		item.put("contentSource", source);
		item.put("categoryId", category);
		item.put("categoryName", "图书");
		item.put("productPath", name);
		item.put("productId", String.valueOf(Math.abs(guid.hashCode() % 100000)));
		item.put("productGuid", guid);
		item.put("contentName", name);
		item.put("author", "佚名");
		item.put("coUrl", coUrl);
		item.put("thumbUrl", thumbUrl);
		item.put("originFileType", "pdf");
		item.put("downloadStatus", "0");
		item.put("memberAccount", loginName);
		if (!purchases.containsKey(loginName)) {
			purchases.put(loginName, Collections.synchronizedList(new ArrayList<Map<String, String>>()));
		}
		purchases.get(loginName).add(item);
		return item;
	}
}
