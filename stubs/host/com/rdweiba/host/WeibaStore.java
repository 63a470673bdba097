/*
 * Part of the backend server's stand-in (see BackendServer): the microblog. It keeps feeds,
 * replies, comments, pictures and follows between the server's accounts and answers the feed
 * endpoints from them: a feed posted by one account shows in its followers' home feeds, "@name"
 * of a known weiba becomes a mention, "[F]url[/F]" becomes the feed's picture.
 */
package com.rdweiba.host;

import static com.rdweiba.host.BackendServer.OK;
import static com.rdweiba.host.BackendServer.element;

import com.rdweiba.host.BackendServer.Account;
import com.rdweiba.host.BackendServer.Endpoint;
import com.rdweiba.host.BackendServer.Request;

import java.io.StringReader;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

public class WeibaStore {
	public static final String NO_SUCH_FEED = "10700125";

	public static class Feed {
		public String id;
		public String typeId;
		public Account author;
		public String body;
		public String pic;
		public String objectId = "";
		public Feed up;
		public long created = System.currentTimeMillis();
	}

	/** An ad of the home gallery: {picURL, picLink, advertType}. */
	public final List<String[]> ads = Collections.synchronizedList(new ArrayList<String[]>());
	public final List<Feed> feeds = Collections.synchronizedList(new ArrayList<Feed>());
	/** Who follows whom: v8Id to the v8Ids it follows. */
	public final Map<String, Set<String>> follows = new ConcurrentHashMap<String, Set<String>>();
	/** When each account last read its mentions and replies. */
	private final Map<String, Long> atRead = new ConcurrentHashMap<String, Long>();
	private final Map<String, Long> replyRead = new ConcurrentHashMap<String, Long>();
	private final AtomicInteger nextId = new AtomicInteger(1);
	private final BackendServer server;

	WeibaStore(BackendServer server) {
		this.server = server;
		endpoints();
	}

	public Account byV8Id(String v8Id) {
		for (Account a : server.accounts.values()) {
			if (a.v8Id.equals(v8Id)) {
				return a;
			}
		}
		return null;
	}

	public Set<String> followsOf(String v8Id) {
		Set<String> set = follows.get(v8Id);
		if (set == null) {
			set = Collections.synchronizedSet(new HashSet<String>());
			follows.put(v8Id, set);
		}
		return set;
	}

	/** Posts a feed as the account: mentions and the picture taken from the text. */
	public Feed post(Account author, String typeId, String contentBody, String objectId, Feed up) {
		Feed f = new Feed();
		f.id = String.valueOf(nextId.getAndIncrement());
		f.typeId = typeId;
		f.author = author;
		f.objectId = objectId == null ? "" : objectId;
		f.up = up;
		String text = contentBody == null ? "" : contentBody.replace("<![CDATA[", "").replace("]]>", "");
		Matcher pic = Pattern.compile("\\[F\\](.*?)\\[/F\\]").matcher(text);
		if (pic.find()) {
			f.pic = pic.group(1);
			text = text.substring(0, pic.start()) + text.substring(pic.end());
		}
		StringBuffer body = new StringBuffer();
		Matcher at = Pattern.compile("@(\\S+)").matcher(text);
		while (at.find()) {
			Account named = null;
			for (Account a : server.accounts.values()) {
				if (at.group(1).equals(a.v8Name)) {
					named = a;
				}
			}
			at.appendReplacement(body, Matcher.quoteReplacement(named == null ? at.group()
					: "[AT," + named.v8Id + "," + named.loginType + "]" + named.v8Name + "[/AT]"));
		}
		at.appendTail(body);
		f.body = body.toString();
		feeds.add(f);
		return f;
	}

	private static String date(long time) {
		return new SimpleDateFormat("yyyyMMddHHmmss").format(new Date(time));
	}

	private static long time(String date) {
		try {
			return new SimpleDateFormat("yyyyMMddHHmmss").parse(date).getTime();
		} catch (Exception e) {
			return 0;
		}
	}

	private int replies(Feed f) {
		int n = 0;
		synchronized (feeds) {
			for (Feed r : feeds) {
				if (r.up == f) {
					n++;
				}
			}
		}
		return n;
	}

	private String userFeed(Feed f) {
		StringBuilder content = new StringBuilder(f.body).append("<content><dynamicType>A</dynamicType><attachement>")
				.append(f.pic == null ? "" : "[F]" + f.pic + "[/F]").append("</attachement><goodsQueue></goodsQueue>");
		if (f.up != null) {
			content.append("<upMessage>").append(f.up.body).append("</upMessage><upNickName>").append(f.up.author.v8Name)
					.append("</upNickName><upV8Id>").append(f.up.author.v8Id).append("</upV8Id><upFeedId>").append(f.up.id)
					.append("</upFeedId>");
		}
		content.append("</content>");
		return "<userFeed>" + element("userFeedId", f.id) + element("userFeedTypeId", f.typeId)
				+ element("partyObjectId", f.author.v8Id) + element("nickName", f.author.v8Name) + element("createDate", date(f.created))
				+ element("feedContent", content.toString()) + element("feedObjectType", f.objectId.isEmpty() ? "" : "P")
				+ element("feedObjectId", f.objectId) + element("feedSts", "A") + element("stsDate", date(f.created))
				+ element("talkContentId", f.id) + element("createLongMill", String.valueOf((System.currentTimeMillis() - f.created) / 1000))
				+ element("shareCount", "0") + element("replyCount", String.valueOf(replies(f))) + element("remarks", "")
				+ element("v8IcoUrl", f.author.v8Ico) + element("v8UserType", f.author.loginType) + "</userFeed>";
	}

	interface Filter {
		boolean accept(Feed f);
	}

	/** The feeds that pass, newest first, paged as the request asks. */
	private void list(Request r, StringBuilder body, Filter filter) {
		List<Feed> found = new ArrayList<Feed>();
		synchronized (feeds) {
			for (Feed f : feeds) {
				if (filter.accept(f)) {
					found.add(0, f);
				}
			}
		}
		int start = r.text("startIndex") == null ? 1 : Integer.parseInt(r.text("startIndex"));
		int end = r.text("endIndex") == null ? found.size() : Integer.parseInt(r.text("endIndex"));
		body.append("<resultFeedBean><resultFeedList>");
		for (int i = start - 1; i < Math.min(end, found.size()); i++) {
			body.append(userFeed(found.get(i)));
		}
		body.append("</resultFeedList></resultFeedBean>");
	}

	private Feed feed(String id) {
		synchronized (feeds) {
			for (Feed f : feeds) {
				if (f.id.equals(id)) {
					return f;
				}
			}
		}
		return null;
	}

	private boolean mentions(Feed f, Account a) {
		return f.body.contains("[AT," + a.v8Id + ",");
	}

	private boolean repliesTo(Feed f, Account a) {
		return f.up != null && f.up.author == a && f.author != a;
	}

	/** Endpoints that act for the logged-in account. */
	abstract class AsMe implements Endpoint {
		public String handle(Request r, StringBuilder body) {
			Account me = server.sessions.get(r.tokenId);
			return me == null ? BackendServer.NOT_LOGGED_IN : handle(me, r, body);
		}

		abstract String handle(Account me, Request r, StringBuilder body);
	}

	private void endpoints() {
		server.addEndpoint("uc/userFeedSvr!queryUserFeedWithPage.action", true, new AsMe() {
			String handle(Account me, Request r, StringBuilder body) {
				final String v8Id = r.text("v8Id");
				final boolean all = "all".equals(r.text("queryType"));
				list(r, body, new Filter() {
					public boolean accept(Feed f) {
						return f.objectId.isEmpty() && (f.author.v8Id.equals(v8Id) || all && followsOf(v8Id).contains(f.author.v8Id));
					}
				});
				return OK;
			}
		});
		server.addEndpoint("uc/userFeedSvr!queryFeedListForRemind.action", true, new AsMe() {
			String handle(final Account me, Request r, StringBuilder body) {
				final boolean at = "at".equals(r.text("queryType"));
				final long since = time(String.valueOf(r.text("latDate")));
				list(r, body, new Filter() {
					public boolean accept(Feed f) {
						return f.created >= since && (at ? mentions(f, me) : repliesTo(f, me));
					}
				});
				(at ? atRead : replyRead).put(me.v8Id, System.currentTimeMillis());
				return OK;
			}
		});
		server.addEndpoint("interact/MsgRemindRecSVR!queryMsgRemindRec.action", true, new AsMe() {
			String handle(Account me, Request r, StringBuilder body) {
				long atSince = atRead.containsKey(me.v8Id) ? atRead.get(me.v8Id) : 0;
				long replySince = replyRead.containsKey(me.v8Id) ? replyRead.get(me.v8Id) : 0;
				int atCount = 0;
				int replyCount = 0;
				synchronized (feeds) {
					for (Feed f : feeds) {
						atCount += mentions(f, me) && f.created > atSince ? 1 : 0;
						replyCount += repliesTo(f, me) && f.created > replySince ? 1 : 0;
					}
				}
				java.util.Set<String> asking = server.relations.requests.get(me.v8Id);
				body.append("<msgRemindRec>").append(element("friendsAppCount", String.valueOf(asking == null ? 0 : asking.size()))).append(element("msgCount", "0"))
						.append(element("smsCount", "0")).append(element("feedReCount", String.valueOf(replyCount)))
						.append(element("atCount", String.valueOf(atCount))).append(element("latGetFeedDate", date(replySince)))
						.append(element("latGetAtDate", date(atSince))).append("</msgRemindRec>");
				return OK;
			}
		});
		server.addEndpoint("square/V8SquareSVR!advertisementV8List.action", true, new Endpoint() {
			public String handle(Request r, StringBuilder body) {
				body.append("<advertisementList>");
				synchronized (ads) {
					for (String[] ad : ads) {
						body.append("<advertisementItem>").append(element("picURL", ad[0])).append(element("picLink", ad[1]))
								.append(element("advertType", ad[2])).append("</advertisementItem>");
					}
				}
				body.append("</advertisementList>");
				return OK;
			}
		});
		server.addEndpoint("uc/userFeedSvr!dynamicCommentList.action", true, new Endpoint() {
			public String handle(Request r, StringBuilder body) {
				final String product = String.valueOf(r.text("feedObjectId"));
				list(r, body, new Filter() {
					public boolean accept(Feed f) {
						return f.objectId.equals(product);
					}
				});
				return OK;
			}
		});
		server.addEndpoint("uc/userFeedSvr!queryFeedDetail.action", true, new Endpoint() {
			public String handle(Request r, StringBuilder body) {
				Feed f = feed(String.valueOf(r.text("userFeedId")));
				if (f == null) {
					return NO_SUCH_FEED;
				}
				body.append(userFeed(f));
				return OK;
			}
		});
		server.addEndpoint("uc/userFeedSvr!queryReplyUserFeedList.action", true, new Endpoint() {
			public String handle(Request r, StringBuilder body) {
				final Feed up = feed(String.valueOf(r.text("upFeedId")));
				list(r, body, new Filter() {
					public boolean accept(Feed f) {
						return up != null && f.up == up;
					}
				});
				return OK;
			}
		});
		server.addEndpoint("uc/userFeedSvr!saveFeedAction.action", true, new AsMe() {
			String handle(Account me, Request r, StringBuilder body) {
				// the post is shared to each bound platform that its otherplatList text lists
				String platforms = r.text("otherplatList");
				for (String info : platforms == null ? new ArrayList<String>() : elements(platforms, "otherPlatInfo")) {
					for (String platform : elements(info, "otherPlatformId")) {
						if (me.binds.containsKey(platform)) {
							me.shares.add(platform);
						}
					}
				}
				post(me, r.text("userFeedTypeId"), r.text("contentBody"), r.text("productId"), null);
				return OK;
			}
		});
		server.addEndpoint("uc/userFeedSvr!replyFeedInfo.action", true, new AsMe() {
			String handle(Account me, Request r, StringBuilder body) {
				Feed up = feed(String.valueOf(r.text("upUserFeedId")));
				if (up == null) {
					return NO_SUCH_FEED;
				}
				post(me, "21", r.text("contentBody"), null, up);
				return OK;
			}
		});
		server.addEndpoint("uc/userFeedSvr!deleteFeed.action", true, new AsMe() {
			String handle(Account me, Request r, StringBuilder body) {
				Feed f = feed(String.valueOf(r.text("talkContentId")));
				if (f == null || f.author != me) {
					return NO_SUCH_FEED;
				}
				feeds.remove(f);
				return OK;
			}
		});
		server.addEndpoint("uc/userFeedSvr!saveFeedPic.action", true, new AsMe() {
			String handle(Account me, Request r, StringBuilder body) {
				String name = "feed" + nextId.getAndIncrement() + "." + r.text("uploadImgFormat");
				server.files.put(name, Base64.getMimeDecoder().decode(r.text("uploadImg")));
				body.append(element("url", server.fileUrl(name)));
				return OK;
			}
		});
	}

	/** The texts of the elements of that name in a fragment of XML that was sent as text. */
	private static List<String> elements(String xml, String name) {
		List<String> texts = new ArrayList<String>();
		try {
			NodeList nodes = DocumentBuilderFactory.newInstance().newDocumentBuilder()
					.parse(new InputSource(new StringReader("<list>" + xml + "</list>"))).getElementsByTagName(name);
			for (int i = 0; i < nodes.getLength(); i++) {
				texts.add(nodes.item(i).getTextContent());
			}
		} catch (Exception e) {
			// text that is no XML lists nothing
		}
		return texts;
	}
}
