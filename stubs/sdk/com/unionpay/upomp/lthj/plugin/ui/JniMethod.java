/*
 * Stand-in for the UnionPay payment plugin host's native library, which can't be had: the natives
 * are answered by the Robolectric shadow com.rdweiba.host.ShadowJniMethod.
 */
package com.unionpay.upomp.lthj.plugin.ui;

import com.unionpay.upomp.lthj.plugin.model.JNIInitBottomData;

public class JniMethod {
	private static final JniMethod instance = new JniMethod();

	public static JniMethod getJniMethod() {
		return instance;
	}

	public native byte[] decryptConfig(byte[] data, int length);

	public native byte[] encryptConfig(byte[] data, int length);

	public native int initResource(JNIInitBottomData data, byte[] firstKey, byte[] secondKey);
}
