/*
 * Stand-in for the push server, which can't be had: a small XMPP server on this machine
 * (127.0.0.1:15222, the xmppHost and xmppPort of assets/v8config.properties) speaking what the
 * push client needs: the stream without TLS or SASL, in-band account registration
 * (jabber:iq:register), non-SASL login (jabber:iq:auth), the roster and presence, and the
 * notification IQs (androidpn:iq:notification) that push sends to every logged-in client.
 */
package com.rdweiba.host;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

import javax.xml.stream.XMLInputFactory;
import javax.xml.stream.XMLStreamConstants;
import javax.xml.stream.XMLStreamReader;

public class PushServer {
	public static final int PORT = 15222;
	private static final String DOMAIN = "127.0.0.1";

	/** Registered accounts: username to password. */
	public final Map<String, String> accounts = new ConcurrentHashMap<String, String>();
	/** Logged-in clients, by full JID. */
	private final List<Client> clients = new CopyOnWriteArrayList<Client>();
	private final AtomicInteger ids = new AtomicInteger();
	private ServerSocket socket;

	private class Client {
		final Writer out;
		String jid;

		Client(Writer out) {
			this.out = out;
		}

		synchronized void send(String xml) throws IOException {
			out.write(xml);
			out.flush();
		}
	}

	/** A stanza as read: its name, attributes and the text of its children by name. */
	private static class Stanza {
		String name;
		final Map<String, String> attributes = new ConcurrentHashMap<String, String>();
		final Map<String, String> children = new ConcurrentHashMap<String, String>();
		String namespace = "";
	}

	public void start() throws IOException {
		socket = new ServerSocket(PORT, 10, InetAddress.getByName("127.0.0.1"));
		Thread accept = new Thread() {
			@Override
			public void run() {
				while (!socket.isClosed()) {
					try {
						final Socket s = socket.accept();
						new Thread() {
							@Override
							public void run() {
								serve(s);
							}
						}.start();
					} catch (IOException e) {
						return;
					}
				}
			}
		};
		accept.setDaemon(true);
		accept.start();
	}

	public void stop() throws IOException {
		socket.close();
		for (Client c : clients) {
			try {
				c.out.close();
			} catch (IOException e) {
				// already gone
			}
		}
		clients.clear();
	}

	/** The number of clients logged in. */
	public int loggedIn() {
		return clients.size();
	}

	/** Sends a notification to every logged-in client. */
	public void push(String type, String count, String lastReadTime) throws IOException {
		for (Client c : clients) {
			c.send("<iq type=\"set\" id=\"push" + ids.incrementAndGet() + "\" to=\"" + c.jid + "\">"
					+ "<notification xmlns=\"androidpn:iq:notification\">" + BackendServer.element("notificationType", type)
					+ BackendServer.element("notificationCount", count) + BackendServer.element("lastReadTime", lastReadTime)
					+ "</notification></iq>");
		}
	}

	private void serve(Socket s) {
		Client client = null;
		try {
			InputStream in = s.getInputStream();
			client = new Client(new OutputStreamWriter(s.getOutputStream(), "UTF-8"));
			XMLInputFactory factory = XMLInputFactory.newInstance();
			XMLStreamReader reader = factory.createXMLStreamReader(in, "UTF-8");
			while (reader.hasNext()) {
				int event = reader.next();
				if (event != XMLStreamConstants.START_ELEMENT) {
					continue;
				}
				if ("stream".equals(reader.getLocalName())) {
					client.send("<?xml version='1.0' encoding='UTF-8'?><stream:stream xmlns='jabber:client'"
							+ " xmlns:stream='http://etherx.jabber.org/streams' from='" + DOMAIN + "' id='s" + ids.incrementAndGet()
							+ "' version='1.0'><stream:features><register xmlns='http://jabber.org/features/iq-register'/>"
							+ "</stream:features>");
					continue;
				}
				// Message and presence stanzas end up here and are dropped without routing or
				// reply, while an XMPP server would route messages to their addressee and process
				// presence.
				handle(client, read(reader));
			}
		} catch (Exception e) {
			// the client went away
		} finally {
			clients.remove(client);
			try {
				s.close();
			} catch (IOException e) {
				// closed already
			}
		}
	}

	/** Reads one stanza: attributes, the namespace of its first child and the text of the leaves. */
	private static Stanza read(XMLStreamReader reader) throws Exception {
		Stanza stanza = new Stanza();
		stanza.name = reader.getLocalName();
		for (int i = 0; i < reader.getAttributeCount(); i++) {
			stanza.attributes.put(reader.getAttributeLocalName(i), reader.getAttributeValue(i));
		}
		int depth = 1;
		String leaf = null;
		StringBuilder text = new StringBuilder();
		while (depth > 0) {
			int event = reader.next();
			if (event == XMLStreamConstants.START_ELEMENT) {
				depth++;
				if (depth == 2 && reader.getNamespaceURI() != null) {
					stanza.namespace = reader.getNamespaceURI();
				}
				leaf = reader.getLocalName();
				text.setLength(0);
			} else if (event == XMLStreamConstants.CHARACTERS) {
				text.append(reader.getText());
			} else if (event == XMLStreamConstants.END_ELEMENT) {
				if (leaf != null) {
					stanza.children.put(leaf, text.toString());
					leaf = null;
				}
				depth--;
			}
		}
		return stanza;
	}

	private void handle(Client client, Stanza stanza) throws IOException {
		if (!"iq".equals(stanza.name)) {
			return;
		}
		String id = stanza.attributes.get("id");
		String type = stanza.attributes.get("type");
		String result = "<iq type='result' id='" + id + "'";
		if ("jabber:iq:register".equals(stanza.namespace)) {
			if ("get".equals(type)) {
				client.send(result + "><query xmlns='jabber:iq:register'><username/><password/></query></iq>");
			} else if (accounts.putIfAbsent(stanza.children.get("username"), stanza.children.get("password")) == null) {
				client.send(result + "/>");
			} else {
				client.send("<iq type='error' id='" + id + "'><error code='409' type='cancel'>"
						+ "<conflict xmlns='urn:ietf:params:xml:ns:xmpp-stanzas'/></error></iq>");
			}
		} else if ("jabber:iq:auth".equals(stanza.namespace)) {
			if ("get".equals(type)) {
				client.send(result + "><query xmlns='jabber:iq:auth'><username/><password/><resource/></query></iq>");
			} else {
				String user = stanza.children.get("username");
				if (user != null && stanza.children.get("password") != null
						&& stanza.children.get("password").equals(accounts.get(user))) {
					client.jid = user + "@" + DOMAIN + "/" + stanza.children.get("resource");
					clients.add(client);
					client.send(result + "/>");
				} else {
					client.send("<iq type='error' id='" + id + "'><error code='401' type='auth'>"
							+ "<not-authorized xmlns='urn:ietf:params:xml:ns:xmpp-stanzas'/></error></iq>");
				}
			}
		} else if ("jabber:iq:roster".equals(stanza.namespace)) {
			// The roster is always empty here because no roster items are ever stored, while an
			// XMPP server returns the items stored for the account.
			client.send(result + "><query xmlns='jabber:iq:roster'/></iq>");
		} else if ("get".equals(type) || "set".equals(type)) {
			client.send(result + "/>");
		}
	}

	List<String> jids() {
		List<String> list = new ArrayList<String>();
		for (Client c : clients) {
			list.add(c.jid);
		}
		return list;
	}
}
