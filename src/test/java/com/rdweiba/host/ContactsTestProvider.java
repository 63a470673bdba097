package com.rdweiba.host;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import org.robolectric.Robolectric;

/**
 * The phone book for tests: the contacts provider's phone rows in an in-memory table, queried with
 * the selection the app sends. It has no display_pyname column, like providers that lack it.
 */
public class ContactsTestProvider extends ContentProvider {
	private SQLiteDatabase db;

	public static ContactsTestProvider install() {
		return Robolectric.buildContentProvider(ContactsTestProvider.class).create("com.android.contacts").get();
	}

	@Override
	public boolean onCreate() {
		db = SQLiteDatabase.create(null);
		db.execSQL("CREATE TABLE data (_id INTEGER PRIMARY KEY, contact_id INTEGER, display_name TEXT, data1 TEXT,"
				+ " has_phone_number TEXT)");
		return true;
	}

	/** Adds a contact with one phone number and returns its phone row's id. */
	public long add(String name, String number) {
		ContentValues values = new ContentValues();
		values.put("display_name", name);
		values.put("data1", number);
		values.put("has_phone_number", "1");
		long id = db.insert("data", null, values);
		db.execSQL("UPDATE data SET contact_id = _id WHERE _id = " + id);
		return id;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
		String table = uri.getPath().startsWith("/contacts") ? "(SELECT contact_id AS _id, display_name, has_phone_number FROM data)"
				: "data";
		return db.query(table, projection, selection, selectionArgs, null, null, sortOrder);
	}

	@Override
	public String getType(Uri uri) {
		return null;
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		return null;
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		return 0;
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		return 0;
	}
}
