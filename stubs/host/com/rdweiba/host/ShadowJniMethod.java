/*
 * Stand-in for the UnionPay payment plugin's native library behind JniMethod, which can't be had: a
 * Robolectric shadow whose config "encryption" keeps the bytes as they are, so the plugin's own
 * resources (shipped plain) read back unchanged, and whose set-up accepts the keys it is given.
 */
package com.rdweiba.host;

import com.unionpay.upomp.lthj.plugin.model.JNIInitBottomData;
import com.unionpay.upomp.lthj.plugin.ui.JniMethod;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.Arrays;

@Implements(JniMethod.class)
public class ShadowJniMethod {
	@Implementation
	protected byte[] decryptConfig(byte[] data, int length) {
		return Arrays.copyOf(data, length);
	}

	@Implementation
	protected byte[] encryptConfig(byte[] data, int length) {
		return Arrays.copyOf(data, length);
	}

	@Implementation
	protected int initResource(JNIInitBottomData data, byte[] firstKey, byte[] secondKey) {
		return firstKey.length == 260 && secondKey.length == 260 ? 0 : -1;
	}
}
