/*
 * Stores the app's local records in the SQLite file content.db through one shared instance:
 * content rows in tb_content, categories in tb_category, operation-log rows in tb_operation, and
 * deletions from SelfMark. Each synchronized database method reopens the writable or read handle,
 * runs its statement, closes the handle, and reports SQL failure as 0, -1, null or an empty list
 * rather than throwing. The content statements built here add a V8Id condition from
 * MyWbInfo.getV8Id(), so they touch only the current user's rows. Reads funnel into
 * getContentRecord, which maps cursor rows onto ContentInfo; many callers then fold the result by
 * "%"-separated ProductPath levels through getDirectoryName.
 */
package com.quatetix.Db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.util.Log;

import com.quatetix.config.MyWbInfo;
import com.quatetix.info.ContentInfo;
import com.quatetix.info.OperationInfo;
import com.quatetix.log.LOG;

import java.io.File;
import java.util.ArrayList;

/**
 * Singleton. The constructor opens the writable handle once. After that, each method reopens
 * whichever handle it needs, because the previous call closed it.
 */
public class DBHelper {

	public static final String LOGTAG = "DBHelper";
	/**
	 * File name given to the helper. The recovery paths also use it to locate and delete the
	 * database file.
	 */
	public static final String DB_NAME = "content.db";

	/**
	 * Schema version, passed to the helper's constructor together with DB_NAME.
	 */
	public static final int VERSION = 3;
	/**
	 * Writable handle used by every insert, update and delete. getWritableDatabase replaces it on
	 * each call, and it is closed again through closeDatabase or db.close() once the statement has
	 * run.
	 */
	private SQLiteDatabase db;
	/**
	 * Helper that owns the database file; both handles are obtained from it.
	 */
	private DatebaseHelper m_db;
	/**
	 * Read handle used only by the query methods. Each query closes it when finished, and
	 * closeDatabase never touches it.
	 */
	private SQLiteDatabase m_ReadDB;

	/**
	 * Created lazily by getInstance; volatile makes the published reference visible to other
	 * threads.
	 */
	private static volatile DBHelper instance = null;

	/**
	 * Opens the writable handle straight from the helper, without the delete-and-retry recovery of
	 * getWritableDatabase, so an open failure here propagates out of getInstance.
	 */
	private DBHelper(Context context) {
		m_db = new DatebaseHelper(context, DB_NAME, null, VERSION);
		db = m_db.getWritableDatabase();
	}

	/**
	 * Only the Context from the first call is kept; later calls get the same instance whatever
	 * Context they pass. The method is synchronized and also locks on the class, so construction
	 * runs at most once.
	 */
	public static synchronized DBHelper getInstance(Context context) {
		if (instance == null) {
			synchronized (DBHelper.class) {
				if (instance == null) {
					instance = new DBHelper(context);
				}
			}
		}
		return instance;
	}

	/**
	 * Refreshes db before each write. If opening throws SQLiteException, the database file is
	 * deleted and opened again, so every stored record is lost and the retry starts over. A
	 * failure on the second attempt is thrown to the caller, whose SQLException handler catches it
	 * because SQLiteException extends SQLException.
	 */
	public synchronized void getWritableDatabase() {
		try {
			db = m_db.getWritableDatabase();
		} catch (SQLiteException ex) {
			File file = m_db.getDatabasePath(DB_NAME);
			// The result of delete is only printed; the retry runs whether or not the file was
			// actually removed.
			boolean bRv = file.delete();
			System.out.println("[database:] the delete file is " + bRv + file.getPath());
			db = m_db.getWritableDatabase();
			System.out.println("the pre database is invalide");
		}
	}

	/**
	 * Same recovery as getWritableDatabase, but for m_ReadDB, which the query methods check for
	 * null before using it.
	 */
	public synchronized void getReadableDatabase() {
		try {
			m_ReadDB = m_db.getReadableDatabase();
		} catch (SQLiteException ex) {
			File file = m_db.getDatabasePath(DB_NAME);
			boolean bRv = file.delete();
			System.out.println("[database:] the delete file is " + bRv);
			m_ReadDB = m_db.getReadableDatabase();
			System.out.println("the pre database is invalide");
		}
	}

	/**
	 * Closes only the writable handle; the query methods close m_ReadDB themselves.
	 */
	public synchronized void closeDatabase() {
		if (db != null) {
			db.close();
		}
	}

	/**
	 * 写入产品大类记录
	 * 
	 * @param nCategoryId
	 *            产品大类ID，与产品对应
	 * @param sCategoryName
	 *            产品大类名称
	 * @return 成功则记录序号,失败则为0.
	 */
	public synchronized long insertCategoryRecord(int nCategoryId, String sCategoryName) {

		// rv stays 0 when the handle is null or an SQLException escapes. SQLiteDatabase.insert
		// reports its own failures as -1, so a caller sees 0 or -1 on failure and the new row id
		// otherwise.
		long rv = 0;
		try {
			// Reopen first: the previous write method closed db.
			getWritableDatabase();
			if (db == null)
				return rv;
			final ContentValues values = new ContentValues();
			values.put("CategoryID", nCategoryId);
			values.put("CategoryName", sCategoryName);
			// The nullColumnHack matters only for an empty ContentValues, which cannot happen here
			// because both columns are always put.
			rv = db.insert("tb_category", "CategoryID", values);
			// Closing after each insert leaves no writable handle open between calls; the next
			// method reopens it.
			closeDatabase();

		} catch (SQLException sqle) {
			Log.e(LOGTAG, "insertCategoryRecord failed");
		}
		return rv;
	}

	/*
	 * 直接根据对象插入记录，V8Id取当前用户的
	 */
	public synchronized long insertContentRecord(ContentInfo contentInfo) {

		// Passes the ContentInfo fields by position into the long overload, so reordering
		// parameters there silently moves values into the wrong columns. MarkId and the directory
		// flag are not carried over. A null contentInfo throws NullPointerException here.
		return insertContentRecord(contentInfo.getProductGuid(), contentInfo.getCategoryId(),
				contentInfo.getContentName(), contentInfo.getAuthor(), contentInfo.getPressName(),
				contentInfo.getOriginFileType(), contentInfo.getContentSize(), contentInfo.getOnShelvesDate(),
				contentInfo.getStatus(), contentInfo.getContentSource(), contentInfo.getProductPath(),
				contentInfo.getPublishDate(), contentInfo.getPressId(), contentInfo.getVersion(),
				contentInfo.getLanguageCode(), contentInfo.getLanguageName(), contentInfo.getDeliveryCreateDate(),
				contentInfo.getLastAccessTime(), contentInfo.getDownloadItemId(), contentInfo.getCoUrl(),
				contentInfo.getRoUrl(), contentInfo.getThumbUrl(), contentInfo.getCoMD5(), contentInfo.getRoMD5(),
				contentInfo.getSpeed(), contentInfo.getBreakPoint(), contentInfo.getProgress(),
				contentInfo.getDownloadTime(), contentInfo.getMemberAccount(), contentInfo.getProductName(),
				contentInfo.getCategoryName(), contentInfo.getDownloadStatus(), contentInfo.getPriority(),
				contentInfo.getProductId(), contentInfo.getSubjectId(), contentInfo.getIsExit(),
				contentInfo.getContSumm(), contentInfo.getTotalTime(), contentInfo.getSinger(), MyWbInfo.getV8Id(),
				contentInfo.getAudioAuthors(), contentInfo.getComposer(), contentInfo.getVideoScript(),
				contentInfo.getDirector(), contentInfo.getActors(), contentInfo.getLanguage(),
				contentInfo.getCountryDistrict(), contentInfo.getV8Name());
	}

	/**
	 * 写入内容记录
	 * 
	 * @param sProductGuid
	 * @param nCategoryId
	 * @param sContentName
	 * @param sAuthor
	 * @param sPressName
	 * @param sOriginFileType
	 * @param lContentSize
	 * @param sOnShelvesDate
	 * @param nStatus
	 * @param sContentSource
	 * @param sProductPath
	 * @param sPublishDate
	 * @param sPressId
	 * @param sVersion
	 * @param sLanguageCode
	 * @param sLanguageName
	 * @param sDeliveryCreateDate
	 * @param sLastAccessTime
	 * @param sCoUrl
	 * @param sRoUrl
	 * @param sThumbUrl
	 * @param sCoMD5
	 * @param sRoMD5
	 * @param nSpeed
	 * @param lBreakPoint
	 * @param nProgress
	 * @param sMemberAccount
	 * @param sProductName
	 * @param sCategoryName
	 * @param nDownloadStatus
	 * @param nPriority
	 * @param nProductId
	 * @param sSubjectId
	 * @return 成功则记录序号,失败则为0.
	 */

	public synchronized long insertContentRecord(String sProductGuid, int nCategoryId, String sContentName,
			String sAuthor, String sPressName, String sOriginFileType, long lContentSize, String sOnShelvesDate,
			int nStatus, String sContentSource, String sProductPath, String sPublishDate, String sPressId,
			String sVersion, String sLanguageCode, String sLanguageName, String sDeliveryCreateDate,
			long sLastAccessTime, String sDownloadItemID, String sCoUrl, String sRoUrl, String sThumbUrl,
			String sCoMD5, String sRoMD5, int nSpeed, long lBreakPoint, int nProgress, long lDownloadTime,
			String sMemberAccount, String sProductName, String sCategoryName, int nDownloadStatus, int nPriority,
			int nProductId, String sSubjectId, int nIsExit, String sContSumm, String sTotalTime, String sSinger,
			String sV8ID, String audioAuthors, String composer, String videoScript, String director, String actors,
			String language, String countryDistrict, String sV8Name) {

		// Returns 0 without touching the database when the user id is null or empty. Every row
		// stored through this method therefore carries a non-empty V8Id for the scoped queries to
		// match.
		long rv = 0;

		if (sV8ID == null || sV8ID.equals("")) {
			LOG.LOG(4, "DBHelper", "v8Id 为空，不能插入数据");
			return rv;
		}

		try {
			getWritableDatabase();

			if (db == null)
				return rv;

			// Each column name put below must match the name read back in getContentRecord, which
			// throws, and so returns nothing, if any expected column is missing.
			final ContentValues values = new ContentValues();
			values.put("ProductGuid", sProductGuid);
			values.put("CategoryId", nCategoryId);
			values.put("ContentName", sContentName);
			values.put("Author", sAuthor);
			values.put("PressName", sPressName);
			values.put("OriginFileType", sOriginFileType);
			values.put("ContentSize", lContentSize);
			values.put("OnShelvesDate", sOnShelvesDate);
			values.put("Status", nStatus);
			values.put("ContentSource", sContentSource);
			values.put("ProductPath", sProductPath);
			values.put("PublishDate", sPublishDate);
			values.put("PressId", sPressId);
			values.put("Version", sVersion);
			values.put("LanguageCode", sLanguageCode);
			values.put("LanguageName", sLanguageName);
			values.put("DeliveryCreateDate", sDeliveryCreateDate);
			// A LastAccessTime of 0 is what the never-opened queries select on.
			// upDateContentRecoaedLastAccessTime later overwrites it with the current time in
			// milliseconds.
			values.put("LastAccessTime", sLastAccessTime);
			values.put("DownloadItemID", sDownloadItemID);
			values.put("CoUrl", sCoUrl);
			values.put("RoUrl", sRoUrl);
			values.put("ThumbUrl", sThumbUrl);
			values.put("CoMD5", sCoMD5);
			values.put("RoMD5", sRoMD5);
			values.put("Speed", nSpeed);
			values.put("BreakPoint", lBreakPoint);
			values.put("Progress", nProgress);
			values.put("DownloadTime", lDownloadTime);
			values.put("MemberAccount", sMemberAccount);
			values.put("ProductName", sProductName);
			values.put("CategoryName", sCategoryName);
			values.put("DownloadStatus", nDownloadStatus);
			values.put("Priority", nPriority);
			values.put("ProductId", nProductId);
			values.put("SubjectId", sSubjectId);
			// updateContentRecoardIsExit later raises IsExit to 1 for finished downloads;
			// getContentRecordByDownLoad selects rows where it is still 0.
			values.put("IsExit", nIsExit);
			values.put("ContSumm", sContSumm);
			values.put("TotalTime", sTotalTime);
			values.put("Singer", sSinger);
			// Ties the row to the current user; every scoped query compares against this value.
			values.put("V8Id", sV8ID);

			// 增加字段信息
			values.put("AudioAuthors", audioAuthors);
			values.put("Composer", composer);
			// The column name ViderScript must stay identical to the one read in getContentRecord.
			values.put("ViderScript", videoScript);
			values.put("Director", director);
			values.put("Actors", actors);
			values.put("Language", language);
			values.put("CountryDistrict", countryDistrict);
			values.put("V8Name", sV8Name);

			// MarkId is not written here, so getContentRecordByMarkId finds a row only after its
			// MarkId is set in some other way, for example through updateContentRecord with sCol
			// "MarkId".
			rv = db.insert("tb_content", "ProductGuid", values);
			closeDatabase();
		} catch (SQLException sqle) {
			Log.e(LOGTAG, "insertContentRecord failed");
		}
		return rv;
	}

	public synchronized ArrayList<ContentInfo> getContentRecord() {
		// All of the current user's content rows, with the newest DownloadTime first and no path
		// folding.
		return getContentRecord(null, "V8Id = '" + MyWbInfo.getV8Id() + "'", null,
				null, null, "DownloadTime DESC");
	}

	public synchronized ArrayList<ContentInfo> getContentRecordByGuid(String ProductGuid) {
		// String.valueOf binds a null ProductGuid as the text "null" rather than as SQL NULL.
		return getContentRecord(null, "ProductGuid = ? and "
				+ "V8Id = '" + MyWbInfo.getV8Id() + "'", new String[] { String.valueOf(ProductGuid) }, null, null, null);
	}

	public synchronized ArrayList<ContentInfo> getContentRecordByStatus(int status) {
		// status is inserted into the SQL as a number; results are newest download first.
		return getContentRecord(null, "Status = " + status + " and "
				+ "V8Id = '" + MyWbInfo.getV8Id() + "'", null, null, null,
				"DownloadTime DESC");
	}

	public synchronized ArrayList<ContentInfo> getContentRecordByStatusAndSubject(int status, String sSubjectId) {
		// A null or empty subject falls back to getContentRecordByStatus, so the subject filter is
		// dropped instead of matching rows with an empty SubjectId.
		if (sSubjectId != null && !sSubjectId.equals("")) {
			return getContentRecord(
					null,
					"Status = " + status + " AND "
							+ "SubjectId = ? and "
							+ "V8Id = '" + MyWbInfo.getV8Id() + "'", new String[] { sSubjectId }, null,
					null, "DownloadTime DESC");
		} else {
			return getContentRecordByStatus(status);
		}
	}

	/*
	 * 通过大类返回子内容信息
	 */
	public synchronized ArrayList<ContentInfo> getContentRecordByCat(int CategoryId) {
		// Filters on category only, ordered by DownloadTime, with no path folding, unlike the
		// two-argument overload.
		return getContentRecord(null, "CategoryId = " + CategoryId + " and "
				+ "V8Id = '" + MyWbInfo.getV8Id() + "'", null, null, null,
				"DownloadTime DESC");
	}

	/*
	 * 按专题ID查询内容，按发布日期倒序
	 */
	public synchronized ArrayList<ContentInfo> getContentRecordBySubjectId(String sSubjectId) {
		// Ordered by PublishDate, while most lists here sort by DownloadTime. A null subject is
		// bound as the text "null".
		return getContentRecord(null, "SubjectId = ? and "
				+ "V8Id = '" + MyWbInfo.getV8Id() + "'", new String[] { String.valueOf(sSubjectId) }, null, null,
				"PublishDate DESC");
	}

	public synchronized ArrayList<ContentInfo> getContentRecordByCat(int CategoryId, String sProductPath) {
		// Lists one level of the path tree under sProductPath for one category. A null path
		// queries the whole category by DownloadTime. Otherwise it uses a LIKE sProductPath%
		// prefix match ordered by PublishDate.
		ArrayList<ContentInfo> total;
		if (sProductPath == null) {
			total = getContentRecord(null, "CategoryId = " + CategoryId + " and "
					+ "V8Id = '" + MyWbInfo.getV8Id() + "'", null, null, null,
					"DownloadTime DESC");
		} else {
			total = getContentRecord(null, "CategoryId = " + CategoryId + " and "
					+ "V8Id = '" + MyWbInfo.getV8Id() + "' AND "
					+ "ProductPath like ? ", new String[] { sProductPath + "%" }, null, null,
					"PublishDate DESC");
		}

		// Folding pass; dir collects the level names already emitted. Example with sProductPath
		// "A": "A%B%C" first yields a directory entry named "B", and a later "A%B%D" is removed as
		// a repeat. "A" itself stays a plain item, while "AB%C" is removed because it shares the
		// prefix text but not "A%". Rows with a null path pass through unchanged.
		ArrayList<DirectoryInfo> dir = new ArrayList<DirectoryInfo>();
		// Each removal is followed by i-- so that the element shifted into slot i is still
		// examined.
		for (int i = 0; i < total.size(); i++) {
			ContentInfo info = total.get(i);
			if (info.getProductPath() != null) {
				boolean rv = isPathExistInDirList(dir, sProductPath, info.getProductPath());
				if (rv == false) {
					if (getDirectoryName(sProductPath, info.getProductPath()) == null) {
						if (sProductPath != null && info.getProductPath().startsWith(sProductPath)
								&& !info.getProductPath().equals(sProductPath)) {
							total.remove(i);
							i--;
						}
					} else {
						addPathToDirList(dir, sProductPath, info.getProductPath());
						// The kept row now stands for the whole directory. Its ProductName is
						// overwritten with the level name, and its other fields remain those of
						// the first row met, so the query's sort order decides which row
						// represents the directory.
						info.setIsDirectory(true);
						info.setProductName(getDirectoryName(sProductPath, info.getProductPath()));
					}

				} else {
					total.remove(i);
					i--;
				}
			}
		}

		return total;
	}

	/*
	 * 根据多条大类获取子内容信息
	 */
	public synchronized ArrayList<ContentInfo> getContentRecordByCats(int[] CategoryIds, String sProductPath) {
		ArrayList<ContentInfo> total;
		// Builds an OR group over the ids, limited to the current user's finished downloads.
		// Example [1000, 3000] gives "... and ( CategoryId = 1000 or CategoryId = 3000 ) "; the
		// parenthesis is closed when count reaches the array length. With an empty array nothing
		// follows "( ", the query fails inside getContentRecord, and the result is empty.
		String selection = "Status = " + ContentInfo.DOWN_DONE + " and "
				+ "V8Id = '" + MyWbInfo.getV8Id() + "' and ( ";
		int count = 1;
		for (int category : CategoryIds) {

			selection += "CategoryId = " + category;

			if (count == CategoryIds.length) {
				selection += " ) ";
				break;
			}

			count++;
			selection += " or ";
		}

		Log.i(LOGTAG, "the getContentRecoardByCats sql is " + selection);

		// Both branches order by DownloadTime. When a path is given, it is bound as a LIKE prefix
		// pattern.
		if (sProductPath == null) {
			total = getContentRecord(null, selection, null, null, null,
					"DownloadTime DESC");
		} else {
			total = getContentRecord(null, selection + " AND " + "ProductPath like ? ",
					new String[] { sProductPath + "%" }, null, null, "DownloadTime DESC");
		}

		// Same folding as getContentRecordByCat(int, String); with the DownloadTime order, each
		// directory is represented by its most recently downloaded row.
		ArrayList<DirectoryInfo> dir = new ArrayList<DirectoryInfo>();
		for (int i = 0; i < total.size(); i++) {
			ContentInfo info = total.get(i);
			if (info.getProductPath() != null) {
				boolean rv = isPathExistInDirList(dir, sProductPath, info.getProductPath());
				if (rv == false) {
					if (getDirectoryName(sProductPath, info.getProductPath()) == null) {
						if (sProductPath != null && info.getProductPath().startsWith(sProductPath)
								&& !info.getProductPath().equals(sProductPath)) {
							total.remove(i);
							i--;
						}
					} else {
						addPathToDirList(dir, sProductPath, info.getProductPath());
						info.setIsDirectory(true);
						info.setProductName(getDirectoryName(sProductPath, info.getProductPath()));
					}

				} else {
					total.remove(i);
					i--;
				}
			}
		}

		return total;
	}

	/*
	 * 根据MarkId读取已下载完成的本地内容信息
	 */
	public synchronized ArrayList<ContentInfo> getContentRecordByMarkId(int markId, String sProductPath) {
		ArrayList<ContentInfo> total;
		// MarkId and the finished status are both inserted into the SQL as numbers, so the rows
		// returned are the current user's completed downloads that carry this mark.
		String selection = "MarkId = " + markId + " and "
				+ "Status = " + ContentInfo.DOWN_DONE + " and "
				+ "V8Id = '" + MyWbInfo.getV8Id() + "'";

		if (sProductPath == null) {
			total = getContentRecord(null, selection, null, null, null,
					"DownloadTime DESC");
		} else {
			total = getContentRecord(null, selection + " AND " + "ProductPath like ? ",
					new String[] { sProductPath + "%" }, null, null, "DownloadTime DESC");
		}

		// Same folding step, with the newest download standing for each directory.
		ArrayList<DirectoryInfo> dir = new ArrayList<DirectoryInfo>();
		for (int i = 0; i < total.size(); i++) {
			ContentInfo info = total.get(i);
			if (info.getProductPath() != null) {
				boolean rv = isPathExistInDirList(dir, sProductPath, info.getProductPath());
				if (rv == false) {
					if (getDirectoryName(sProductPath, info.getProductPath()) == null) {
						if (sProductPath != null && info.getProductPath().startsWith(sProductPath)
								&& !info.getProductPath().equals(sProductPath)) {
							total.remove(i);
							i--;
						}
					} else {
						addPathToDirList(dir, sProductPath, info.getProductPath());
						info.setIsDirectory(true);
						info.setProductName(getDirectoryName(sProductPath, info.getProductPath()));
					}

				} else {
					total.remove(i);
					i--;
				}
			}
		}

		return total;
	}

	/**
	 * 取得内容列表
	 * 
	 * @param sColumns
	 *            需要返回的列，相当于select语句中的select后面选择的的字段
	 * @param sSelection
	 *            相当于select语句中的where后面的语句
	 * @param sSelectionArgs
	 *            通配符?对应的参数列表
	 * @param sGroupBy
	 *            分组条件
	 * @param sHaving
	 *            与groupBy一起使用的语句
	 * @param sOrderBy
	 *            排序
	 * @return 内容列表，返回为空或者出错，则长度为0
	 */
	public synchronized ArrayList<ContentInfo> getContentRecord(String[] sColumns, String sSelection,
			String[] sSelectionArgs, String sGroupBy, String sHaving, String sOrderBy) {

		return getContentRecord(sColumns, sSelection, sSelectionArgs, sGroupBy, sHaving, sOrderBy, null);
	}

	public synchronized ArrayList<ContentInfo> getContentRecord(String[] sColumns, String sSelection,
			String[] sSelectionArgs, String sGroupBy, String sHaving, String sOrderBy, final String sLimit) {

		// The list is created before anything can fail, so this method never returns null. It is
		// empty when the read handle is null or the query fails before the first row. If a later
		// row fails, it keeps the rows read up to that point.
		ArrayList<ContentInfo> array = new ArrayList<ContentInfo>();

		try {
			getReadableDatabase();

			if (m_ReadDB == null) {
				return array;
			}

			// query places sSelection verbatim after WHERE and binds sSelectionArgs to its "?"
			// placeholders in order. Callers here mix quoted literals and bound values in the same
			// selection.
			Cursor c = m_ReadDB.query("tb_content", sColumns, sSelection, sSelectionArgs, sGroupBy, sHaving,
					sOrderBy, sLimit);

			// Every column is looked up with the throwing variant. A projection in sColumns that
			// leaves any of them out raises IllegalArgumentException, which the catch turns into
			// an empty list, so sColumns must be null or include all of these columns.
			int nProductGuidIndex = c.getColumnIndexOrThrow("ProductGuid");
			int nCategoryIdIndex = c.getColumnIndexOrThrow("CategoryId");
			int nContentNameIndex = c.getColumnIndexOrThrow("ContentName");
			int nAuthorIndex = c.getColumnIndexOrThrow("Author");
			int nPressNameIndex = c.getColumnIndexOrThrow("PressName");
			int nOriginFileTypeIndex = c.getColumnIndexOrThrow("OriginFileType");
			int nContentSizeIndex = c.getColumnIndexOrThrow("ContentSize");
			int nOnShelvesDateIndex = c.getColumnIndexOrThrow("OnShelvesDate");
			int nStatusIndex = c.getColumnIndexOrThrow("Status");
			int nContentSourceIndex = c.getColumnIndexOrThrow("ContentSource");
			int nProductPathIndex = c.getColumnIndexOrThrow("ProductPath");
			int nPublishDateIndex = c.getColumnIndexOrThrow("PublishDate");
			int nPressIdIndex = c.getColumnIndexOrThrow("PressId");
			int nVersionIndex = c.getColumnIndexOrThrow("Version");
			int nLanguageCodeIndex = c.getColumnIndexOrThrow("LanguageCode");
			int nLanguageNameIndex = c.getColumnIndexOrThrow("LanguageName");
			int nDeliveryCreateDateIndex = c.getColumnIndexOrThrow("DeliveryCreateDate");
			int nLastAccessTimeIndex = c.getColumnIndexOrThrow("LastAccessTime");
			int nDownloadItemIDIndex = c.getColumnIndexOrThrow("DownloadItemID");
			int nCoUrlIndex = c.getColumnIndexOrThrow("CoUrl");
			int nRoUrlIndex = c.getColumnIndexOrThrow("RoUrl");
			int nThumbUrlIndex = c.getColumnIndexOrThrow("ThumbUrl");
			int nCoMD5Index = c.getColumnIndexOrThrow("CoMD5");
			int nRoMD5Index = c.getColumnIndexOrThrow("RoMD5");
			int nSpeedIndex = c.getColumnIndexOrThrow("Speed");
			int nBreakpointIndex = c.getColumnIndexOrThrow("BreakPoint");
			int nProgressIndex = c.getColumnIndexOrThrow("Progress");
			int nDownloadTimeIndex = c.getColumnIndexOrThrow("DownloadTime");
			int nMemberAccountIndex = c.getColumnIndexOrThrow("MemberAccount");
			int nProductNameIndex = c.getColumnIndexOrThrow("ProductName");
			int nCategoryNameIndex = c.getColumnIndexOrThrow("CategoryName");
			int nDownloadStatusIndex = c.getColumnIndexOrThrow("DownloadStatus");
			int nPriorityIndex = c.getColumnIndexOrThrow("Priority");
			int nProductIdIndex = c.getColumnIndexOrThrow("ProductId");
			int nSubjectIdIndex = c.getColumnIndexOrThrow("SubjectId");
			int nIsExitIndex = c.getColumnIndexOrThrow("IsExit");
			int nContSummIndex = c.getColumnIndexOrThrow("ContSumm");
			int nTotalTimeIndex = c.getColumnIndexOrThrow("TotalTime");
			int nSingerIndex = c.getColumnIndexOrThrow("Singer");
			int nMarkIdIndex = c.getColumnIndexOrThrow("MarkId");
			// The index is discarded; the call only checks that the V8Id column exists and aborts
			// the read if it does not.
			c.getColumnIndexOrThrow("V8Id");

			int nAudioAuthors = c.getColumnIndexOrThrow("AudioAuthors");
			int nComposer = c.getColumnIndexOrThrow("Composer");
			int nVideoScript = c.getColumnIndexOrThrow("ViderScript");
			int nDirctor = c.getColumnIndexOrThrow("Director");
			int nActors = c.getColumnIndexOrThrow("Actors");
			int nLanguage = c.getColumnIndexOrThrow("Language");
			int nCountryDistrict = c.getColumnIndexOrThrow("CountryDistrict");
			int nV8Name = c.getColumnIndexOrThrow("V8Name");
			// On an empty cursor, isAfterLast is already true after moveToFirst, so the loop body
			// never runs.
			c.moveToFirst();
			while (!c.isAfterLast()) {

				ContentInfo info = new ContentInfo();
				info.setProductGuid(c.getString(nProductGuidIndex));
				info.setCategoryId(c.getInt(nCategoryIdIndex));
				info.setContentName(c.getString(nContentNameIndex));
				info.setAuthor(c.getString(nAuthorIndex));
				info.setPressName(c.getString(nPressNameIndex));
				info.setOriginFileType(c.getString(nOriginFileTypeIndex));
				info.setContentSize(c.getLong(nContentSizeIndex));
				info.setOnShelvesDate(c.getString(nOnShelvesDateIndex));
				info.setStatus(c.getInt(nStatusIndex));
				info.setContentSource(c.getString(nContentSourceIndex));
				info.setProductPath(c.getString(nProductPathIndex));
				info.setPublishDate(c.getString(nPublishDateIndex));
				info.setPressId(c.getString(nPressIdIndex));
				info.setVersion(c.getString(nVersionIndex));
				info.setLanguageCode(c.getString(nLanguageCodeIndex));
				info.setLanguageName(c.getString(nLanguageNameIndex));
				info.setDeliveryCreateDate(c.getString(nDeliveryCreateDateIndex));
				info.setLastAccessTime(c.getLong(nLastAccessTimeIndex));
				info.setDownloadItemId(c.getString(nDownloadItemIDIndex));
				info.setCoUrl(c.getString(nCoUrlIndex));
				info.setRoUrl(c.getString(nRoUrlIndex));
				info.setThumbUrl(c.getString(nThumbUrlIndex));
				info.setCoMD5(c.getString(nCoMD5Index));
				info.setRoMD5(c.getString(nRoMD5Index));
				info.setSpeed(c.getInt(nSpeedIndex));
				info.setBreakPoint(c.getLong(nBreakpointIndex));
				info.setProgress(c.getInt(nProgressIndex));
				info.setDownloadTime(c.getLong(nDownloadTimeIndex));
				info.setMemberAccount(c.getString(nMemberAccountIndex));
				info.setProductName(c.getString(nProductNameIndex));
				info.setCategoryName(c.getString(nCategoryNameIndex));
				info.setDownloadStatus(c.getInt(nDownloadStatusIndex));
				info.setPriority(c.getInt(nPriorityIndex));

				info.setProductId(c.getInt(nProductIdIndex));
				info.setSubjectId(c.getString(nSubjectIdIndex));
				info.setIsExit(c.getInt(nIsExitIndex));
				info.setContSumm(c.getString(nContSummIndex));
				info.setTotalTime(c.getString(nTotalTimeIndex));
				info.setSinger(c.getString(nSingerIndex));
				info.setMarkId(c.getInt(nMarkIdIndex));

				info.setAudioAuthors(c.getString(nAudioAuthors));
				info.setComposer(c.getString(nComposer));
				info.setVideoScript(c.getString(nVideoScript));
				info.setDirector(c.getString(nDirctor));
				info.setActors(c.getString(nActors));
				info.setLanguage(c.getString(nLanguage));
				info.setCountryDistrict(c.getString(nCountryDistrict));
				info.setV8Name(c.getString(nV8Name));

				array.add(info);
				c.moveToNext();
			}
			// Both the cursor and the read handle are closed once all rows have been read; the
			// next query reopens the handle through getReadableDatabase.
			c.close();
			m_ReadDB.close();

		} catch (Exception e) {
			Log.e(LOGTAG, "getContentRecord failed");
			e.printStackTrace();
		}
		Log.i(LOGTAG, "the return size is " + array.size());
		return array;
	}

	/**
	 * 更新内容记录
	 * 
	 * @param sProductGuid
	 * @param sCol
	 *            需要更新的列名
	 * @param value
	 *            新的数值
	 * @return 成功:true 失败 :false
	 */
	public synchronized boolean updateContentRecord(String sProductGuid, String sCol, String value) {

		// sCol is inserted into the SQL as a column name, so it must be an exact tb_content
		// column; value and guid are bound. Returns true once execSQL completes, whether or not
		// any row matched, since execSQL reports no row count.
		boolean rv = false;
		if (sProductGuid == null || sCol == null)
			return false;

		String sql = "update " + "tb_content" + " set " + sCol + " = ?  where "
				+ "ProductGuid = ? and "
				+ "V8Id = '" + MyWbInfo.getV8Id() + "'";

		try {
			getWritableDatabase();

			if (db == null)
				return false;

			db.execSQL(sql, new Object[] { value, sProductGuid });
			// db.close() here does what closeDatabase does, without its null check, which the
			// earlier return already covers.
			db.close();
			rv = true;
		} catch (Exception ex) {
			Log.e(LOGTAG, "unpdateContentRecord failed");
		}

		return rv;
	}

	public synchronized boolean updateContentRecord(String sProductGuid, String sCol, int value) {

		// Same as the String overload, except that the number is written straight into the SQL
		// text and only the guid is bound.
		boolean rv = false;
		if (sProductGuid == null || sCol == null)
			return rv;

		String sql = "update " + "tb_content" + " set " + sCol + " = " + value + " where "
				+ "ProductGuid = ? and "
				+ "V8Id = '" + MyWbInfo.getV8Id() + "'";
		try {
			getWritableDatabase();

			if (db == null)
				return false;

			db.execSQL(sql, new Object[] { sProductGuid });
			db.close();
			rv = true;
		} catch (Exception ex) {
			Log.e(LOGTAG, "unpdateContentRecord failed");
		}

		return rv;
	}

	public synchronized boolean updateContentRecord(String sProductGuid, String sCol, long value) {

		// Same as the int overload, but only SQLException is caught, so other runtime exceptions
		// reach the caller.
		boolean rv = false;
		if (sProductGuid == null || sCol == null)
			return rv;

		String sql = "update " + "tb_content" + " set " + sCol + " = " + value + " where "
				+ "ProductGuid = ? and "
				+ "V8Id = '" + MyWbInfo.getV8Id() + "'";

		try {
			getWritableDatabase();

			if (db == null)
				return false;

			db.execSQL(sql, new Object[] { sProductGuid });
			db.close();
			rv = true;
		} catch (SQLException sqle) {
			Log.e(LOGTAG, "unpdateContentRecord failed");
		}
		return rv;
	}

	public synchronized int deleteContentRecord() {
		// A null clause makes SQLiteDatabase.delete remove every tb_content row for all users,
		// since no V8Id condition is added. The return value is the number of rows removed.
		return deleteContentRecord(null, null);
	}

	/**
	 * 删除Guid为ProductGuid的内容记录
	 * 
	 * @param ProductGuid
	 * @return 成功返回删除记录条数，失败则为0.
	 */
	public synchronized int deleteContentRecord(String ProductGuid) {
		// Deletes by guid for the current user; a null guid is bound as the text "null".
		return deleteContentRecord("ProductGuid = ? AND "
				+ "V8Id = '" + MyWbInfo.getV8Id() + "'", new String[] { String.valueOf(ProductGuid) });
	}

	public synchronized int deleteContentRecord(int categoryID, String productPath) {
		// productPath is bound as the LIKE pattern exactly as given, with nothing appended. Only
		// rows in this category with Status 3 are removed.
		return deleteContentRecord("CategoryId = " + categoryID + " AND "
				+ "V8Id = '" + MyWbInfo.getV8Id() + "' and "
				+ "ProductPath like ?  AND "
				+ "Status = 3", new String[] { String.valueOf(productPath) });
	}

	/**
	 * 按条件删除内容记录
	 * 
	 * @return 删除的记录数，失败则为0.
	 */
	public synchronized int deleteContentRecord(String whereClause, String[] whereArgs) {
		// Returns 0 both when nothing matched and when the delete threw. The success log line is
		// written whenever no exception occurred, including when rv is 0.
		int rv = 0;
		try {
			getWritableDatabase();
			if (db == null) {
				LOG.LOG(4, "DBHelper", "删除文件错误");
				return rv;
			}
			LOG.LOG(4, "DBHelper", "whereClause =" + whereClause + " whereArgs = " + whereArgs);
			rv = db.delete("tb_content", whereClause, whereArgs);
			closeDatabase();
		} catch (SQLException sqle) {
			sqle.printStackTrace();
			Log.e(LOGTAG, "deleteContentRecord failed");
			return 0;
		}
		LOG.LOG(4, "DBHelper", "删除文件成功");
		return rv;
	}

	/**
	 * Holds one directory name already emitted by a folding pass; isPathExistInDirList matches
	 * against getPath.
	 */
	private class DirectoryInfo {
		private String m_sPath;
		private boolean m_bExistInContentList = false;

		public void setPath(String sPath) {
			m_sPath = sPath;
		}

		public void setExistInContentList(boolean bExistInContentList) {
			m_bExistInContentList = bExistInContentList;
		}

		public String getPath() {
			return m_sPath;
		}

		public boolean getExistInContentList() {
			return m_bExistInContentList;
		}
	}

	/**
	 * True only when sPath has a next level below sPrefix and that level name is already in dir. A
	 * path with no next level is never a repeat, so the caller decides its fate separately. The
	 * level name is recomputed for each entry compared.
	 */
	private boolean isPathExistInDirList(ArrayList<DirectoryInfo> dir, String sPrefix, String sPath) {
		boolean rv = false;

		if (dir == null || sPath == null)
			return rv;

		if (getDirectoryName(sPrefix, sPath) != null) {
			for (int i = 0; i < dir.size(); i++) {
				DirectoryInfo info = dir.get(i);
				if (info.getPath().equals(getDirectoryName(sPrefix, sPath))) {
					return true;
				}
			}
		}
		return rv;
	}

	/**
	 * Stores the level name of sPath below sPrefix. Callers reach it only after getDirectoryName
	 * returned non-null, so no null name enters dir, which isPathExistInDirList relies on when it
	 * calls equals on each stored path.
	 */
	private void addPathToDirList(ArrayList<DirectoryInfo> dir, String sPrefix, String sPath) {

		if (dir == null || sPath == null)
			return;

		DirectoryInfo info = new DirectoryInfo();
		info.setPath(getDirectoryName(sPrefix, sPath));
		info.setExistInContentList(false);
		dir.add(info);
	}

	// 路径各级以"%"分隔，取sPath在sPrefix之后的下一级名称
	public static String getDirectoryName(String sPrefix, String sPath) {
		// With a null prefix, returns the first level, or the whole path when it has no "%": "A%B"
		// gives "A" and "A" gives "A". In that case sPath must be non-null or indexOf throws. With
		// a prefix, for example "A": "A%B%C" gives "B", and "A%B" gives "B".
		String directoryName = null;
		int iEnd = 0;

		if (sPrefix == null) {
			iEnd = sPath.indexOf("%");
			if (iEnd == -1)
				iEnd = sPath.length();
			directoryName = sPath.substring(0, iEnd);
		} else {
			// A null sPath, a path equal to the prefix, or one that only shares its leading
			// characters, such as "AB%C" under "A", leaves directoryName null.
			if (sPath == null) {
				directoryName = null;
			} else if (sPath.startsWith(sPrefix) && !sPath.equals(sPrefix)
					&& sPath.startsWith(sPrefix + "%")) {
				// iStart skips the prefix and its separator. For prefix "A" and "A%B%C", the rest
				// from index 2 is "B%C" with its "%" at 1, so iEnd is 1 + 1 + 1 = 3 and
				// substring(2, 3) is "B".
				int iStart = sPrefix.length() + 1;
				if (sPath.substring(sPrefix.length() + 1).indexOf("%") == -1) {
					iEnd = sPath.length();
				} else {
					iEnd = sPath.substring(sPrefix.length() + 1).indexOf("%")
							+ sPrefix.length()
							+ 1;
				}
				directoryName = sPath.substring(iStart, iEnd);
			}
		}
		return directoryName;
	}

	/**
	 * 方法说明：向表中插入一条操作日志信息
	 * 
	 * @param operationInfo
	 *            操作信息
	 * @return long rv 成功：返回记录序号 失败：返回0
	 */
	public synchronized long insertOperationRecord(OperationInfo operationInfo) {

		// Passes the six fields into the overload below; a null operationInfo throws
		// NullPointerException here.
		return insertOperationRecord(operationInfo.getOperationName(), operationInfo.getOperationTime(),
				operationInfo.getOperationObject(), operationInfo.getOperationDuration(),
				operationInfo.getOperationResult(), operationInfo.getHasSubmit());
	}

	public synchronized long insertOperationRecord(String operationName, String operationTime,
			String operationObject, long operationDuration, int operationResult, int hasSubmit) {
		// Operation rows carry no V8Id column. rv is the new row id, -1 when insert itself fails,
		// and 0 when the handle is null or an SQLException escapes.
		long rv = 0L;
		try {
			getWritableDatabase();
			if (db != null) {
				ContentValues values = new ContentValues();
				values.put("OperationName", operationName);
				values.put("OperationTime", operationTime);
				values.put("OperationObject", operationObject);
				values.put("OperationDuration", operationDuration);
				values.put("OperationResult", operationResult);
				values.put("HasSubmit", hasSubmit);
				rv = db.insert("tb_operation", null, values);
				closeDatabase();
			}
		} catch (SQLException sqle) {
			Log.e(LOGTAG, "insertOperationRecord fail");
		}
		return rv;
	}

	/**
	 * 方法说明：从表中读取所有HasSubmit为0的记录信息
	 * 
	 * @return ArrayList<OperationInfo>
	 */
	public synchronized ArrayList<OperationInfo> getOperationRecoardByFlag() {
		// Returns null when the read handle or cursor is null, and an empty or partial list if an
		// exception is thrown. Otherwise it returns every row whose HasSubmit is 0, in no
		// specified order, so callers must handle null as well as empty.
		ArrayList<OperationInfo> operationInfoList = new ArrayList<OperationInfo>();
		try {
			getReadableDatabase();
			if (m_ReadDB == null) {
				return null;
			}
			String sql = "select * from " + "tb_operation" + " where "
					+ "HasSubmit" + " = 0";
			Cursor cursor = m_ReadDB.rawQuery(sql, null);
			if (cursor == null) {
				return null;
			}
			int nameIndex = cursor.getColumnIndexOrThrow("OperationName");
			int timeIndex = cursor.getColumnIndexOrThrow("OperationTime");
			int objectIndex = cursor.getColumnIndexOrThrow("OperationObject");
			int durationIndex = cursor.getColumnIndexOrThrow("OperationDuration");
			int resultIndex = cursor.getColumnIndexOrThrow("OperationResult");
			int hasSubmitIndex = cursor.getColumnIndexOrThrow("HasSubmit");
			cursor.moveToFirst();
			while (!cursor.isAfterLast()) {
				OperationInfo operationInfo = new OperationInfo();
				operationInfo.setOperationName(cursor.getString(nameIndex));
				operationInfo.setOperationTime(cursor.getString(timeIndex));
				operationInfo.setOperationObject(cursor.getString(objectIndex));
				operationInfo.setOperationDuration(cursor.getLong(durationIndex));
				operationInfo.setOperationResult(cursor.getInt(resultIndex));
				operationInfo.setHasSubmit(cursor.getInt(hasSubmitIndex));
				operationInfoList.add(operationInfo);
				cursor.moveToNext();
			}
			cursor.close();
			m_ReadDB.close();
		} catch (Exception ex) {
			Log.e(LOGTAG, "getOperationRecoardByFlag");
		}
		return operationInfoList;
	}

	/**
	 * 方法说明：将HasSubmit为1的记录重置为0
	 * 
	 * @return int rv 成功：返回受影响的行数 失败：返回-1
	 */
	public synchronized int updateOperationRecoardFlag() {
		// Rows with HasSubmit 0 are what getOperationRecoardByFlag returns, so this makes
		// previously flagged rows readable by it again.
		int rv = -1;
		try {
			getWritableDatabase();
			if (db != null) {
				ContentValues values = new ContentValues();
				values.put("HasSubmit", 0);
				rv = db.update("tb_operation", values, "HasSubmit" + " = 1", null);
				closeDatabase();
			}
		} catch (SQLException sqle) {
			Log.e(LOGTAG, "updateOperationRecoardFlag fail");
		}
		return rv;
	}

	/**
	 * 方法说明：删除所有HasSubmit为1的记录信息
	 * 
	 */
	public synchronized void deleteOperationRecoardByFlag() {
		// Removes the HasSubmit 1 rows, the same set updateOperationRecoardFlag would reset; a
		// failure is only logged, since nothing is returned.
		try {
			getWritableDatabase();
			if (db != null) {
				String sql = "delete from " + "tb_operation" + " where "
						+ "HasSubmit" + " = 1";
				db.execSQL(sql);
				closeDatabase();
			}
		} catch (SQLException sqle) {
			Log.e(LOGTAG, "deleteOperationRecoardByFlag() fail");
		}
	}

	/**
	 * 方法说明：读取最近学习的内容信息
	 * 
	 * @return
	 */
	public synchronized ArrayList<ContentInfo> getRecentContentRecoardByLastAccessTime() {
		// -1 is the value that drops the category condition.
		return getRecentCotentRecoardByCatAndLastAccessTime(-1);
	}

	/**
	 * 按最后访问时间倒序读取内容信息
	 * 
	 * @param categoryId
	 *            大类ID，为-1时不限大类
	 * @return
	 */
	public synchronized ArrayList<ContentInfo> getRecentCotentRecoardByCatAndLastAccessTime(int categoryId) {
		// Returns null when the read handle or the cursor is null, and the list built so far if an
		// exception is thrown.
		ArrayList<ContentInfo> list = new ArrayList<ContentInfo>();
		try {
			getReadableDatabase();
			if (m_ReadDB == null) {
				return null;
			}

			String sql = "";
			// Only -1 removes the category condition; any other value, including 0 or other
			// negatives, filters on equality.
			if (categoryId == -1) {
				sql = "select * from " + "tb_content" + " where "
						+ "V8Id = '" + MyWbInfo.getV8Id() + "'" + " order by "
						+ "LastAccessTime" + " DESC";
			} else {
				sql = "select * from " + "tb_content" + " where "
						+ "CategoryId" + "=" + categoryId + " and "
						+ "V8Id = '" + MyWbInfo.getV8Id() + "'"
						+ " order by " + "LastAccessTime" + " DESC";
			}
			Cursor c = m_ReadDB.rawQuery(sql, null);
			if (c == null) {
				return null;
			}
			// Only this subset of columns is copied. IsExit, ContSumm, TotalTime, Singer, MarkId
			// and the audio and video fields are left as a fresh ContentInfo has them.
			int nProductGuidIndex = c.getColumnIndexOrThrow("ProductGuid");
			int nCategoryIdIndex = c.getColumnIndexOrThrow("CategoryId");
			int nContentNameIndex = c.getColumnIndexOrThrow("ContentName");
			int nAuthorIndex = c.getColumnIndexOrThrow("Author");
			int nPressNameIndex = c.getColumnIndexOrThrow("PressName");
			int nOriginFileTypeIndex = c.getColumnIndexOrThrow("OriginFileType");
			int nContentSizeIndex = c.getColumnIndexOrThrow("ContentSize");
			int nOnShelvesDateIndex = c.getColumnIndexOrThrow("OnShelvesDate");
			int nStatusIndex = c.getColumnIndexOrThrow("Status");
			int nContentSourceIndex = c.getColumnIndexOrThrow("ContentSource");
			int nProductPathIndex = c.getColumnIndexOrThrow("ProductPath");
			int nPublishDateIndex = c.getColumnIndexOrThrow("PublishDate");
			int nPressIdIndex = c.getColumnIndexOrThrow("PressId");
			int nVersionIndex = c.getColumnIndexOrThrow("Version");
			int nLanguageCodeIndex = c.getColumnIndexOrThrow("LanguageCode");
			int nLanguageNameIndex = c.getColumnIndexOrThrow("LanguageName");
			int nDeliveryCreateDateIndex = c.getColumnIndexOrThrow("DeliveryCreateDate");
			int nLastAccessTimeIndex = c.getColumnIndexOrThrow("LastAccessTime");
			int nDownloadItemIDIndex = c.getColumnIndexOrThrow("DownloadItemID");
			int nCoUrlIndex = c.getColumnIndexOrThrow("CoUrl");
			int nRoUrlIndex = c.getColumnIndexOrThrow("RoUrl");
			int nThumbUrlIndex = c.getColumnIndexOrThrow("ThumbUrl");
			int nCoMD5Index = c.getColumnIndexOrThrow("CoMD5");
			int nRoMD5Index = c.getColumnIndexOrThrow("RoMD5");
			int nSpeedIndex = c.getColumnIndexOrThrow("Speed");
			int nBreakpointIndex = c.getColumnIndexOrThrow("BreakPoint");
			int nProgressIndex = c.getColumnIndexOrThrow("Progress");
			int nDownloadTimeIndex = c.getColumnIndexOrThrow("DownloadTime");
			int nMemberAccountIndex = c.getColumnIndexOrThrow("MemberAccount");
			int nProductNameIndex = c.getColumnIndexOrThrow("ProductName");
			int nCategoryNameIndex = c.getColumnIndexOrThrow("CategoryName");
			int nDownloadStatusIndex = c.getColumnIndexOrThrow("DownloadStatus");
			int nPriorityIndex = c.getColumnIndexOrThrow("Priority");
			int nProductIdIndex = c.getColumnIndexOrThrow("ProductId");
			int nSubjectIdIndex = c.getColumnIndexOrThrow("SubjectId");
			int nV8Name = c.getColumnIndexOrThrow("V8Name");
			c.moveToFirst();
			while (!c.isAfterLast()) {
				ContentInfo info = new ContentInfo();
				info.setProductGuid(c.getString(nProductGuidIndex));
				info.setCategoryId(c.getInt(nCategoryIdIndex));
				info.setContentName(c.getString(nContentNameIndex));
				info.setAuthor(c.getString(nAuthorIndex));
				info.setPressName(c.getString(nPressNameIndex));
				info.setOriginFileType(c.getString(nOriginFileTypeIndex));
				info.setContentSize(c.getLong(nContentSizeIndex));
				info.setOnShelvesDate(c.getString(nOnShelvesDateIndex));
				info.setStatus(c.getInt(nStatusIndex));
				info.setContentSource(c.getString(nContentSourceIndex));
				info.setProductPath(c.getString(nProductPathIndex));
				info.setPublishDate(c.getString(nPublishDateIndex));
				info.setPressId(c.getString(nPressIdIndex));
				info.setVersion(c.getString(nVersionIndex));
				info.setLanguageCode(c.getString(nLanguageCodeIndex));
				info.setLanguageName(c.getString(nLanguageNameIndex));
				info.setDeliveryCreateDate(c.getString(nDeliveryCreateDateIndex));
				info.setLastAccessTime(c.getLong(nLastAccessTimeIndex));
				info.setDownloadItemId(c.getString(nDownloadItemIDIndex));
				info.setCoUrl(c.getString(nCoUrlIndex));
				info.setRoUrl(c.getString(nRoUrlIndex));
				info.setThumbUrl(c.getString(nThumbUrlIndex));
				info.setCoMD5(c.getString(nCoMD5Index));
				info.setRoMD5(c.getString(nRoMD5Index));
				info.setSpeed(c.getInt(nSpeedIndex));
				info.setBreakPoint(c.getLong(nBreakpointIndex));
				info.setProgress(c.getInt(nProgressIndex));
				info.setDownloadTime(c.getLong(nDownloadTimeIndex));
				info.setMemberAccount(c.getString(nMemberAccountIndex));
				info.setProductName(c.getString(nProductNameIndex));
				info.setCategoryName(c.getString(nCategoryNameIndex));
				info.setDownloadStatus(c.getInt(nDownloadStatusIndex));
				info.setPriority(c.getInt(nPriorityIndex));
				info.setProductId(c.getInt(nProductIdIndex));
				info.setSubjectId(c.getString(nSubjectIdIndex));
				info.setV8Name(c.getString(nV8Name));
				list.add(info);
				c.moveToNext();
			}
			c.close();
			m_ReadDB.close();
		} catch (Exception ex) {
			Log.e(LOGTAG, "getRecentContentRecoardByCatAndLastAccessTime fail");
		}
		return list;
	}

	/**
	 * 方法说明：更新上次最后学习时间
	 * 
	 * @return int rv 成功：返回受影响的行数 失败：返回-1
	 */
	public synchronized int upDateContentRecoaedLastAccessTime(ContentInfo contentInfo) {
		// Stamps the current time from getTimeMillis onto the current user's row with this guid,
		// which makes LastAccessTime non-zero and moves the row from the never-opened lists into
		// the opened ones. A null contentInfo throws NullPointerException out of the method,
		// because only SQLException is caught.
		int rv = -1;
		try {
			getWritableDatabase();
			if (db != null) {
				ContentValues values = new ContentValues();
				values.put("LastAccessTime", (Long) getTimeMillis());
				rv = db.update(
						"tb_content",
						values,
						"ProductGuid = ? and "
								+ "V8Id = '" + MyWbInfo.getV8Id() + "'",
						new String[] { String.valueOf(contentInfo.getProductGuid()) });
				closeDatabase();
			}
		} catch (SQLException sqle) {
			Log.e(LOGTAG, "updateOperationRecoardFlag fail");
		}
		return rv;
	}

	/**
	 * Wall-clock milliseconds. getContentTotalInfos compares these LastAccessTime values directly
	 * with DownloadTime, so that comparison is meaningful only if DownloadTime uses the same unit.
	 */
	public long getTimeMillis() {
		long returnTime = System.currentTimeMillis();
		return returnTime;
	}

	/**
	 * 获取已浏览过的内容记录，最多返回recoardCount条
	 * 
	 * @return
	 */
	public synchronized ArrayList<ContentInfo> getContentRecordByHistory(int recoardCount) {
		// Fetches every matching row and keeps the first recoardCount; zero or a negative count
		// yields an empty list. Rows must have been opened (LastAccessTime not 0), be finished,
		// belong to the current user and fall in one of the five listed categories. Ordering is by
		// DownloadTime, not by access time.
		ArrayList<ContentInfo> returnList = new ArrayList<ContentInfo>();
		ArrayList<ContentInfo> tmpList = getContentRecord(
				null,
				"LastAccessTime"
						+ " != 0"
						+ " AND "
						+ "Status"
						+ " = "
						+ ContentInfo.DOWN_DONE
						+ " AND "
						+ "V8Id"
						+ " = '"
						+ MyWbInfo.getV8Id()
						+ "' AND "
						+ "( "
						+ "CategoryId"
						+ " = 1000 OR "
						+ "CategoryId"
						+ " = 3000 OR "
						+ "CategoryId"
						+ " = 10 OR "
						+ "CategoryId"
						+ " = 2000 OR "
						+ "CategoryId" + " = 6000 ) ", null, null, null,
				"DownloadTime DESC", null);

		for (int i = 0; i < recoardCount && i < tmpList.size(); i++) {
			returnList.add(tmpList.get(i));
		}
		return returnList;
	}

	/**
	 * 获取正在下载的内容信息
	 * 
	 * @return
	 */
	public synchronized ArrayList<ContentInfo> getContentRecordByDownLoad() {
		// Returns every unfinished row plus finished rows whose IsExit is still 0, newest download
		// first.
		return getContentRecord(
				null,
				"V8Id = '" + MyWbInfo.getV8Id() + "' and ( "
						+ "IsExit" + " = 0 or " + "Status"
						+ " != " + ContentInfo.DOWN_DONE + " ) ", null, null, null,
				"DownloadTime DESC", null);
	}

	/**
	 * 方法说明：将已经下载成功且IsExit为0的内容记录的IsExit置为1
	 * 
	 * @return int rv 成功：返回受影响的行数 失败：返回-1
	 */
	public synchronized int updateContentRecoardIsExit() {
		// Only the current user's finished rows with IsExit 0 change. After this call,
		// getContentRecordByDownLoad returns unfinished rows only.
		int rv = -1;
		try {
			getWritableDatabase();
			if (db != null) {
				ContentValues values = new ContentValues();
				values.put("IsExit", 1);
				rv = db.update(
						"tb_content",
						values,
						"Status = " + ContentInfo.DOWN_DONE + " and "
								+ "IsExit" + " = 0 and "
								+ "V8Id = '" + MyWbInfo.getV8Id() + "'", null);
				closeDatabase();
			}
		} catch (SQLException e) {
			e.printStackTrace();
			Log.e(LOGTAG, "updateContentRecoard() fail");
		}
		return rv;
	}

	/**
	 * Returns -1 only when the handle is null. Any exception is printed and swallowed, so 0 comes
	 * back whether or not a row was deleted. The mark name is bound, and the user id is quoted
	 * into the text.
	 */
	public synchronized int deleteSelfMarkRecoard(String markName) {
		System.out.println("delete mark " + markName);
		try {
			getWritableDatabase();

			if (db == null)
				return -1;

			String sql = "delete from " + "SelfMark" + " where "
					+ "MarkName" + " = ? and "
					+ "V8Id" + " = '" + MyWbInfo.getV8Id() + "'";
			db.execSQL(sql, new Object[] { markName });
			db.close();
		} catch (Exception e) {
			e.printStackTrace();
		}

		return 0;
	}

	/**
	 * 获取全部内容，已打开和未打开的按时间合并排序
	 * 
	 * @return
	 */
	public synchronized ArrayList<ContentInfo> getContentTotalInfos() {
		// Merges two lists for the current user: finished rows that have been opened, newest
		// access first, and never-opened rows of any status, newest download first.
		LOG.LOG(4, LOGTAG, "获取全部内容...");
		ArrayList<ContentInfo> cInfos = new ArrayList<ContentInfo>();

		String v8Id = MyWbInfo.getV8Id();

		// The ORDER BY sits at the end of the selection text, which works because query places the
		// selection verbatim after WHERE; sOrderBy is null, so no second ORDER BY is generated.
		ArrayList<ContentInfo> tmpOpenInfos = getContentRecord(
				null,
				"V8Id = '" + v8Id + "'" + " and  "
						+ "LastAccessTime" + " != 0 " + " and "
						+ "Status" + " = " + ContentInfo.DOWN_DONE + " and "
						+ "ProductGuid" + " is not null" + " order by "
						+ "LastAccessTime" + " desc", null, null, null, null, null);

		ArrayList<ContentInfo> tmpUnopenInfos = getContentRecord(
				null,
				"V8Id = '" + v8Id + "'" + " and "
						+ "LastAccessTime" + " = 0" + " and "
						+ "ProductGuid" + " is not null", null, null, null,
				"DownloadTime DESC", null);

		// If either list is empty, the other is appended as it is, which also avoids calling
		// get(0) on an empty list below.
		if (tmpUnopenInfos.size() == 0 || tmpOpenInfos.size() == 0) {
			cInfos.addAll(tmpOpenInfos);
			cInfos.addAll(tmpUnopenInfos);
		} else {
			int tmpUnopen = 0;
			ContentInfo info = tmpUnopenInfos.get(tmpUnopen);

			int tmpOpen = 0;
			ContentInfo info1 = tmpOpenInfos.get(tmpOpen);

			// 按未打开内容的下载时间与已打开内容的访问时间合并两个列表
			int i = 0;
			// Two-pointer merge by time. A never-opened row's DownloadTime is compared with an
			// opened row's LastAccessTime, and the later one goes first; ties favour the opened
			// row. Example: never-opened [900, 500] and opened [700, 600] give 900, 700, 600, 500.
			while (i < (tmpUnopenInfos.size() + tmpOpenInfos.size())) {
				// Once one side is used up, the rest of the other is appended in one subList call
				// and the loop ends; i counts single additions and bounds the loop at the combined
				// size.
				if (tmpUnopen >= tmpUnopenInfos.size()) {
					cInfos.addAll(tmpOpenInfos.subList(tmpOpen, tmpOpenInfos.size()));
					break;
				}
				if (tmpOpen >= tmpOpenInfos.size()) {
					cInfos.addAll(tmpUnopenInfos.subList(tmpUnopen, tmpUnopenInfos.size()));
					break;
				}

				ContentInfo unOpenInfo = tmpUnopenInfos.get(tmpUnopen);
				ContentInfo openInfo = tmpOpenInfos.get(tmpOpen);
				if (unOpenInfo.getDownloadTime() > openInfo.getLastAccessTime()) {
					cInfos.add(unOpenInfo);
					tmpUnopen++;
				} else {
					cInfos.add(openInfo);
					tmpOpen++;
				}
				i++;
			}
		}

		// With a null prefix, each row with a path is shown under its first path level. Even a
		// path without "%" becomes a directory named by the whole path. The first row met for each
		// level becomes the directory entry, and later rows with that level are removed.
		String sProductPath = null;
		ArrayList<DirectoryInfo> dir = new ArrayList<DirectoryInfo>();
		for (int i = 0; i < cInfos.size(); i++) {
			ContentInfo info = cInfos.get(i);
			if (info.getProductPath() != null) {
				boolean rv = isPathExistInDirList(dir, sProductPath, info.getProductPath());
				if (rv == false) {
					if (getDirectoryName(sProductPath, info.getProductPath()) == null) {
						if (sProductPath != null && info.getProductPath().startsWith(sProductPath)
								&& !info.getProductPath().equals(sProductPath)) {
							cInfos.remove(i);
							i--;
						}
					} else {
						addPathToDirList(dir, sProductPath, info.getProductPath());
						info.setIsDirectory(true);
						info.setProductName(getDirectoryName(sProductPath, info.getProductPath()));
					}

				} else {
					cInfos.remove(i);
					i--;
				}
			}
		}

		return cInfos;
	}

	/**
	 * 获取最近浏览的信息
	 * 
	 * @param productPath
	 *            内容的产品路径
	 * @return
	 */
	public synchronized ArrayList<ContentInfo> getContentInfosByZuiJinLiuLan(String productPath) {
		// Builds three selections for the current user, optionally under a ProductPath prefix:
		// unfinished rows, finished never-opened rows, and finished opened rows. They are appended
		// opened first, by access time, then never-opened by download time, then unfinished.
		// Folding keeps the first row per directory, so the most recently read row represents it.
		LOG.LOG(4, LOGTAG, "获取最近浏览内容...");
		ArrayList<ContentInfo> cInfos = new ArrayList<ContentInfo>();

		String v8Id = MyWbInfo.getV8Id();

		String sqlString1 = null;

		String sqlString2 = null;

		String sqlString3 = null;

		String[] pathArgs = null;

		// An empty productPath is treated like null for the queries: no LIKE condition and no
		// bound argument.
		if (productPath != null && !productPath.equals("")) {

			// pathArgs is shared by all three queries, each of which has exactly one placeholder
			// in this branch and none in the other.
			pathArgs = new String[] { productPath + "%" };

			sqlString1 = "V8Id = '" + v8Id + "'" + " and "
					+ "Status" + " != " + ContentInfo.DOWN_DONE + " AND "
					+ "ProductPath" + " like ? " + " and "
					+ "ProductGuid" + " is not null";

			sqlString2 = "V8Id = '" + v8Id + "'" + " and "
					+ "LastAccessTime" + " = 0" + " and "
					+ "Status" + " = " + ContentInfo.DOWN_DONE + " AND "
					+ "ProductPath" + " like ? " + " and "
					+ "ProductGuid" + " is not null";

			sqlString3 = "V8Id = '" + v8Id + "'" + " and  "
					+ "LastAccessTime" + " != 0 " + " and "
					+ "Status" + " = " + ContentInfo.DOWN_DONE + " AND "
					+ "ProductPath" + " like ? " + " and "
					+ "ProductGuid" + " is not null" + " order by "
					+ "LastAccessTime" + " desc";
		} else {
			sqlString1 = "V8Id = '" + v8Id + "'" + " and "
					+ "Status" + " != " + ContentInfo.DOWN_DONE + " and "
					+ "ProductGuid" + " is not null";

			sqlString2 = "V8Id = '" + v8Id + "'" + " and "
					+ "LastAccessTime" + " = 0" + " and "
					+ "Status" + " = " + ContentInfo.DOWN_DONE + " and "
					+ "ProductGuid" + " is not null";

			sqlString3 = "V8Id = '" + v8Id + "'" + " and  "
					+ "LastAccessTime" + " != 0 " + " and "
					+ "Status" + " = " + ContentInfo.DOWN_DONE + " and "
					+ "ProductGuid" + " is not null" + " order by "
					+ "LastAccessTime" + " desc";
		}

		// sqlString3 carries its own ORDER BY, so sOrderBy is null here.
		ArrayList<ContentInfo> tmpInfos = getContentRecord(null, sqlString3, pathArgs, null, null, null, null);
		cInfos.addAll(tmpInfos);
		// addAll has already copied the references into cInfos, so clearing the query's list does
		// not affect them.
		tmpInfos.clear();

		tmpInfos = getContentRecord(null, sqlString2, pathArgs, null, null,
				"DownloadTime DESC", null);
		cInfos.addAll(tmpInfos);
		tmpInfos.clear();

		// The unfinished rows have no ORDER BY, so they come in whatever order SQLite returns.
		tmpInfos = getContentRecord(null, sqlString1, pathArgs, null, null, null, null);
		cInfos.addAll(tmpInfos);

		// Same folding step as the category lists, with productPath as the prefix; a null
		// productPath folds by first path level.
		ArrayList<DirectoryInfo> dir = new ArrayList<DirectoryInfo>();
		for (int i = 0; i < cInfos.size(); i++) {
			ContentInfo info = cInfos.get(i);
			if (info.getProductPath() != null) {
				boolean rv = isPathExistInDirList(dir, productPath, info.getProductPath());
				if (rv == false) {
					if (getDirectoryName(productPath, info.getProductPath()) == null) {
						if (productPath != null && info.getProductPath().startsWith(productPath)
								&& !info.getProductPath().equals(productPath)) {
							cInfos.remove(i);
							i--;
						}
					} else {
						addPathToDirList(dir, productPath, info.getProductPath());
						info.setIsDirectory(true);
						info.setProductName(getDirectoryName(productPath, info.getProductPath()));
					}

				} else {
					cInfos.remove(i);
					i--;
				}
			}
		}
		return cInfos;
	}

	/**
	 * 获取最近下载的信息
	 * 
	 * @param productPath
	 *            内容的产品路径
	 * @return
	 */
	public synchronized ArrayList<ContentInfo> getContentInfosByZuiJinXiaZai(String productPath) {
		// Same three selections as getContentInfosByZuiJinLiuLan, appended in reverse: unfinished
		// rows first, then never-opened finished rows by download time, then opened rows by access
		// time. After folding, an in-progress download, when there is one, therefore represents
		// its directory.
		LOG.LOG(4, LOGTAG, "获取最近下载内容...");
		ArrayList<ContentInfo> cInfos = new ArrayList<ContentInfo>();

		String v8Id = MyWbInfo.getV8Id();

		String sqlString1 = null;

		String sqlString2 = null;

		String sqlString3 = null;

		String[] pathArgs = null;

		if (productPath != null && !productPath.equals("")) {

			pathArgs = new String[] { productPath + "%" };

			sqlString1 = "V8Id = '" + v8Id + "'" + " and "
					+ "Status" + " != " + ContentInfo.DOWN_DONE + " AND "
					+ "ProductPath" + " like ? " + " and "
					+ "ProductGuid" + " is not null";

			sqlString2 = "V8Id = '" + v8Id + "'" + " and "
					+ "LastAccessTime" + " = 0" + " and "
					+ "Status" + " = " + ContentInfo.DOWN_DONE + " AND "
					+ "ProductPath" + " like ? " + " and "
					+ "ProductGuid" + " is not null";

			sqlString3 = "V8Id = '" + v8Id + "'" + " and  "
					+ "LastAccessTime" + " != 0 " + " and "
					+ "Status" + " = " + ContentInfo.DOWN_DONE + " AND "
					+ "ProductPath" + " like ? " + " and "
					+ "ProductGuid" + " is not null" + " order by "
					+ "LastAccessTime" + " desc";
		} else {
			sqlString1 = "V8Id = '" + v8Id + "'" + " and "
					+ "Status" + " != " + ContentInfo.DOWN_DONE + " and "
					+ "ProductGuid" + " is not null";

			sqlString2 = "V8Id = '" + v8Id + "'" + " and "
					+ "LastAccessTime" + " = 0" + " and "
					+ "Status" + " = " + ContentInfo.DOWN_DONE + " and "
					+ "ProductGuid" + " is not null";

			sqlString3 = "V8Id = '" + v8Id + "'" + " and  "
					+ "LastAccessTime" + " != 0 " + " and "
					+ "Status" + " = " + ContentInfo.DOWN_DONE + " and "
					+ "ProductGuid" + " is not null" + " order by "
					+ "LastAccessTime" + " desc";
		}

		ArrayList<ContentInfo> tmpInfos = getContentRecord(null, sqlString1, pathArgs, null, null, null, null);
		cInfos.addAll(tmpInfos);
		tmpInfos.clear();

		tmpInfos = getContentRecord(null, sqlString2, pathArgs, null, null,
				"DownloadTime DESC", null);
		cInfos.addAll(tmpInfos);
		tmpInfos.clear();

		tmpInfos = getContentRecord(null, sqlString3, pathArgs, null, null, null, null);
		cInfos.addAll(tmpInfos);

		// Same folding step; the first row of each level, here usually an unfinished download, is
		// kept as the directory entry.
		ArrayList<DirectoryInfo> dir = new ArrayList<DirectoryInfo>();
		for (int i = 0; i < cInfos.size(); i++) {
			ContentInfo info = cInfos.get(i);
			if (info.getProductPath() != null) {
				boolean rv = isPathExistInDirList(dir, productPath, info.getProductPath());
				if (rv == false) {
					if (getDirectoryName(productPath, info.getProductPath()) == null) {
						if (productPath != null && info.getProductPath().startsWith(productPath)
								&& !info.getProductPath().equals(productPath)) {
							cInfos.remove(i);
							i--;
						}
					} else {
						addPathToDirList(dir, productPath, info.getProductPath());
						info.setIsDirectory(true);
						info.setProductName(getDirectoryName(productPath, info.getProductPath()));
					}

				} else {
					cInfos.remove(i);
					i--;
				}
			}
		}
		return cInfos;
	}

	/**
	 * 依据内容名称查询内容信息
	 * 
	 * @param searchWhat
	 *            内容名称
	 * @return
	 */
	public synchronized ArrayList<ContentInfo> getContentByContentName(String searchWhat) {
		// Returns null, not an empty list, for a null or empty search. Otherwise it does a
		// substring LIKE match on ContentName, and any "%" or "_" inside searchWhat keeps its LIKE
		// wildcard meaning.
		LOG.LOG(4, LOGTAG, "查询数据...");
		ArrayList<ContentInfo> cInfos = null;
		if (searchWhat == null || searchWhat.equals("")) {
			return cInfos;
		}

		String v8Id = MyWbInfo.getV8Id();

		String sqlString1 = "V8Id = '" + v8Id + "'" + " and "
				+ "ContentName" + " LIKE ?" + " and "
				+ "ProductGuid" + " is not null";

		ArrayList<ContentInfo> tmpInfos = getContentRecord(null, sqlString1, new String[] { "%" + searchWhat + "%" },
				null, null, null, null);
		cInfos = tmpInfos;

		return cInfos;
	}

	/**
	 * 依据产品路径删除内容信息
	 * 
	 * @param productPath
	 *            产品路径
	 * @return 删除的记录数，失败则为0
	 */
	public synchronized int deleteContentRecords(String productPath) {
		// productPath is bound as the whole LIKE pattern with no "%" appended, and there is no
		// category or status filter; a null path becomes the text "null".
		return deleteContentRecord("V8Id = '" + MyWbInfo.getV8Id() + "'" + " and "
				+ "ProductPath" + " like ? ", new String[] { String.valueOf(productPath) });
	}

	/**
	 * 依据多本路径，获取属于多本路径下的所有的本地内容信息
	 * 
	 * @param productPath
	 *            产品路径
	 * @return
	 */
	public synchronized ArrayList<ContentInfo> getContentInfosForDuoBen(String productPath) {
		// Lists the current user's finished rows under a ProductPath prefix, newest download
		// first, folded one level below productPath. A null or empty path drops the LIKE
		// condition.
		LOG.LOG(4, LOGTAG, "  Alex--->  获取的多本商品的本地内容...");
		ArrayList<ContentInfo> cInfos = new ArrayList<ContentInfo>();

		String v8Id = MyWbInfo.getV8Id();

		String sqlString0 = null;

		String sqlString1 = null;

		String sqlString2 = null;

		String[] pathArgs = null;

		if (productPath != null && !productPath.equals("")) {

			pathArgs = new String[] { productPath + "%" };

			sqlString0 = "V8Id = '" + v8Id + "'" + " and  "
					+ "Status" + " != " + ContentInfo.DOWN_DONE + " AND "
					+ "ProductPath" + " like ? " + " and "
					+ "ProductGuid" + " is not null";

			sqlString1 = "V8Id = '" + v8Id + "'" + " and  "
					+ "Status" + " = " + ContentInfo.DOWN_DONE + " AND "
					+ "ProductPath" + " like ? " + " and "
					+ "ProductGuid" + " is not null";

			sqlString2 = "V8Id = '" + v8Id + "'" + " and  "
					+ "LastAccessTime" + " != 0 " + " and "
					+ "Status" + " = " + ContentInfo.DOWN_DONE + " AND "
					+ "ProductPath" + " like ? " + " and "
					+ "ProductGuid" + " is not null" + " order by "
					+ "LastAccessTime" + " desc";
		} else {
			sqlString0 = "V8Id = '" + v8Id + "'" + " and "
					+ "Status" + " != " + ContentInfo.DOWN_DONE + " and "
					+ "ProductGuid" + " is not null";

			sqlString1 = "V8Id = '" + v8Id + "'" + " and "
					+ "Status" + " = " + ContentInfo.DOWN_DONE + " and "
					+ "ProductGuid" + " is not null";

			sqlString2 = "V8Id = '" + v8Id + "'" + " and  "
					+ "LastAccessTime" + " != 0 " + " and "
					+ "Status" + " = " + ContentInfo.DOWN_DONE + " and "
					+ "ProductGuid" + " is not null" + " order by "
					+ "LastAccessTime" + " desc";
		}

		// The finished-row selection has one placeholder exactly when pathArgs is set, matching
		// the argument passed here.
		ArrayList<ContentInfo> tmpInfos = getContentRecord(null, sqlString1, pathArgs, null, null,
				"DownloadTime DESC", null);
		cInfos.addAll(tmpInfos);
		tmpInfos.clear();

		// With the DownloadTime order, folding keeps the newest download for each directory.
		ArrayList<DirectoryInfo> dir = new ArrayList<DirectoryInfo>();
		for (int i = 0; i < cInfos.size(); i++) {
			ContentInfo info = cInfos.get(i);
			if (info.getProductPath() != null) {
				boolean rv = isPathExistInDirList(dir, productPath, info.getProductPath());
				if (rv == false) {
					if (getDirectoryName(productPath, info.getProductPath()) == null) {
						if (productPath != null && info.getProductPath().startsWith(productPath)
								&& !info.getProductPath().equals(productPath)) {
							cInfos.remove(i);
							i--;
						}
					} else {
						addPathToDirList(dir, productPath, info.getProductPath());
						info.setIsDirectory(true);
						info.setProductName(getDirectoryName(productPath, info.getProductPath()));
					}

				} else {
					cInfos.remove(i);
					i--;
				}
			}
		}
		return cInfos;
	}
}
