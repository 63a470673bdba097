/*
 * Thin wrappers over Apache Commons Codec Base64: encode returns encoded bytes, and decode takes
 * text.
 */
package com.quatetix.utils;

/**
 * 标准 Base64 编解码，不换行
 */
public class Base64 {
	public static byte[] encode(byte[] data) {
		return org.apache.commons.codec.binary.Base64.encodeBase64(data);
	}

	public static byte[] decode(String data) {
		return org.apache.commons.codec.binary.Base64.decodeBase64(data);
	}
}
