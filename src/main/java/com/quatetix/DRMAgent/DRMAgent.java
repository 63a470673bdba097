/*
 * Verifies a PIN by loading the PKCS#12 key file with it. Only after that does it read the DER
 * device certificate and return its serial number as uppercase hex. The verified flag is per
 * instance, so DRM_VerifyPIN must succeed on the same object before DRM_GetCertID.
 */
package com.quatetix.DRMAgent;

import java.io.FileInputStream;
import java.io.InputStream;
import java.security.KeyStore;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;

/**
 * 设备证书代理：DeviceKey 为 PKCS#12 私钥文件(由 PIN 保护)，DeviceCert 为 DER 编码的设备证书，
 * 证书ID 即设备证书的序列号(十六进制)。
 */
public class DRMAgent {
	private final String certPath;
	private final String keyPath;
	private boolean pinVerified = false;

	public DRMAgent(String certPath, String keyPath) {
		this.certPath = certPath;
		this.keyPath = keyPath;
	}

	/** 用 PIN 打开私钥文件，PIN 不对或文件不可读时抛出异常 */
	public int DRM_VerifyPIN(byte[] pin) throws Exception {
		InputStream in = new FileInputStream(keyPath);
		try {
			// The PIN bytes are decoded as UTF-8. A wrong PIN makes load throw, and pinVerified
			// stays false.
			KeyStore.getInstance("PKCS12").load(in, new String(pin, "UTF-8").toCharArray());
		} finally {
			in.close();
		}
		pinVerified = true;
		return 0;
	}

	public String DRM_GetCertID() throws Exception {
		if (!pinVerified) {
			throw new IllegalStateException("PIN not verified");
		}
		InputStream in = new FileInputStream(certPath);
		try {
			X509Certificate cert = (X509Certificate) CertificateFactory.getInstance("X.509").generateCertificate(in);
			// The hex has no leading zeros, e.g. serial 4095 gives "FFF".
			return cert.getSerialNumber().toString(16).toUpperCase();
		} finally {
			in.close();
		}
	}
}
