/*
 * Stand-in for the device-certificate authority at caUrl, a sign-in-like service that can't be had:
 * for each registration request (GET id=...&info=<packaged certRequest>) it issues a device
 * certificate for the terminal named in the request: a fresh RSA key, an X.509 certificate with a
 * new serial number, and the key in a PKCS#12 file under the PIN the app uses. It grants no
 * licence. A request it can't read gets retCode 402.
 */
package com.rdweiba.host;

import com.sun.net.httpserver.HttpExchange;

import org.bouncycastle.asn1.x500.X500Name;
import org.bouncycastle.cert.jcajce.JcaX509CertificateConverter;
import org.bouncycastle.cert.jcajce.JcaX509v3CertificateBuilder;
import org.bouncycastle.operator.jcajce.JcaContentSignerBuilder;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.KeyStore;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.concurrent.atomic.AtomicLong;

import javax.xml.parsers.DocumentBuilderFactory;

public class CertAuthority {
	public static final String PIN = "123456";
	/** The terminals registered so far, as the request named them. */
	public final List<String> registered = Collections.synchronizedList(new ArrayList<String>());
	/** Serial numbers (hex) of the certificates issued. */
	public final List<String> issued = Collections.synchronizedList(new ArrayList<String>());
	private final AtomicLong serial = new AtomicLong(System.currentTimeMillis());
	/** When set, every request is refused with this retCode; an empty one leaves retCode out. */
	public volatile String refuseWith = null;

	void handle(HttpExchange exchange) throws java.io.IOException {
		String reply;
		try {
			String query = exchange.getRequestURI().getRawQuery();
			String id = param(query, "id");
			String info = param(query, "info").replace('*', '+').replace('-', '/');
			String request = new String(Base64.getDecoder().decode(info), StandardCharsets.UTF_8);
			DocumentBuilderFactory.newInstance().newDocumentBuilder()
					.parse(new ByteArrayInputStream(request.getBytes(StandardCharsets.UTF_8)));
			if (refuseWith != null) {
				reply = "<response>" + (refuseWith.isEmpty() ? "" : BackendServer.element("retCode", refuseWith)) + "</response>";
			} else {
				reply = "<response>" + BackendServer.element("retCode", "200")
						+ BackendServer.element("certInfo", Base64.getEncoder().encodeToString(issue(id)))
						+ BackendServer.element("usrAcct", "T" + id) + "</response>";
				registered.add(id);
			}
		} catch (Exception e) {
			reply = "<response>" + BackendServer.element("retCode", "402") + "</response>";
		}
		byte[] data = reply.getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().set("Content-Type", "text/xml; charset=UTF-8");
		exchange.sendResponseHeaders(200, data.length);
		OutputStream out = exchange.getResponseBody();
		out.write(data);
		out.close();
	}

	/** The certificate envelope: the DER certificate and the PKCS#12 key file, both base64. */
	private byte[] issue(String id) throws Exception {
		KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
		generator.initialize(2048);
		KeyPair pair = generator.generateKeyPair();
		BigInteger number = BigInteger.valueOf(serial.incrementAndGet());
		X500Name name = new X500Name("CN=" + id.replace(",", " ").replace("=", " "));
		Date now = new Date();
		X509Certificate cert = new JcaX509CertificateConverter().getCertificate(new JcaX509v3CertificateBuilder(name,
				number, now, new Date(now.getTime() + 365L * 24 * 3600 * 1000), name, pair.getPublic())
				.build(new JcaContentSignerBuilder("SHA256withRSA").build(pair.getPrivate())));
		KeyStore store = KeyStore.getInstance("PKCS12");
		store.load(null, null);
		store.setKeyEntry("device", pair.getPrivate(), PIN.toCharArray(), new X509Certificate[] { cert });
		ByteArrayOutputStream pfx = new ByteArrayOutputStream();
		store.store(pfx, PIN.toCharArray());
		issued.add(number.toString(16).toUpperCase());
		return ("<certInfo>" + BackendServer.element("derStr", Base64.getEncoder().encodeToString(cert.getEncoded()))
				+ BackendServer.element("pfxStr", Base64.getEncoder().encodeToString(pfx.toByteArray())) + "</certInfo>")
				.getBytes(StandardCharsets.UTF_8);
	}

	private static String param(String query, String name) throws Exception {
		for (String pair : query.split("&")) {
			if (pair.startsWith(name + "=")) {
				return URLDecoder.decode(pair.substring(name.length() + 1), "UTF-8");
			}
		}
		throw new IllegalArgumentException(name);
	}
}
