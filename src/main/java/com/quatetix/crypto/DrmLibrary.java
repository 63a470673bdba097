/*
 * Constructing an instance loads the native SWCrypto library into the process.
 */
package com.quatetix.crypto;

/**
 * 加载终端加密的本地库
 */
public class DrmLibrary {
	public DrmLibrary() {
		System.loadLibrary("SWCrypto");
	}
}
