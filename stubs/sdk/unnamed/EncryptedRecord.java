/*
 * Stand-in for a class of the UnionPay payment plugin host, which no registry serves: one record of
 * SecureStore.
 */
package unnamed;

public class EncryptedRecord {
	int id = 1;
	private String value;

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}
}
