/*
 * Stand-in for the app's backend server, which can't be had: a small HTTP server on this machine
 * (127.0.0.1:18080, the baseUrl of assets/v8config.properties) with an in-memory store. Every
 * request is the app's XHRDBOSS envelope posted to a path under /web/; the reply is an XHRDBOSS
 * envelope with rspHeader/rspCode (00000000 for success) and the body that the app's parsers read,
 * built from what was sent and what the store holds. Endpoints are added by path.
 */
package com.rdweiba.host;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import javax.xml.parsers.DocumentBuilderFactory;

public class BackendServer {
	public static final int PORT = 18080;
	public static final String OK = "00000000";
	public static final String TOKEN_INVALID = "10100003";
	public static final String WRONG_PASSWORD = "10700103";
	public static final String NO_SUCH_USER = "10700115";
	public static final String NOT_LOGGED_IN = "10100005";
	public static final String NAME_TAKEN = "10700109";
	/** A platform not bound to the account: the third-party id error. */
	public static final String NOT_BOUND = "10700124";

	/** One request: the envelope's header values and its body document. */
	public static class Request {
		public final String path;
		public final String reqCode;
		public final String tokenId;
		public final Document doc;

		Request(String path, Document doc) {
			this.path = path;
			this.doc = doc;
			this.reqCode = text("reqCode");
			this.tokenId = text("tokenId");
		}

		/** Text of the first element with this name, or null. */
		public String text(String name) {
			NodeList nodes = doc.getElementsByTagName(name);
			return nodes.getLength() == 0 ? null : nodes.item(0).getTextContent();
		}
	}

	/** Answers one endpoint: returns the rspCode and appends the reply body to body. */
	public interface Endpoint {
		String handle(Request request, StringBuilder body);
	}

	public static class Account {
		public String loginName;
		public String passwordMd5;
		public String userId;
		public String v8Id;
		public String v8Name;
		public String userAcct;
		public String v8Ico = "";
		public String loginType = "U";
		/** Platform bindings: platform id to {uid, access token, effective time}. */
		public final Map<String, String[]> binds = new ConcurrentHashMap<String, String[]>();
		/** Personal info: mobileNbr, name, sex, email, qq, petName. */
		public final Map<String, String> profile = new ConcurrentHashMap<String, String>();
		/** Posts shared to platforms, as platform id. */
		public final List<String> shares = Collections.synchronizedList(new ArrayList<String>());
	}

	public final Map<String, Account> accounts = new ConcurrentHashMap<String, Account>();
	public final Set<String> tokens = Collections.synchronizedSet(new HashSet<String>());
	/** Hot search words: {id, word, link, type}. */
	public final List<String[]> hotWords = Collections.synchronizedList(new ArrayList<String[]>());
	/** Products of the store: {productId, productName, productDesc}. */
	public final List<String[]> products = Collections.synchronizedList(new ArrayList<String[]>());
	/** Presents offered at a first registration: {productId, productName, productDesc}. */
	public final List<String[]> presents = Collections.synchronizedList(new ArrayList<String[]>());
	/** Present orders, as "loginName:productName:phone,phone". */
	public final List<String> presentOrders = Collections.synchronizedList(new ArrayList<String>());
	/** First-login gifts sent, as login name. */
	public final List<String> gifts = Collections.synchronizedList(new ArrayList<String>());
	/** The account logged in under each token. */
	public final Map<String, Account> sessions = new ConcurrentHashMap<String, Account>();
	public final List<String> errorReports = Collections.synchronizedList(new ArrayList<String>());
	public final List<String> splashPics = Collections.synchronizedList(new ArrayList<String>());
	public final Map<String, byte[]> files = new ConcurrentHashMap<String, byte[]>();
	public final CertAuthority certAuthority = new CertAuthority();
	public final WeibaStore weiba;
	public final RelationStore relations;
	public final ShelfStore shelf;
	/** The version list: one entry per component, {name, version, file name, md5}. */
	public final List<String[]> versions = Collections.synchronizedList(new ArrayList<String[]>());
	private final Map<String, Endpoint> endpoints = new HashMap<String, Endpoint>();
	private final Set<String> withoutToken = new HashSet<String>();
	private HttpServer server;
	private int nextId = 1000;

	public BackendServer() {
		setReaderUpdate("1.0", "2.0", "1.0", "1.0", "2.0");
		addEndpoint("terminal/TerminalSVR!getToken.action", false, new Endpoint() {
			public String handle(Request r, StringBuilder body) {
				String token = UUID.randomUUID().toString().replace("-", "");
				tokens.add(token);
				body.append(element("tokenId", token));
				return OK;
			}
		});
		addEndpoint("uc/operateCenterAction!userLogin.action", true, new Endpoint() {
			public String handle(Request r, StringBuilder body) {
				Account account;
				String platformId = r.text("otherplatformId");
				if (platformId != null) {
					// third-party sign-in: the platform account is this app's account too
					String name = platformId + ":" + r.text("otherplatformUid");
					account = accounts.get(name);
					if (account == null) {
						account = addAccount(name, "", r.text("otherplatformUid"));
					}
				} else {
					account = accounts.get(String.valueOf(r.text("loginName")));
					if (account == null) {
						return NO_SUCH_USER;
					}
					if (!account.passwordMd5.equalsIgnoreCase(String.valueOf(r.text("password")))) {
						return WRONG_PASSWORD;
					}
				}
				sessions.put(r.tokenId, account);
				body.append(element("loginName", account.loginName)).append(element("loginType", account.loginType))
						.append(element("userId", account.userId)).append(element("v8Id", account.v8Id))
						.append(element("v8Name", account.v8Name)).append(element("userAcct", account.userAcct))
						.append(element("v8Ico", account.v8Ico)).append("<accountBindList>");
				for (Map.Entry<String, String[]> bind : account.binds.entrySet()) {
					body.append("<accountBind>").append(element("otherplatformId", bind.getKey()))
							.append(element("otherplatformUid", bind.getValue()[0])).append(element("accessToken", bind.getValue()[1]))
							.append(element("effectiveTime", bind.getValue()[2])).append("</accountBind>");
				}
				body.append("</accountBindList>");
				return OK;
			}
		});
		addEndpoint("terminal/TerminalSVR!getSplash.action", true, new Endpoint() {
			public String handle(Request r, StringBuilder body) {
				body.append("<splashList>");
				synchronized (splashPics) {
					for (String name : splashPics) {
						body.append("<splash>").append(element("picUrl", fileUrl(name))).append("</splash>");
					}
				}
				body.append("</splashList>");
				return OK;
			}
		});
		addEndpoint("uc/operateCenterAction!uploadError.action", true, new Endpoint() {
			public String handle(Request r, StringBuilder body) {
				errorReports.add(r.text("errorType") + ":" + r.text("errorContent"));
				return OK;
			}
		});
		versionEndpoint();
		registrationEndpoints();
		moreEndpoints();
		weiba = new WeibaStore(this);
		relations = new RelationStore(this, weiba);
		shelf = new ShelfStore(this, weiba);
		addEndpoint("product/ThirdPartySVR!weiboBound.action", true, new Endpoint() {
			public String handle(Request r, StringBuilder body) {
				Account account = sessions.get(r.tokenId);
				if (account == null) {
					return NOT_LOGGED_IN;
				}
				String platform = r.text("otherplatformId");
				String type = r.text("type");
				if ("4".equals(type)) {
					return account.binds.remove(platform) != null ? OK : NOT_BOUND;
				}
				if ("3".equals(type)) {
					if (!account.binds.containsKey(platform)) {
						return NOT_BOUND;
					}
					account.shares.add(platform);
					return OK;
				}
				account.binds.put(platform, new String[] { r.text("otherplatformUid"), r.text("accessToken"), r.text("effectiveTime") });
				return OK;
			}
		});
	}

	private static final String[] PROFILE = { "mobileNbr", "name", "sex", "email", "qq", "petName" };

	private void moreEndpoints() {
		addEndpoint("uc/operateCenterAction!userLogout.action", true, new Endpoint() {
			public String handle(Request r, StringBuilder body) {
				return sessions.remove(r.tokenId) != null ? OK : NOT_LOGGED_IN;
			}
		});
		addEndpoint("searchset/searchSetSvr!getSearchSets.action", true, new Endpoint() {
			public String handle(Request r, StringBuilder body) {
				body.append("<searchSetList>");
				synchronized (hotWords) {
					for (String[] w : hotWords) {
						body.append("<searchSetInfo>").append(element("commSearchSetId", w[0])).append(element("searchContent", w[1]))
								.append(element("searchLink", w[2])).append(element("searchSetType", w[3])).append("</searchSetInfo>");
					}
				}
				body.append("</searchSetList>");
				return OK;
			}
		});
		addEndpoint("space/v8InfoSvr!search.action", true, new Endpoint() {
			public String handle(Request r, StringBuilder body) {
				String content = String.valueOf(r.text("content"));
				String type = String.valueOf(r.text("searchType"));
				// the hits from startIndex up to, not including, endIndex; the first twenty when no range is given
				int start = r.text("startIndex") == null ? 0 : Integer.parseInt(r.text("startIndex"));
				int end = r.text("endIndex") == null ? 20 : Integer.parseInt(r.text("endIndex")), hit = 0;
				body.append("<searchList>");
				if (!"V".equals(type)) {
					synchronized (products) {
						for (String[] p : products) {
							if (p[1].contains(content) && hit++ >= start && hit <= end) {
								body.append("<searchInfo>").append(element("infoId", p[0])).append(element("infoType", "P"))
										.append(element("name", p[1])).append(element("desc", p[2])).append(element("v8UserType", ""))
										.append(element("userTypeIco", "")).append(element("consistType", "OP")).append("</searchInfo>");
							}
						}
					}
				}
				if (!"P".equals(type)) {
					for (Account a : accounts.values()) {
						if (a.v8Name != null && a.v8Name.contains(content) && hit++ >= start && hit <= end) {
							body.append("<searchInfo>").append(element("infoId", a.v8Id)).append(element("infoType", "V"))
									.append(element("name", a.v8Name)).append(element("desc", "")).append(element("v8UserType", a.loginType))
									.append(element("userTypeIco", "")).append(element("consistType", "")).append("</searchInfo>");
						}
					}
				}
				body.append("</searchList>");
				return OK;
			}
		});
		addEndpoint("space/v8SetCenterSvr!queryUserInfo.action", true, new Endpoint() {
			public String handle(Request r, StringBuilder body) {
				Account a = sessions.get(r.tokenId);
				if (a == null) {
					return NOT_LOGGED_IN;
				}
				body.append("<userInfo>");
				for (String key : PROFILE) {
					body.append(element(key, a.profile.get(key)));
				}
				body.append("</userInfo>");
				return OK;
			}
		});
		addEndpoint("space/v8SetCenterSvr!updateUserInfo.action", true, new Endpoint() {
			public String handle(Request r, StringBuilder body) {
				Account a = sessions.get(r.tokenId);
				if (a == null) {
					return NOT_LOGGED_IN;
				}
				for (String key : PROFILE) {
					a.profile.put(key, String.valueOf(r.text(key)));
				}
				return OK;
			}
		});
	}

	private void registrationEndpoints() {
		addEndpoint("uc/operateCenterAction!checkAccount.action", true, new Endpoint() {
			public String handle(Request r, StringBuilder body) {
				if (r.text("v8Name") != null) {
					for (Account a : accounts.values()) {
						if (r.text("v8Name").equals(a.v8Name)) {
							return NAME_TAKEN;
						}
					}
					return OK;
				}
				return accounts.containsKey(String.valueOf(r.text("loginName"))) ? NAME_TAKEN : OK;
			}
		});
		addEndpoint("uc/operateCenterAction!perRegInfoAction.action", true, new Endpoint() {
			public String handle(Request r, StringBuilder body) {
				String name = r.text("loginName");
				if (name == null || accounts.containsKey(name)) {
					return NAME_TAKEN;
				}
				Account a = addAccount(name, r.text("password"), r.text("v8Name"));
				a.userAcct = r.text("userAcct") == null || r.text("userAcct").isEmpty() ? a.userAcct : r.text("userAcct");
				sessions.put(r.tokenId, a);
				body.append(element("loginName", a.loginName)).append(element("loginType", a.loginType))
						.append(element("userId", a.userId)).append(element("v8Id", a.v8Id)).append(element("v8Ico", a.v8Ico))
						.append(element("v8Name", a.v8Name)).append(element("userAcct", a.userAcct))
						.append(element("flagFirstLogin", "true")).append("<accountBindList></accountBindList>");
				return OK;
			}
		});
		addEndpoint("product/OrderSVR!getPresentProdList.action", true, new Endpoint() {
			public String handle(Request r, StringBuilder body) {
				int start = Integer.parseInt(r.text("startIndex"));
				int end = Integer.parseInt(r.text("endIndex"));
				body.append("<presentProdList>");
				synchronized (presents) {
					for (int i = start - 1; i < Math.min(end, presents.size()); i++) {
						String[] p = presents.get(i);
						body.append("<presentProdItem>").append(element("productId", p[0])).append(element("productName", p[1]))
								.append(element("productDesc", p[2])).append("</presentProdItem>");
					}
				}
				body.append("</presentProdList>");
				return OK;
			}
		});
		addEndpoint("product/OrderSVR!orderProd.action", true, new Endpoint() {
			public String handle(Request r, StringBuilder body) {
				Account a = sessions.get(r.tokenId);
				if (a == null) {
					return NOT_LOGGED_IN;
				}
				presentOrders.add(a.loginName + ":" + r.text("productName") + ":" + r.text("phoneList"));
				return OK;
			}
		});
		addEndpoint("product/OrderSVR!singleVersionSend.action", true, new Endpoint() {
			public String handle(Request r, StringBuilder body) {
				Account a = sessions.get(r.tokenId);
				if (a == null) {
					return NOT_LOGGED_IN;
				}
				gifts.add(a.loginName);
				return OK;
			}
		});
	}

	private void versionEndpoint() {
		addEndpoint("terminal/TerminalSVR!getVersionInfo.action", true, new Endpoint() {
			public String handle(Request r, StringBuilder body) {
				body.append("<versionInfos>");
				synchronized (versions) {
					for (String[] v : versions) {
						body.append("<versionInfo>").append(element("componentID", v[0])).append(element("componentName", v[0]))
								.append(element("componentversion", v[1])).append(element("desc", v[0] + " " + v[1]))
								.append(element("relaseDate", "")).append("<packageFile>").append(element("fileName", v[2]))
								.append(element("ftpFileURL", fileUrl(v[2]))).append(element("md5", v[3]))
								.append("</packageFile></versionInfo>");
					}
				}
				body.append("</versionInfos>");
				return OK;
			}
		});
	}

	/** Adds an endpoint; with needsToken, a request whose token was not issued here gets 10100003. */
	public void addEndpoint(String path, boolean needsToken, Endpoint endpoint) {
		endpoints.put(path, endpoint);
		if (!needsToken) {
			withoutToken.add(path);
		}
	}

	public synchronized Account addAccount(String loginName, String passwordMd5, String v8Name) {
		Account a = new Account();
		a.loginName = loginName;
		a.passwordMd5 = passwordMd5;
		a.userId = String.valueOf(nextId++);
		a.v8Id = String.valueOf(nextId++);
		a.v8Name = v8Name;
		a.userAcct = "A" + a.userId;
		accounts.put(loginName, a);
		return a;
	}

	/** The PDF reader's update-info file: the versions it names and one entry for each of vids. */
	public void setReaderUpdate(String minReader, String newest, String newestMustUpdate, String... vids) {
		StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?>\n<update xmlVersion=\"1\" minReaderVersion=\"")
				.append(minReader).append("\" readerNewestVersion=\"").append(newest)
				.append("\" readerNewestMustUpdateVersion=\"").append(newestMustUpdate).append("\">");
		for (String vid : vids) {
			xml.append("<version vid=\"").append(vid).append("\"/>");
		}
		files.put("pdfreader/update.xml", xml.append("</update>").toString().getBytes(StandardCharsets.UTF_8));
	}

	/** Makes every issued token invalid, as when a session times out. */
	public void expireTokens() {
		tokens.clear();
	}

	public String fileUrl(String name) {
		return "http://127.0.0.1:" + PORT + "/files/" + name;
	}

	public static String element(String name, String value) {
		return "<" + name + ">" + escape(value == null ? "" : value) + "</" + name + ">";
	}

	public static String escape(String s) {
		return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
	}

	public void start() throws Exception {
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", PORT), 0);
		server.createContext("/web/", this::serveRequest);
		server.createContext("/files/", this::serveFile);
		server.createContext("/ca/", certAuthority::handle);
		server.start();
	}

	public void stop() {
		server.stop(0);
	}

	private void serveRequest(HttpExchange exchange) throws java.io.IOException {
		String path = exchange.getRequestURI().getPath().substring("/web/".length());
		String reply;
		if ("GET".equals(exchange.getRequestMethod())) {
			// the page's links carry the token that the app's own URL for the page carries
			String query = String.valueOf(exchange.getRequestURI().getQuery());
			String token = query.replaceFirst("^(.*&)?tokenId=([^&]*).*$", "$2");
			send(exchange, "text/html; charset=UTF-8", page(path, token.equals(query) ? "" : token).getBytes(StandardCharsets.UTF_8));
			return;
		}
		try {
			Endpoint endpoint = endpoints.get(path);
			if (endpoint == null) {
				exchange.sendResponseHeaders(404, -1);
				exchange.close();
				return;
			}
			Request request = new Request(path, DocumentBuilderFactory.newInstance().newDocumentBuilder()
					.parse(new ByteArrayInputStream(readAll(exchange.getRequestBody()))));
			StringBuilder body = new StringBuilder();
			String rspCode = !withoutToken.contains(path) && !tokens.contains(request.tokenId) ? TOKEN_INVALID
					: endpoint.handle(request, body);
			reply = "<?xml version=\"1.0\" encoding=\"utf-8\"?>\r\n<XHRDBOSS><rspHeader>" + element("rspCode", rspCode)
					+ "</rspHeader>" + (OK.equals(rspCode) ? body : "") + "</XHRDBOSS>";
		} catch (Exception e) {
			exchange.sendResponseHeaders(500, -1);
			exchange.close();
			return;
		}
		send(exchange, "text/xml; charset=UTF-8", reply.getBytes(StandardCharsets.UTF_8));
	}

	/** A store page: its name and the weibas of the store, each linked as the app routes links. */
	private String page(String path, String token) throws java.io.IOException {
		StringBuilder html = new StringBuilder("<html><head><meta charset=\"utf-8\"></head><body><h1>")
				.append(escape(path)).append("</h1><ul>");
		for (Account a : accounts.values()) {
			String inner = "http://127.0.0.1:" + PORT + "/web/space/v8Info!queryV8Info.action?dpi=480&tokenId=" + token + "&v8Id=" + a.v8Id;
			html.append("<li><a href=\"http://www.app.example/?title=12&url=")
					.append(java.net.URLEncoder.encode(inner, "UTF-8")).append("&v8Id=").append(a.v8Id).append("&v8Name=")
					.append(java.net.URLEncoder.encode(a.v8Name, "UTF-8")).append("\">").append(escape(a.v8Name))
					.append("</a></li>");
		}
		return html.append("</ul></body></html>").toString();
	}

	private void serveFile(HttpExchange exchange) throws java.io.IOException {
		String name = exchange.getRequestURI().getPath().substring("/files/".length()).replaceFirst("^(small|middle)/", "");
		byte[] data = files.get(name);
		if (data == null) {
			exchange.sendResponseHeaders(404, -1);
			exchange.close();
			return;
		}
		// a resumed download asks for "bytes=<from>-<to>"; an end past the file ends at its last byte
		String range = exchange.getRequestHeaders().getFirst("Range");
		java.util.regex.Matcher m = range == null ? null : java.util.regex.Pattern.compile("bytes=(\\d+)-(\\d*)").matcher(range);
		if (m != null && m.matches()) {
			int from = Integer.parseInt(m.group(1));
			int to = m.group(2).isEmpty() ? data.length - 1 : Math.min(Integer.parseInt(m.group(2)), data.length - 1);
			exchange.getResponseHeaders().set("Content-Range", "bytes " + from + "-" + to + "/" + data.length);
			send(exchange, "application/octet-stream", 206, data, from, to - from + 1);
			return;
		}
		send(exchange, "application/octet-stream", data);
	}

	private static void send(HttpExchange exchange, String type, byte[] data) throws java.io.IOException {
		send(exchange, type, 200, data, 0, data.length);
	}

	private static void send(HttpExchange exchange, String type, int status, byte[] data, int from, int length)
			throws java.io.IOException {
		exchange.getResponseHeaders().set("Content-Type", type);
		exchange.sendResponseHeaders(status, length);
		OutputStream out = exchange.getResponseBody();
		out.write(data, from, length);
		out.close();
	}

	private static byte[] readAll(InputStream in) throws java.io.IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buf = new byte[4096];
		for (int n; (n = in.read(buf)) > 0;) {
			out.write(buf, 0, n);
		}
		return out.toByteArray();
	}
}
