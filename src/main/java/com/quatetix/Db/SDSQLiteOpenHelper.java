/*
 * Abstract SQLiteOpenHelper that keeps its context and resolves database files through the
 * context's getDatabasePath.
 */
package com.quatetix.Db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.io.File;

/**
 * 打开数据库文件，按子类给出的 SQL 创建和升级
 */
public abstract class SDSQLiteOpenHelper extends SQLiteOpenHelper {
	private final Context mContext;

	public SDSQLiteOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
		super(context, name, factory, version);
		mContext = context;
	}

	/**
	 * Returns the context's standard location for the name; no directory is created here.
	 */
	public File getDatabasePath(String name) {
		return mContext.getDatabasePath(name);
	}
}
