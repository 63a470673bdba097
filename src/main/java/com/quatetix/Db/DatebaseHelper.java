/*
 * Holds the table, column and SQL type names of a local SQLite database and builds its schema in
 * createTable, which makes four tables: tb_content, tb_category, tb_operation and SelfMark.
 * onCreate builds them all on a new database. onUpgrade, for version 1 to 2 or 3 and for 2 to 3,
 * rebuilds only tb_content by renaming it, creating the new table, copying rows across and
 * dropping the renamed table. Column names live in the constants and also as literal text in the
 * copy lists of onUpgrade, so a column rename has to be made in both.
 */
package com.quatetix.Db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

public class DatebaseHelper extends SDSQLiteOpenHelper {

	public static final String TB_CONTENT_NAME = "tb_content";// 下载内容表格名称
	public static final String TB_DOWNLOAD_NAME = "tb_download";// 下载表格名称
	public static final String TB_OPERATION_NAME = "tb_operation";
	public static final String TB_CATEGORY_NAME = "tb_category";
	public static final String TB_RECENT_NAME = "tb_recent";

	public static final String TB_RECENT_COL_PRODUCT_GUID = "ProductGuid";
	public static final String TB_RECENT_COL_LAST_ACCESS_TIME = "LastAccessTime";

	public static final String TB_SELFMARK_NAME = "SelfMark";// 自标签列表

	public static final String TB_SELFMARK_COL_NUMBER_ID = "NumberId";
	public static final String TB_SELFMARK_COL_MARK_ID = "MarkId";
	public static final String TB_SELFMARK_COL_MARK_NAME = "MarkName";
	public static final String TB_SELFMARK_COL_MARK = "Mark";
	public static final String TB_SELFMARK_COL_CREATE_TIME = "CreateTime";
	public static final String TB_SELFMARK_COL_V8_ID = "V8Id";

	/**
	 * These names are concatenated into the CREATE statement for tb_content, and the same names
	 * are repeated as plain text in both INSERT...SELECT lists of onUpgrade.
	 */
	public static final String TB_CONTENT_COL_PRODUCT_GUID = "ProductGuid";
	public static final String TB_CONTENT_COL_CATEGORY_ID = "CategoryId";
	public static final String TB_CONTENT_COL_CONTENT_NAME = "ContentName";
	public static final String TB_CONTENT_COL_AUTHOR = "Author";
	public static final String TB_CONTENT_COL_PRESS_NAME = "PressName";
	public static final String TB_CONTENT_COL_ORIGIN_FILE_TYPE = "OriginFileType";
	public static final String TB_CONTENT_COL_CONTENT_SIZE = "ContentSize";
	public static final String TB_CONTENT_COL_ONSHELVES_DATE = "OnShelvesDate";
	public static final String TB_CONTENT_COL_STATUS = "Status";
	public static final String TB_CONTENT_COL_CONTENT_SOURCE = "ContentSource";
	public static final String TB_CONTENT_COL_PRODUCT_PATH = "ProductPath";
	public static final String TB_CONTENT_COL_PUBLISH_DATE = "PublishDate";
	public static final String TB_CONTENT_COL_PRESS_ID = "PressId";
	public static final String TB_CONTENT_COL_VERSION = "Version";
	public static final String TB_CONTENT_COL_LANGUAGE_CODE = "LanguageCode";
	public static final String TB_CONTENT_COL_LANGUAGE_NAME = "LanguageName";
	public static final String TB_CONTENT_COL_DELIVERY_CREATE_DATE = "DeliveryCreateDate";
	public static final String TB_CONTENT_COL_BREAKPOINT = "BreakPoint";
	public static final String TB_CONTENT_COL_PROGRESS = "Progress";
	public static final String TB_CONTENT_COL_LAST_ACCESS_TIME = "LastAccessTime";
	public static final String TB_CONTENT_COL_DOWNLOADITEMID = "DownloadItemID";
	public static final String TB_CONTENT_COL_CO_URL = "CoUrl";
	public static final String TB_CONTENT_COL_RO_URL = "RoUrl";
	public static final String TB_CONTENT_COL_THUMB_URL = "ThumbUrl";
	public static final String TB_CONTENT_COL_CO_MD5 = "CoMD5";
	public static final String TB_CONTENT_COL_RO_MD5 = "RoMD5";
	public static final String TB_CONTENT_COL_SPEED = "Speed";
	public static final String TB_CONTENT_COL_DOWNLOAD_TIME = "DownloadTime";
	public static final String TB_CONTENT_COL_MEMBER_ACCOUNT = "MemberAccount";
	public static final String TB_CONTENT_COL_PRODUCT_NAME = "ProductName";
	public static final String TB_CONTENT_COL_CATEGORY_NAME = "CategoryName";
	public static final String TB_CONTENT_COL_DOWNLOAD_STATUS = "DownloadStatus";
	public static final String TB_CONTENT_COL_PRIORITY = "Priority";
	public static final String TB_CONTENT_COL_PRODUCT_ID = "ProductId";
	public static final String TB_CONTENT_COL_SUBJECT_ID = "SubjectId";
	public static final String TB_CONTENT_COL_IS_EXIT = "IsExit";
	public static final String TB_CONTENT_COL_CONT_SUMM = "ContSumm";
	public static final String TB_CONTENT_COL_TOTAL_TIME = "TotalTime";
	public static final String TB_CONTENT_COL_SINGER = "Singer";
	public static final String TB_CONTENT_COL_MARK_ID = "MarkId";
	public static final String TB_CONTENT_COL_V8_ID = "V8Id";
	public static final String TB_CONTENT_COL_V8_NAME = "V8Name";
	public static final String TB_CONTENT_COL_BOOKMARK = "BookMark";

	public static final String TB_OPERATION_COL_NUMBER = "Number";
	public static final String TB_OPERATION_COL_OPERATION_NAME = "OperationName";
	public static final String TB_OPERATION_COL_OPERATION_TIME = "OperationTime";
	public static final String TB_OPERATION_COL_OPERATION_OBJECT = "OperationObject";
	public static final String TB_OPERATION_COL_OPERATION_DURATION = "OperationDuration";
	public static final String TB_OPERATION_COL_OPERATION_RESULT = "OperationResult";
	public static final String TB_OPERATION_COL_HAS_SUBMIT = "HasSubmit";

	public static final String TB_CATEGORY_COL_CATEGORY_ID = "CategoryID";
	public static final String TB_CATEGORY_COL_CATEGORY_NAME = "CategoryName";

	/**
	 * These seven columns are copied only by the 2-to-3 upgrade, which implies the version-2 table
	 * already had them; rows migrated from version 1 get NULL in them.
	 */
	public static final String TB_CONTENT_COL_COUNTRY_DISTRICT = "CountryDistrict";
	public static final String TB_CONTENT_COL_LANGUAGE = "Language";
	public static final String TB_CONTENT_COL_ACTORS = "Actors";
	public static final String TB_CONTENT_COL_DIRECTOR = "Director";
	public static final String TB_CONTENT_COL_VIDEOSCRIPT = "ViderScript";
	public static final String TB_CONTENT_COL_COMPOSER = "Composer";
	public static final String TB_CONTENT_COL_AUDIO_AUTHORS = "AudioAuthors";

	/**
	 * Each fragment carries spaces on both sides so concatenation yields "Name text ,". SQLite
	 * gives Integer INTEGER affinity, Float and Double REAL, text TEXT, Blob BLOB, and Short and
	 * Long NUMERIC.
	 */
	public static final String SHORT = " Short ";
	public static final String INTEGER = " Integer ";
	public static final String LONG = " Long ";
	public static final String FLOAT = " Float ";
	public static final String DOUBLE = " Double ";
	public static final String STRING = " text ";
	public static final String BYTES = " Blob ";

	public DatebaseHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
		super(context, name, factory, version);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// New installs get the same tb_content layout that onUpgrade rebuilds, since both go
		// through createTable.
		createTable(db);
	}

	@Override
	public void onOpen(SQLiteDatabase db) {
		super.onOpen(db);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Only tb_content is rebuilt; the other tables already exist and createTable's IF NOT
		// EXISTS leaves them alone. A 1-to-3 upgrade runs only this block, because the next one
		// requires oldVersion 2, and any other version pair changes nothing.
		if ((oldVersion == 1) && ((newVersion == 2) || (newVersion == 3))) {
			String tmp_table = "tmp_";

			// Renaming first is what lets createTable build the new layout; with the old table
			// still named tb_content, CREATE TABLE IF NOT EXISTS would do nothing.
			db.execSQL("ALTER TABLE " + TB_CONTENT_NAME + " RENAME TO " + tmp_table + TB_CONTENT_NAME);

			// 创建新表
			createTable(db);

			// Copies the 42 columns present at version 1, so every later column is NULL in
			// migrated rows. The new key is (ProductGuid, V8Id), so two old rows sharing that pair
			// make this insert fail before the drop runs.
			db.execSQL("INSERT INTO " + TB_CONTENT_NAME
					+ "(DownloadItemID,ContentSource,CategoryId,CategoryName,ProductPath,ProductId,ProductName,ProductGuid,ContentName,Author,PressId,PressName,Version,OnShelvesDate,PublishDate,CoUrl,CoMD5,ThumbUrl,LanguageCode,LanguageName,OriginFileType,DeliveryCreateDate,Priority,DownloadStatus,MemberAccount,ContSumm,Singer,TotalTime,ContentSize,Status,RoUrl,RoMD5,Speed,BreakPoint,Progress,LastAccessTime,SubjectId,IsExit,MarkId,V8Id,BookMark,DownloadTime)"
					+ " SELECT DownloadItemID,ContentSource,CategoryId,CategoryName,ProductPath,ProductId,ProductName,ProductGuid,ContentName,Author,PressId,PressName,Version,OnShelvesDate,PublishDate,CoUrl,CoMD5,ThumbUrl,LanguageCode,LanguageName,OriginFileType,DeliveryCreateDate,Priority,DownloadStatus,MemberAccount,ContSumm,Singer,TotalTime,ContentSize,Status,RoUrl,RoMD5,Speed,BreakPoint,Progress,LastAccessTime,SubjectId,IsExit,MarkId,V8Id,BookMark,DownloadTime"
					+ " FROM " + tmp_table + TB_CONTENT_NAME);
			// The renamed table is dropped only after the copy statement has completed.
			db.execSQL("DROP TABLE IF EXISTS " + tmp_table + TB_CONTENT_NAME);

		}

		if ((oldVersion == 2) && (newVersion == 3)) {
			String tmp_table = "tmp_";

			db.execSQL("ALTER TABLE " + TB_CONTENT_NAME + " RENAME TO " + tmp_table + TB_CONTENT_NAME);

			// 创建新表
			createTable(db);

			// Same rebuild, also copying the seven columns present at version 2; V8Name is in
			// neither copy list, so it is NULL in every migrated row.
			db.execSQL("INSERT INTO " + TB_CONTENT_NAME
					+ "(DownloadItemID,ContentSource,CategoryId,CategoryName,ProductPath,ProductId,ProductName,ProductGuid,ContentName,Author,PressId,PressName,Version,OnShelvesDate,PublishDate,CoUrl,CoMD5,ThumbUrl,LanguageCode,LanguageName,OriginFileType,DeliveryCreateDate,Priority,DownloadStatus,MemberAccount,ContSumm,Singer,TotalTime,ContentSize,Status,RoUrl,RoMD5,Speed,BreakPoint,Progress,LastAccessTime,SubjectId,IsExit,MarkId,V8Id,BookMark,DownloadTime,AudioAuthors,Composer,ViderScript,Director,Actors,Language,CountryDistrict)"
					+ " SELECT DownloadItemID,ContentSource,CategoryId,CategoryName,ProductPath,ProductId,ProductName,ProductGuid,ContentName,Author,PressId,PressName,Version,OnShelvesDate,PublishDate,CoUrl,CoMD5,ThumbUrl,LanguageCode,LanguageName,OriginFileType,DeliveryCreateDate,Priority,DownloadStatus,MemberAccount,ContSumm,Singer,TotalTime,ContentSize,Status,RoUrl,RoMD5,Speed,BreakPoint,Progress,LastAccessTime,SubjectId,IsExit,MarkId,V8Id,BookMark,DownloadTime,AudioAuthors,Composer,ViderScript,Director,Actors,Language,CountryDistrict"
					+ " FROM " + tmp_table + TB_CONTENT_NAME);
			db.execSQL("DROP TABLE IF EXISTS " + tmp_table + TB_CONTENT_NAME);

		}
	}

	private void createTable(SQLiteDatabase db) {

		// No single column is the key: the pair ProductGuid and V8Id identifies a row, so one
		// product can appear once per V8Id value.
		db.execSQL("CREATE TABLE IF NOT EXISTS " + TB_CONTENT_NAME + " (" + TB_CONTENT_COL_PRODUCT_GUID + STRING + ","
				+ TB_CONTENT_COL_CATEGORY_ID + INTEGER + "," + TB_CONTENT_COL_CONTENT_NAME + STRING + ","
				+ TB_CONTENT_COL_AUTHOR + STRING + "," + TB_CONTENT_COL_PRESS_NAME + STRING + ","
				+ TB_CONTENT_COL_ORIGIN_FILE_TYPE + STRING + "," + TB_CONTENT_COL_CONTENT_SIZE + LONG + ","
				+ TB_CONTENT_COL_ONSHELVES_DATE + STRING + "," + TB_CONTENT_COL_STATUS + INTEGER + ","
				+ TB_CONTENT_COL_CONTENT_SOURCE + STRING + "," + TB_CONTENT_COL_PRODUCT_PATH + STRING + ","
				+ TB_CONTENT_COL_PUBLISH_DATE + STRING + "," + TB_CONTENT_COL_PRESS_ID + STRING + ","
				+ TB_CONTENT_COL_VERSION + STRING + "," + TB_CONTENT_COL_LANGUAGE_CODE + STRING + ","
				+ TB_CONTENT_COL_LANGUAGE_NAME + STRING + "," + TB_CONTENT_COL_DELIVERY_CREATE_DATE + STRING + ","
				+ TB_CONTENT_COL_LAST_ACCESS_TIME + LONG + "," + TB_CONTENT_COL_DOWNLOADITEMID + STRING + ","
				+ TB_CONTENT_COL_CO_URL + STRING + "," + TB_CONTENT_COL_RO_URL + STRING + ","
				+ TB_CONTENT_COL_THUMB_URL + STRING + "," + TB_CONTENT_COL_CO_MD5 + STRING + ","
				+ TB_CONTENT_COL_RO_MD5 + STRING + "," + TB_CONTENT_COL_SPEED + INTEGER + ","
				+ TB_CONTENT_COL_BREAKPOINT + LONG + "," + TB_CONTENT_COL_PROGRESS + INTEGER + ","
				+ TB_CONTENT_COL_DOWNLOAD_TIME + LONG + "," + TB_CONTENT_COL_MEMBER_ACCOUNT + STRING + ","
				+ TB_CONTENT_COL_PRODUCT_NAME + STRING + "," + TB_CONTENT_COL_CATEGORY_NAME + STRING + ","
				+ TB_CONTENT_COL_DOWNLOAD_STATUS + INTEGER + "," + TB_CONTENT_COL_PRIORITY + INTEGER + ","
				+ TB_CONTENT_COL_PRODUCT_ID + INTEGER + "," + TB_CONTENT_COL_SUBJECT_ID + STRING + ","
				+ TB_CONTENT_COL_IS_EXIT + INTEGER + "," + TB_CONTENT_COL_CONT_SUMM + STRING + ","
				+ TB_CONTENT_COL_TOTAL_TIME + STRING + "," + TB_CONTENT_COL_SINGER + STRING + ","
				+ TB_CONTENT_COL_MARK_ID + INTEGER + "," + TB_CONTENT_COL_V8_ID + STRING + ","
				+ TB_CONTENT_COL_BOOKMARK + STRING + "," + TB_CONTENT_COL_AUDIO_AUTHORS + STRING + ","
				+ TB_CONTENT_COL_COMPOSER + STRING + "," + TB_CONTENT_COL_VIDEOSCRIPT + STRING + ","
				+ TB_CONTENT_COL_DIRECTOR + STRING + "," + TB_CONTENT_COL_ACTORS + STRING + ","
				+ TB_CONTENT_COL_LANGUAGE + STRING + "," + TB_CONTENT_COL_COUNTRY_DISTRICT + STRING + ","
				+ TB_CONTENT_COL_V8_NAME + STRING + ", PRIMARY KEY (" + TB_CONTENT_COL_PRODUCT_GUID + ","
				+ TB_CONTENT_COL_V8_ID + ") )");

		// CategoryID is INTEGER PRIMARY KEY, so SQLite treats it as the rowid and assigns the next
		// id when an insert leaves it out.
		db.execSQL("CREATE TABLE IF NOT EXISTS " + TB_CATEGORY_NAME + " ("
				+ TB_CATEGORY_COL_CATEGORY_ID + INTEGER + " " + "PRIMARY KEY" + "," + TB_CATEGORY_COL_CATEGORY_NAME + STRING
				+ " )");
		// AUTOINCREMENT keeps Number from reusing ids of deleted rows; all six other columns are
		// NOT NULL, so every insert must supply each of them.
		db.execSQL("CREATE TABLE IF NOT EXISTS " + TB_OPERATION_NAME + " (" + TB_OPERATION_COL_NUMBER + INTEGER + " "
				+ "PRIMARY KEY" + " " + "AUTOINCREMENT" + "," + TB_OPERATION_COL_OPERATION_NAME + STRING + " " + "NOT NULL" + ","
				+ TB_OPERATION_COL_OPERATION_TIME + STRING + " " + "NOT NULL" + "," + TB_OPERATION_COL_OPERATION_OBJECT
				+ STRING + " " + "NOT NULL" + "," + TB_OPERATION_COL_OPERATION_DURATION + LONG + " " + "NOT NULL" + ","
				+ TB_OPERATION_COL_OPERATION_RESULT + INTEGER + " " + "NOT NULL" + "," + TB_OPERATION_COL_HAS_SUBMIT
				+ INTEGER + " " + "NOT NULL" + " )");

		// SelfMark gets an autoincrement NumberId plus four NOT NULL columns: MarkName, Mark, V8Id
		// and CreateTime.
		String s = "CREATE TABLE IF NOT EXISTS " + TB_SELFMARK_NAME + " (" + TB_SELFMARK_COL_NUMBER_ID + INTEGER + " "
				+ "PRIMARY KEY" + " " + "AUTOINCREMENT" + "," + TB_SELFMARK_COL_MARK_NAME + STRING + " " + "NOT NULL" + ","
				+ TB_SELFMARK_COL_MARK + STRING + " " + "NOT NULL" + "," + TB_SELFMARK_COL_V8_ID + STRING + " "
				+ "NOT NULL" + "," + TB_SELFMARK_COL_CREATE_TIME + LONG + " " + "NOT NULL" + " )";

		db.execSQL(s);

	}
}
