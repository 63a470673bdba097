/*
 * Holder for the three values, set only in the constructor; the getters return the same arrays
 * that were passed in, not copies.
 */
package com.quatetix.SWCrypto;

/**
 * signTerminalRequest 的结果：证书ID、签名结果和错误码
 */
public class Envelop {
	private byte[] certID;
	private byte[] result;
	private int code;

	public Envelop(byte[] certID, byte[] result, int code) {
		this.certID = certID;
		this.result = result;
		this.code = code;
	}

	public byte[] getCertID() {
		return certID;
	}

	public byte[] getResult() {
		return result;
	}

	public int getCode() {
		return code;
	}
}
