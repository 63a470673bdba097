/*
 * Returns the MemberAccount of the tb_content row with the latest DownloadTime, read from a
 * content.db at a path chosen by device model. A missing table or an empty table ends in a caught
 * exception and an empty string.
 */
package com.quatetix.Db;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Build;
import android.os.Environment;

public class Read1QiWenHao {
	public static final String CONFIG_HOME_DIR_1 = "/sdcard/xhrd2/db/";
	public static final String CONFIG_HOME_DIR_2 = "/MH900/xhrd2/db/";

	public static String getWenHao() {
		String table = "tb_content";
		String orderby = "DownloadTime DESC";
		String[] columns = {DatebaseHelper.TB_CONTENT_COL_MEMBER_ACCOUNT};
		String rlt = "";
		String path;
		if("MH900".equals(Build.MODEL))
		path = CONFIG_HOME_DIR_2+ "content.db";
		else
			// CONFIG_HOME_DIR_1 is xhrd2/db/ on the external storage (/sdcard)
			path = Environment.getExternalStorageDirectory().getPath() + "/xhrd2/db/content.db";
		SQLiteDatabase c_db = null;
		Cursor cursor=null;
		try {
			// openOrCreateDatabase makes an empty file when none exists, so a missing database
			// shows up as a failed query.
			c_db = SQLiteDatabase.openOrCreateDatabase(path, null);
			if (c_db != null) {
				cursor = c_db.query(table, columns, null, null, null, null,
						orderby);
				// With no rows, getString throws; the catch prints it and rlt keeps its empty
				// value.
				cursor.moveToFirst();
				rlt = cursor.getString(cursor.getColumnIndexOrThrow(columns[0]));
			} else {
				return null;
			}
		} catch (Exception e) {

			e.printStackTrace();

		}finally{
			if (cursor!=null) {
				cursor.close();
			}
			if (c_db != null) {
				c_db.close();
			}
		}
		return rlt;
	}
}
