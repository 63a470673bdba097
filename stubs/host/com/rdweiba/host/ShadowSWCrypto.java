/*
 * Stand-in for the native device-crypto library behind SWCrypto, which can't be had: a Robolectric
 * shadow of the natives that the code reaches. It keeps what it is given and hands it back:
 * packaging is base64 of the data, unpackaging its reverse; the terminal opens when its key and
 * certificate files exist; a signed request carries the device certificate's serial number and a
 * SHA-256 digest of the request; the auth code is the one last set.
 */
package com.rdweiba.host;

import android.os.Build;

import com.quatetix.SWCrypto.Envelop;
import com.quatetix.SWCrypto.SWCrypto;
import com.quatetix.config.ConfigInfo;
import com.quatetix.config.MyApplication;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.io.File;
import java.io.FileInputStream;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.Base64;

@Implements(SWCrypto.class)
public class ShadowSWCrypto {
	private static byte[] authCode = new byte[0];

	@Implementation
	protected long openTerminalJNI(byte[] caKeyCertificate, byte[] deviceCACertificate, byte[] rootCertificate,
			byte[] settlePrivateKey, int settleKeyLen) {
		return new File(new String(caKeyCertificate)).exists() && new File(new String(deviceCACertificate)).exists() ? 1 : -1;
	}

	@Implementation
	protected int CloseTerminal() {
		return 0;
	}

	@Implementation
	protected byte[] packageData(byte[] plain, int mode, int algo, byte[] aad, byte[] aead) {
		return Base64.getEncoder().encode(aead);
	}

	@Implementation
	protected byte[] unpackageData(byte[] cipherExt, int mode, int algo, byte[] aad, byte[] aead) {
		try {
			return Base64.getDecoder().decode(new String(aead).trim());
		} catch (IllegalArgumentException e) {
			return null;
		}
	}

	@Implementation
	protected Envelop signTerminalRequest(byte[] productName, int mode, int algo, byte[] aad, byte[] aead) {
		try {
			FileInputStream in = new FileInputStream(ConfigInfo.getCertBasePath() + "DeviceCert");
			X509Certificate cert = (X509Certificate) CertificateFactory.getInstance("X.509").generateCertificate(in);
			in.close();
			byte[] digest = MessageDigest.getInstance("SHA-256").digest(aead);
			return new Envelop(cert.getSerialNumber().toString(16).toUpperCase().getBytes(),
					Base64.getEncoder().encode(digest), 0);
		} catch (Exception e) {
			return new Envelop(new byte[0], new byte[0], -1);
		}
	}

	@Implementation
	protected byte[] getCertInfo() {
		try {
			return Files.readAllBytes(MyApplication.getInstance().getFileStreamPath("CertInfo").toPath());
		} catch (Exception e) {
			return null;
		}
	}

	@Implementation
	protected byte[] getAuthCode() {
		return authCode;
	}

	@Implementation
	protected int setAuthCode(byte[] token, int size, byte[] signer) {
		authCode = signer;
		return 0;
	}

	@Implementation
	protected byte[] getTerminalID() {
		return ConfigInfo.getTerminalID().getBytes();
	}

	@Implementation
	protected byte[][] getTerminalEnv() {
		return new byte[][] { "android".getBytes(), Build.VERSION.RELEASE.getBytes(),
				MyApplication.getInstance().getFilesDir().getAbsolutePath().getBytes() };
	}

	@Implementation
	protected byte[] getTerminalSpec() {
		return ConfigInfo.getTerminalSpecID().getBytes();
	}

	@Implementation
	protected byte[] getTerminalAppVersion(byte[] type) {
		return String.valueOf(ConfigInfo.getVersionCode()).getBytes();
	}
}
