/*
 * Part of the backend server's stand-in (see BackendServer): relations, private messages, messages
 * left on a weiba and the weiba profile. It keeps follows (shared with WeibaStore), requests to be
 * followed, blacklists, conversations and left messages between the server's accounts, and
 * answers from them: a message sent by one account is there for the other.
 */
package com.rdweiba.host;

import static com.rdweiba.host.BackendServer.OK;
import static com.rdweiba.host.BackendServer.element;

import com.rdweiba.host.BackendServer.Account;
import com.rdweiba.host.BackendServer.Request;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Each endpoint is registered with the BackendServer from the constructor, and each handler
 * appends XML elements to the response body and returns OK or NO_SUCH_WEIBA. Follows are held only
 * in WeibaStore's followsOf sets, so fans are found by scanning every account in server.accounts
 * and are recounted on each call. Lists are cut by page, which takes a 1-based startIndex and an
 * inclusive endIndex, both clamped to the list size: startIndex 2 and endIndex 5 over three
 * accounts give subList(1, 3), the second and third. A message stays in sms after queryMessage
 * marks it delivered. queryConversation names each sender with unread messages once. Blacklist ids
 * and icon file names draw on the one nextId counter.
 */
public class RelationStore {
	public static final String NO_SUCH_WEIBA = "10700123";

	/** A private message; delivered once the receiver has fetched it. */
	public static class Sms {
		public Account from;
		public Account to;
		public String content;
		public String date = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date());
		public boolean delivered;
	}

	/** Requests to be followed: requester v8Id set per target v8Id. */
	public final Map<String, Set<String>> requests = new ConcurrentHashMap<String, Set<String>>();
	/** Blacklists: blacklist id to {owner v8Id, black v8Id}. */
	public final Map<String, String[]> blacklist = new ConcurrentHashMap<String, String[]>();
	public final List<Sms> sms = new CopyOnWriteArrayList<Sms>();
	/** Messages left on a weiba: "from v8Id:to v8Id:text". */
	public final List<String> leftMessages = Collections.synchronizedList(new ArrayList<String>());
	private final AtomicInteger nextId = new AtomicInteger(1);
	private final BackendServer server;
	private final WeibaStore weiba;

	RelationStore(BackendServer server, WeibaStore weiba) {
		this.server = server;
		this.weiba = weiba;
		relations();
		conversations();
		profile();
	}

	private Set<String> requestsTo(String v8Id) {
		Set<String> set = requests.get(v8Id);
		if (set == null) {
			set = Collections.newSetFromMap(new ConcurrentHashMap<String, Boolean>());
			requests.put(v8Id, set);
		}
		return set;
	}

	private List<Account> fansOf(String v8Id) {
		List<Account> fans = new ArrayList<Account>();
		for (Account a : server.accounts.values()) {
			if (weiba.followsOf(a.v8Id).contains(v8Id)) {
				fans.add(a);
			}
		}
		return fans;
	}

	private List<Account> page(Request r, List<Account> all) {
		int start = r.text("startIndex") == null ? 1 : Integer.parseInt(r.text("startIndex"));
		int end = r.text("endIndex") == null ? all.size() : Integer.parseInt(r.text("endIndex"));
		return all.subList(Math.min(start - 1, all.size()), Math.min(end, all.size()));
	}

	private String counts(Account a) {
		return element("fansCount", String.valueOf(fansOf(a.v8Id).size()))
				+ element("followsCount", String.valueOf(weiba.followsOf(a.v8Id).size())) + element("productCount", "0");
	}

	private boolean mutual(String a, String b) {
		return weiba.followsOf(a).contains(b) && weiba.followsOf(b).contains(a);
	}

	private void relations() {
		server.addEndpoint("space/v8InfoSvr!v8FansList.action", true, new BackendServer.Endpoint() {
			public String handle(Request r, StringBuilder body) {
				String v8Id = String.valueOf(r.text("v8Id"));
				List<Account> fans = fansOf(v8Id);
				body.append(element("fansCount", String.valueOf(fans.size()))).append("<v8FansList>");
				for (Account a : page(r, fans)) {
					body.append("<fansInfo>").append(element("v8ID", a.v8Id)).append(element("v8Ico", a.v8Ico))
							.append(element("v8Name", a.v8Name)).append(element("fanCount", String.valueOf(fansOf(a.v8Id).size())))
							.append(element("productCount", "0")).append(element("followCount", String.valueOf(weiba.followsOf(a.v8Id).size())))
							.append(element("friendSts", "")).append(element("objId", a.v8Id))
							.append(element("followStsA", mutual(a.v8Id, v8Id) ? "1" : "0")).append(element("v8UserType", a.loginType))
							.append(element("v8Sex", String.valueOf(a.profile.get("sex")))).append("</fansInfo>");
				}
				body.append("</v8FansList>");
				return OK;
			}
		});
		server.addEndpoint("space/v8InfoSvr!v8FollowList.action", true, new BackendServer.Endpoint() {
			public String handle(Request r, StringBuilder body) {
				String v8Id = String.valueOf(r.text("v8Id"));
				List<Account> followed = new ArrayList<Account>();
				for (String id : weiba.followsOf(v8Id)) {
					if (weiba.byV8Id(id) != null) {
						followed.add(weiba.byV8Id(id));
					}
				}
				body.append("<v8FollowList>");
				for (Account a : page(r, followed)) {
					body.append("<followInfo>").append(element("v8ID", a.v8Id)).append(element("v8Name", a.v8Name))
							.append(element("v8NickName", a.v8Name)).append(element("v8Sign", a.profile.get("v8Sign")))
							.append(element("v8Ico", a.v8Ico)).append(element("userTypeIco", "")).append(element("v8UserType", a.loginType))
							.append(element("v8UserId", a.userId)).append(element("followCount", String.valueOf(weiba.followsOf(a.v8Id).size())))
							.append(element("friendCount", "0")).append(element("productCount", "0"))
							.append(element("fansCount", String.valueOf(fansOf(a.v8Id).size()))).append(element("friendSts", ""))
							.append(element("objId", a.v8Id)).append(element("followStsF", mutual(a.v8Id, v8Id) ? "1" : "0"))
							.append("</followInfo>");
				}
				body.append("</v8FollowList>");
				return OK;
			}
		});
		server.addEndpoint("space/v8InfoSvr!v8TwoFollowList.action", true, new BackendServer.Endpoint() {
			public String handle(Request r, StringBuilder body) {
				String v8Id = String.valueOf(r.text("v8Id"));
				String name = r.text("v8Name");
				List<Account> friends = new ArrayList<Account>();
				for (Account a : server.accounts.values()) {
					if (mutual(a.v8Id, v8Id) && (name == null || a.v8Name.contains(name))) {
						friends.add(a);
					}
				}
				body.append("<v8InfoList>");
				for (Account a : page(r, friends)) {
					body.append("<v8Info>").append(element("v8Id", a.v8Id)).append(element("v8Name", a.v8Name))
							.append(element("v8Ico", a.v8Ico)).append(element("v8UserType", a.loginType)).append("</v8Info>");
				}
				body.append("</v8InfoList>");
				return OK;
			}
		});
		server.addEndpoint("space/v8InfoSvr!v8Follow.action", true, weiba.new AsMe() {
			String handle(Account me, Request r, StringBuilder body) {
				String other = String.valueOf(r.text("followV8Id"));
				if (weiba.byV8Id(other) == null) {
					return NO_SUCH_WEIBA;
				}
				if ("A".equals(r.text("followType"))) {
					weiba.followsOf(me.v8Id).add(other);
				} else {
					weiba.followsOf(me.v8Id).remove(other);
				}
				requestsTo(me.v8Id).remove(other);
				return OK;
			}
		});
		server.addEndpoint("uc/userFriendsInfoSvr!addFriend.action", true, weiba.new AsMe() {
			String handle(Account me, Request r, StringBuilder body) {
				for (Account a : server.accounts.values()) {
					if (a.userId.equals(r.text("friendUserId"))) {
						requestsTo(a.v8Id).add(me.v8Id);
						return OK;
					}
				}
				return NO_SUCH_WEIBA;
			}
		});
		server.addEndpoint("uc/userFriendsInfoSvr!applyFriendList.action", true, weiba.new AsMe() {
			String handle(Account me, Request r, StringBuilder body) {
				List<Account> from = new ArrayList<Account>();
				for (String id : requestsTo(me.v8Id)) {
					from.add(weiba.byV8Id(id));
				}
				body.append("<v8List>");
				for (Account a : page(r, from)) {
					body.append("<v8Info>").append(element("v8Id", a.v8Id)).append(element("v8Name", a.v8Name))
							.append(element("v8NickName", a.v8Name)).append(element("v8HeadIco", a.v8Ico)).append(element("userTypeIco", ""))
							.append(element("friendId", a.v8Id)).append(element("v8UserId", a.userId)).append(counts(a)).append("</v8Info>");
				}
				body.append("</v8List>");
				return OK;
			}
		});
		server.addEndpoint("uc/userBehavioralControlServiceSvr!userBlackList.action", true, weiba.new AsMe() {
			String handle(Account me, Request r, StringBuilder body) {
				body.append("<blackList>");
				for (Map.Entry<String, String[]> e : blacklist.entrySet()) {
					Account a = weiba.byV8Id(e.getValue()[1]);
					if (e.getValue()[0].equals(me.v8Id) && a != null) {
						body.append("<userBlackListInfo>").append(element("v8Id", a.v8Id)).append(element("v8Ico", a.v8Ico))
								.append(element("v8NickName", a.v8Name)).append(element("blacklistId", e.getKey()))
								.append(element("blacklistDate", "")).append(element("blacklistSts", "A")).append(element("blacklistLever", "1"))
								.append(element("v8UserType", a.loginType)).append(counts(a)).append("</userBlackListInfo>");
					}
				}
				body.append("</blackList>");
				return OK;
			}
		});
		server.addEndpoint("uc/userBehavioralControlServiceSvr!addToBlack.action", true, weiba.new AsMe() {
			String handle(Account me, Request r, StringBuilder body) {
				String other = String.valueOf(r.text("blackV8Id"));
				if (weiba.byV8Id(other) == null) {
					return NO_SUCH_WEIBA;
				}
				// a blacklisted weiba no longer follows
				weiba.followsOf(other).remove(me.v8Id);
				blacklist.put(String.valueOf(nextId.getAndIncrement()), new String[] { me.v8Id, other });
				return OK;
			}
		});
		server.addEndpoint("uc/userBehavioralControlServiceSvr!removeFromBlack.action", true, weiba.new AsMe() {
			String handle(Account me, Request r, StringBuilder body) {
				String[] entry = blacklist.get(String.valueOf(r.text("blacklistId")));
				if (entry == null || !entry[0].equals(me.v8Id)) {
					return NO_SUCH_WEIBA;
				}
				blacklist.remove(r.text("blacklistId"));
				return OK;
			}
		});
	}

	private void conversations() {
		server.addEndpoint("interact/ConversationSVR!createConversation.action", true, weiba.new AsMe() {
			String handle(Account me, Request r, StringBuilder body) {
				Sms m = new Sms();
				m.from = me;
				m.to = weiba.byV8Id(String.valueOf(r.text("smsToObjectId")));
				m.content = r.text("smsContent");
				if (m.to == null) {
					return NO_SUCH_WEIBA;
				}
				sms.add(m);
				return OK;
			}
		});
		server.addEndpoint("interact/ConversationSVR!queryConversation.action", true, weiba.new AsMe() {
			String handle(Account me, Request r, StringBuilder body) {
				body.append("<smsListInfo>");
				List<Account> peers = new ArrayList<Account>();
				for (Sms m : sms) {
					if (m.to == me && !m.delivered && !peers.contains(m.from)) {
						peers.add(m.from);
						body.append("<smsInfo>").append(element("senderId", m.from.v8Id)).append(element("v8NickName", m.from.v8Name))
								.append(element("v8Ico", m.from.v8Ico)).append(element("smsType", "1")).append(element("smsTitle", "1"))
								.append("</smsInfo>");
					}
				}
				body.append("</smsListInfo>");
				return OK;
			}
		});
		server.addEndpoint("interact/ConversationSVR!queryMessage.action", true, weiba.new AsMe() {
			String handle(Account me, Request r, StringBuilder body) {
				String sender = String.valueOf(r.text("senderId"));
				body.append("<smsContentListInfo>");
				for (Sms m : sms) {
					if (m.to == me && m.from.v8Id.equals(sender) && !m.delivered) {
						m.delivered = true;
						body.append("<smsContentInfo>").append(element("smsContent", m.content)).append(element("smsSendDate", m.date))
								.append("</smsContentInfo>");
					}
				}
				body.append("</smsContentListInfo>").append(element("smsSender", sender)).append(element("smsType", "1"));
				return OK;
			}
		});
		server.addEndpoint("uc/userMessageSvr!addMessage.action", true, weiba.new AsMe() {
			String handle(Account me, Request r, StringBuilder body) {
				if (weiba.byV8Id(String.valueOf(r.text("userObjectId"))) == null) {
					return NO_SUCH_WEIBA;
				}
				leftMessages.add(me.v8Id + ":" + r.text("userObjectId") + ":" + r.text("msgContent"));
				return OK;
			}
		});
	}

	private String info(Account a, Account me) {
		return "<v8Info>" + element("v8Id", a.v8Id) + element("v8TypeId", "1") + element("v8UserType", a.loginType)
				+ element("v8UserId", a.userId) + element("v8Name", a.v8Name) + element("v8Sign", a.profile.get("v8Sign"))
				+ element("v8Ico", a.v8Ico) + element("v8Desc", a.profile.get("v8Sign")) + element("v8Scope", "")
				+ element("v8Url", "") + element("sex", a.profile.get("sex")) + element("v8TypeIcon", "")
				+ element("v8NickName", a.v8Name) + element("v8AttentCount", String.valueOf(weiba.followsOf(a.v8Id).size()))
				+ element("v8FansCount", String.valueOf(fansOf(a.v8Id).size())) + element("v8FriendCount", "0")
				+ element("V8GoodsCount", "0") + element("v8GoodsCount", "0") + element("trueName", a.profile.get("trueName"))
				+ element("ifSxReg", "0") + element("v8FollowSelf", me != null && weiba.followsOf(a.v8Id).contains(me.v8Id) ? "1" : "0")
				+ "</v8Info>";
	}

	private void profile() {
		server.addEndpoint("space/v8InfoSvr!queryV8OtherInfo.action", true, weiba.new AsMe() {
			String handle(Account me, Request r, StringBuilder body) {
				Account a = weiba.byV8Id(String.valueOf(r.text("v8Id")));
				if (a == null) {
					return NO_SUCH_WEIBA;
				}
				body.append(info(a, me));
				return OK;
			}
		});
		server.addEndpoint("space/v8InfoSvr!queryV8SelfInfo.action", true, weiba.new AsMe() {
			String handle(Account me, Request r, StringBuilder body) {
				body.append(info(me, me));
				return OK;
			}
		});
		server.addEndpoint("space/v8InfoSvr!editV8Info.action", true, weiba.new AsMe() {
			String handle(Account me, Request r, StringBuilder body) {
				if (r.text("v8Name") != null && !r.text("v8Name").isEmpty()) {
					me.v8Name = r.text("v8Name");
				}
				me.profile.put("v8Sign", String.valueOf(r.text("v8Sign")));
				me.profile.put("sex", String.valueOf(r.text("sex")));
				me.profile.put("trueName", String.valueOf(r.text("trueName")));
				return OK;
			}
		});
		server.addEndpoint("space/v8InfoSvr!saveV8Ico.action", true, weiba.new AsMe() {
			String handle(Account me, Request r, StringBuilder body) {
				String name = "ico" + me.v8Id + "-" + nextId.getAndIncrement() + ".png";
				server.files.put(name, Base64.getMimeDecoder().decode(r.text("uploadImg")));
				me.v8Ico = server.fileUrl(name);
				body.append(element("url", me.v8Ico));
				return OK;
			}
		});
	}
}
