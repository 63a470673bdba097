/*
 * Stand-in for a class of the UnionPay payment plugin host, which no registry serves: records kept in
 * the app's private preferences.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

public class SecureStore {
	private final SharedPreferences prefs;

	public SecureStore(Context context) {
		prefs = context.getSharedPreferences("upomp_lthj_store", Context.MODE_PRIVATE);
	}

	public EncryptedRecord findRecord(int id) {
		String value = prefs.getString(String.valueOf(id), null);
		if (value == null) {
			return null;
		}
		EncryptedRecord record = new EncryptedRecord();
		record.id = id;
		record.setValue(value);
		return record;
	}

	public void insertRecord(EncryptedRecord record) {
		updateRecord(record);
	}

	public void updateRecord(EncryptedRecord record) {
		prefs.edit().putString(String.valueOf(record.id), record.getValue()).commit();
	}
}
