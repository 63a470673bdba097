/*
 * Stand-in for a class of the UnionPay payment plugin host, which no registry serves: the
 * certificate config, lines of name=value with the keys' bytes in Base64.
 */
package unnamed;

import java.util.Properties;

public class CertConfig {
	private final Properties values = new Properties();

	public void parse(byte[] data) throws java.io.IOException {
		values.load(new java.io.ByteArrayInputStream(data));
	}

	public String getConfigVersion() {
		return values.getProperty("configVersion");
	}

	public String getCertVersion() {
		return values.getProperty("certVersion");
	}

	private byte[] bytes(String name) {
		return CryptoUtil.decode(values.getProperty(name, "").getBytes());
	}

	public byte[] getFirstKeyModulus() {
		return bytes("firstKeyModulus");
	}

	public byte[] getFirstKeyExponent() {
		return bytes("firstKeyExponent");
	}

	public byte[] getSecondKeyModulus() {
		return bytes("secondKeyModulus");
	}

	public byte[] getSecondKeyExponent() {
		return bytes("secondKeyExponent");
	}
}
