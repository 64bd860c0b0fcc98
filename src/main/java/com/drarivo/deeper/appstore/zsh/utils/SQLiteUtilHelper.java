/*
 * Wraps SQLite access in a lazily created singleton helper whose onCreate builds the
 * S_SUPERVISOR_PLAN table. It also offers path-based methods that open a database file, run one
 * statement or query, and close the file again. Each write method opens the file through openDB
 * and wraps the work in a transaction that commits only if setTransactionSuccessful is reached. It
 * closes the file in a finally block. Overloads without a dbName read the SQLITEDBNAME field, so
 * it must be set before they are called. Static helpers at the end build the storage, app and
 * photo directory paths, creating each level in turn.
 */
package com.drarivo.deeper.appstore.zsh.utils;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.io.IOException;
import java.util.Iterator;
import java.util.Map;

public class SQLiteUtilHelper extends SQLiteOpenHelper {

	/**
	 * Shared by every getInstance overload: whichever overload runs first fixes the context and
	 * name, and arguments passed on later calls are ignored.
	 */
	private static SQLiteUtilHelper mInstance = null;

	/**
	 * Handed to SQLiteOpenHelper by every constructor, so raising it is what makes onUpgrade run
	 * on an existing database.
	 */
	private static final int VERSION = 1;

	public static String DB_NAME = "PTEMTP.db";
	/**
	 * Folder name that getFilePath appends to the storage root.
	 */
	public static String APP_NAME = "PTEMTP";
	/**
	 * Subfolder name that getPhotoPath appends to the app folder.
	 */
	public static String PHOTO_NAME = "PHOTO";

	/**
	 * Table that isExistsTable searches by its tbl_name column.
	 */
	public static final String SQLite_MASTER_TABLE = "db_app";

	/**
	 * File path used by every overload that takes no dbName; it stays null until a caller sets it,
	 * and openDB's new File(null) then throws NullPointerException.
	 */
	public String SQLITEDBNAME = null;

	public SQLiteUtilHelper() {
		// A null name makes SQLiteOpenHelper use an in-memory database rather than a file.
		super(null, null, null, VERSION);

	}

	public SQLiteUtilHelper(Context context) {
		this(context, null, null, VERSION);

	}

	/***
	 * 建构子，可以设定不同的 DataBase Name
	 * 
	 * @constructor
	 */
	public SQLiteUtilHelper(Context context, String name) {
		this(context, name, null, VERSION);

	}

	/***
	 * 建构子，可以设定不同的 DataBase Name
	 * 
	 * @constructor
	 */
	public SQLiteUtilHelper(Context context, String name, int version) {
		// The version argument is not passed on; the chain continues with the fixed VERSION.
		this(context, name, null, VERSION);
	}

	/***
	 * 建构子，可以设定不同的 DataBase Name
	 * 
	 * @constructor
	 */
	public SQLiteUtilHelper(Context context, String name,
			SQLiteDatabase.CursorFactory factory, int version) {
		// Every constructor chain ends here and always gives SQLiteOpenHelper VERSION, whatever
		// version the caller passed.
		super(context, name, factory, VERSION);
	}

	public static SQLiteUtilHelper getInstance(Context context, String name) {
		// Builds the helper only when none exists; otherwise the existing instance is returned and
		// this name is not applied.
		if (mInstance == null) {
			System.out.println("新建DB");
			mInstance = new SQLiteUtilHelper(context, name);
		}
		return mInstance;
	}

	public static SQLiteUtilHelper getInstance(Context context, String name,
			SQLiteDatabase.CursorFactory factory, int version) {
		if (mInstance == null) {
			mInstance = new SQLiteUtilHelper(context, name, factory, version);
		}
		return mInstance;
	}

	public static SQLiteUtilHelper getInstance(Context context, String name, int version) {
		if (mInstance == null) {
			mInstance = new SQLiteUtilHelper(context, name, version);
		}
		return mInstance;
	}

	public static SQLiteUtilHelper getInstance() {
		if (mInstance == null) {
			// With no instance yet, builds one with a null context and name.
			mInstance = new SQLiteUtilHelper();
		}
		return mInstance;
	}

	public static SQLiteUtilHelper getInstance(Context context) {
		if (SQLiteUtilHelper.mInstance == null) {
			SQLiteUtilHelper.mInstance = new SQLiteUtilHelper(context);
		}
		return SQLiteUtilHelper.mInstance;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {

		// SQLiteOpenHelper calls this only when it creates its own database; the path-based
		// methods below open files through openDB and never reach it. "if not exists" lets the
		// statement run on a database that already has the table.
		String sql = "create table if not exists S_SUPERVISOR_PLAN ( "
				+ " SUPERVISOR_PLAN_ID varchar(16), "    //ID
				+ "	PLAN_ID	varchar(16), "    //有效计划ID
				+ " MILESTONE_ID varchar(16), "    //里程碑ID
				+ " PLAN_TASKNAME varchar(50), "    //计划任务名称
				+ " PLAN_STARTDATE varchar(19), "    //计划开始日期
				+ " PLAN_ENDDATE varchar(19), "    //计划结束日期
				+ " STANDARD_LIBRARY_PLANID varchar(16), "    //标准库子项计划ID
				+ " COURRENT_PROGRESS varchar(10), "    //当前进度
				+ " ACTUAL_STARTDATE varchar(19), "    //实际开始日期
				+ " ACTUAL_ENDDATE varchar(19), "    //实际结束日期
				+ " DEPT_ID varchar(16),"    //所属部门
				+ "WRITE_PERSON  varchar(16),"      //工作填报人
				+ "WRITE_DATE  varchar(19),"      //工作填报日期
				+ "PROJ_PROGRESS_STATUS varchar(8),"    //工作填报
				+ "constraint PK_S_SUPERVISOR_PLAN primary key (SUPERVISOR_PLAN_ID)" + ")";

		db.beginTransaction();
		try {
			db.execSQL(sql);
			db.setTransactionSuccessful();
		} finally {
			db.endTransaction();
		}
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Only logs, so a VERSION increase leaves the schema as it was.
		Log.v("tags", "tags-update");// 当出现数据库版本更新时才会被调用

	}

	public SQLiteDatabase openDB(String dbName) {
		SQLiteDatabase db = null;

		File file = new File(dbName);

		// An existing file is opened read-write; a missing one is created empty, with no tables
		// from onCreate.
		if (file.exists())
			db = SQLiteDatabase.openDatabase(dbName, null,
					SQLiteDatabase.OPEN_READWRITE);
		else
			db = SQLiteDatabase.openOrCreateDatabase(dbName, null);

		return db;
	}

	private void closeDB(SQLiteDatabase db) {
		db.close();
	}

	/**
	 * 删除 database
	 */
	public static boolean deleteDB(String dbName) {
		File file = new File(dbName);
		// A file that is already absent counts as success; otherwise the result of File.delete is
		// returned.
		if (file.exists())
			return file.delete();

		return true;
	}

	/**
	 * 通用的执行 sql 用的
	 */
	// 增、删、改
	public void execQuery(String dbName, String sql) {

		SQLiteDatabase db = openDB(dbName);

		// A failed statement skips setTransactionSuccessful, so endTransaction rolls it back; its
		// SQLException is thrown on once the database is closed.
		db.beginTransaction();

		try {
			db.execSQL(sql);
			db.setTransactionSuccessful();
		} catch (SQLException e) {
			throw e;

		} finally {
			db.endTransaction();
			closeDB(db);
		}

	}

	/**
	 * No transaction: the statement commits on its own, and the file is closed even when it
	 * throws.
	 */
	public void execQuery_Direct(String dbName, String sql) {
		SQLiteDatabase db = openDB(dbName);

		try {
			db.execSQL(sql);
		} catch (SQLException e) {
			throw e;

		} finally {
			closeDB(db);
		}
	}

	// 增、删、改
	public void execQuery(String sql) {

		SQLiteDatabase db = openDB(SQLITEDBNAME);

		db.beginTransaction();

		try {
			db.execSQL(sql);
			db.setTransactionSuccessful();
		} catch (SQLException e) {
			throw e;

		} finally {
			db.endTransaction();
			closeDB(db);
		}
	}

	// 增、删、改
	public void execQuery(String dbName, String sql, Object[] params) {

		SQLiteDatabase db = openDB(dbName);

		db.beginTransaction();

		try {
			db.execSQL(sql, params);
			db.setTransactionSuccessful();
		} catch (SQLException e) {
			throw e;

		} finally {
			db.endTransaction();
			closeDB(db);
		}
	}

	public void execQuery_Direct(SQLiteDatabase db, String dbName, String sql,
			Object[] params) {

		// The caller owns db: it is neither opened, closed nor wrapped in a transaction here, so
		// several calls can share one caller-managed transaction.
		try {
			db.execSQL(sql, params);
		} catch (SQLException e) {
			throw e;
		}
	}

	// 增、删、改
	public void execQuery(String sql, Object[] params) {

		SQLiteDatabase db = openDB(SQLITEDBNAME);

		db.beginTransaction();

		try {
			db.execSQL(sql, params);
			db.setTransactionSuccessful();
		} catch (SQLException e) {
			throw e;

		} finally {
			db.endTransaction();
			closeDB(db);
		}
	}

	public void execQuery_Direct(SQLiteDatabase db, String sql, Object[] params) {

		try {
			// Same as the overload above: the caller opens, closes and, if needed, transacts on
			// db.
			db.execSQL(sql, params);
		} catch (SQLException e) {
			throw e;
		}
	}

	public boolean execQuery(Map<String, String> mapsql, String queryString,
			String flag) {

		// Each entry's key is the statement to run and its value is the single argument bound into
		// queryString to check for existing rows. Flag "I" runs a key only when the check finds no
		// rows; any other flag needs at least one row and otherwise stops with false. Example with
		// flag "U": if the first entry's value matches and the second's does not, the first
		// statement runs, the loop breaks, the transaction still commits, and the method returns
		// false.
		SQLiteDatabase db = openDB(SQLITEDBNAME);
		boolean result = true;
		Cursor cursor = null;

		db.beginTransaction();

		try {

			Iterator<Map.Entry<String, String>> iterator = mapsql.entrySet()
					.iterator();
			while (iterator.hasNext()) {

				Map.Entry<String, String> entry = iterator.next();
				// Releases the previous entry's check cursor before it is replaced.
				if (cursor != null) {
					cursor.close();
				}

				// A row already present just skips this entry; result is never set to false here,
				// so "I" returns false only after an SQLException.
				if (flag.equals("I")) {
					cursor = db.rawQuery(queryString,
							new String[] { entry.getValue() });;

					if (cursor.getCount() < 1) {
						db.execSQL(entry.getKey());
						result = true;
					}
				} else if (flag.equals("U")) {
					cursor = db.rawQuery(queryString,
							new String[] { entry.getValue() });;

					if (cursor.getCount() > 0) {
						db.execSQL(entry.getKey());
						result = true;
					} else {
						result = false;
						break;
					}
				} else {
					cursor = db.rawQuery(queryString,
							new String[] { entry.getValue() });;

					if (cursor.getCount() > 0) {
						db.execSQL(entry.getKey());
						result = true;
					} else {
						result = false;
						break;
					}
				}

			}

			// Reached after a break too, so statements run before the failing entry are committed;
			// an empty map commits nothing and returns true.
			db.setTransactionSuccessful();
		} catch (SQLException e) {

			// The exception is not rethrown: the transaction is left unmarked, so endTransaction
			// rolls every statement back and the caller only sees false.
			result = false;
		} finally {

			if (cursor != null) {
				cursor.close();
			}
			db.endTransaction();
		}

		closeDB(db);

		return result;
	}

	// 增、删、改
	public void execQuery(String sql, String sqlmain, Object[] sqlparamsmain,
			Object[] sqlparams) {

		SQLiteDatabase db = openDB(SQLITEDBNAME);

		db.beginTransaction();

		try {
			// Note the pairing: sql binds sqlparamsmain and sqlmain binds sqlparams; both
			// statements commit together or neither does.
			db.execSQL(sql, sqlparamsmain);
			db.execSQL(sqlmain, sqlparams);
			db.setTransactionSuccessful();
		} catch (SQLException e) {
			throw e;

		} finally {
			db.endTransaction();
			closeDB(db);
		}
	}

	// 查询，select 结果集
	public Cursor openQuery(String dbName, String tableName, String where) {
		Cursor cursor = null;

		SQLiteDatabase db = openDB(dbName);

		db.beginTransaction();

		try {
			// A null column list selects all columns; moveToFirst positions the cursor on the
			// first row, if any.
			cursor = db.query(tableName, null, where, null, null, null, null);

			cursor.moveToFirst();

			db.setTransactionSuccessful();
		} catch (SQLException sqle) {
			// The error is only printed, and the method returns a null cursor.
			sqle.printStackTrace();
		} finally {
			db.endTransaction();
		}

		closeDB(db);

		return cursor;
	}

	// 查询，select 结果集
	public Cursor openQuery(String tableName, String where) {
		Cursor cursor = null;

		SQLiteDatabase db = openDB(SQLITEDBNAME);

		db.beginTransaction();

		try {
			cursor = db.query(tableName, null, where, null, null, null, null);

			cursor.moveToFirst();

			db.setTransactionSuccessful();
		} catch (SQLException sqle) {
			sqle.printStackTrace();
		} finally {
			db.endTransaction();
		}

		closeDB(db);

		return cursor;
	}

	// 查询，select 结果集
	public Cursor openQuery(String dbName, String sqlString,
			String[] selectionArgs) {
		Cursor cursor = null;

		SQLiteDatabase db = openDB(dbName);

		db.beginTransaction();

		try {
			// selectionArgs fill the ? placeholders of sqlString in order.
			cursor = db.rawQuery(sqlString, selectionArgs);
			cursor.moveToFirst();

			db.setTransactionSuccessful();
		} catch (SQLException sqle) {
			sqle.printStackTrace();
		} finally {
			db.endTransaction();
		}

		closeDB(db);

		return cursor;
	}

	// 查询，select 结果集
	public Cursor openQuery(String sqlString, String[] selectionArgs) {
		Cursor cursor = null;

		SQLiteDatabase db = openDB(SQLITEDBNAME);

		db.beginTransaction();

		try {
			cursor = db.rawQuery(sqlString, selectionArgs);
			cursor.moveToFirst();

			db.setTransactionSuccessful();
		} catch (SQLException sqle) {
			sqle.printStackTrace();
		} finally {
			db.endTransaction();
		}

		closeDB(db);

		return cursor;
	}

	// 插入
	public void insert(String dbName, String tableName, ContentValues values) {
		SQLiteDatabase db = openDB(dbName);
		// No transaction; the row id that SQLiteDatabase.insert returns is not passed on to the
		// caller.
		db.insert(tableName, null, values);
		closeDB(db);
	}

	// 插入
	public void insert(String tableName, ContentValues values) {
		SQLiteDatabase db = openDB(SQLITEDBNAME);
		db.insert(tableName, null, values);
		closeDB(db);
	}

	// 刪除
	public void delete(String dbName, String tableName, String whereClause,
			String[] whereArgs) {
		SQLiteDatabase db = openDB(dbName);
		db.beginTransaction();
		try {
			// A single delete in a transaction; an SQLException rolls it back and is thrown on
			// after the file is closed.
			db.delete(tableName, whereClause, whereArgs);
			db.setTransactionSuccessful();
		} catch (SQLException sqle) {
			throw sqle;
		} finally {
			db.endTransaction();
			closeDB(db);
		}
	}

	// 刪除
	public void delete(String tableName, String whereClause, String[] whereArgs) {
		SQLiteDatabase db = openDB(SQLITEDBNAME);
		db.beginTransaction();
		try {
			db.delete(tableName, whereClause, whereArgs);
			db.setTransactionSuccessful();
		} catch (SQLException sqle) {
			throw sqle;
		} finally {
			db.endTransaction();
			closeDB(db);
		}

	}

	// 更新
	public void update(String dbName, String tableName, ContentValues values,
			String whereClause, String[] whereArgs) {
		SQLiteDatabase db = openDB(dbName);
		db.beginTransaction();
		try {
			// Like delete: one update per transaction, rolled back and rethrown on SQLException.
			db.update(tableName, values, whereClause, whereArgs);
			db.setTransactionSuccessful();
		} catch (SQLException sqle) {
			throw sqle;
		} finally {
			db.endTransaction();
			closeDB(db);
		}
	}

	// 更新
	public void update(String tableName, ContentValues values,
			String whereClause, String[] whereArgs) {
		SQLiteDatabase db = openDB(SQLITEDBNAME);
		db.beginTransaction();
		try {
			db.update(tableName, values, whereClause, whereArgs);
			db.setTransactionSuccessful();
		} catch (SQLException sqle) {
			throw sqle;
		} finally {
			db.endTransaction();
			closeDB(db);
		}
	}

	// 查询，select 结果集
	public Cursor query(String dbName, String tableName, String[] columns,
			String selection, String[] selectionArgs, String groupBy,
			String having, String orderBy) {
		Cursor cursor = null;

		SQLiteDatabase db = openDB(dbName);

		db.beginTransaction();

		try {
			// Unlike openQuery, an SQLException here is dropped without output, and the method
			// returns null.
			cursor = db.query(tableName, columns, selection, selectionArgs,
					groupBy, having, orderBy);
			cursor.moveToFirst();

			db.setTransactionSuccessful();
		} catch (SQLException sqle) {

		} finally {
			db.endTransaction();
		}

		closeDB(db);

		return cursor;
	}

	// 查询，select 结果集
	public Cursor query(String tableName, String[] columns, String selection,
			String[] selectionArgs, String groupBy, String having,
			String orderBy) {
		Cursor cursor = null;

		SQLiteDatabase db = openDB(SQLITEDBNAME);

		db.beginTransaction();

		try {
			cursor = db.query(tableName, columns, selection, selectionArgs,
					groupBy, having, orderBy);
			cursor.moveToFirst();

			db.setTransactionSuccessful();
		} catch (SQLException sqle) {

		} finally {
			db.endTransaction();
		}

		closeDB(db);

		return cursor;
	}

	public int getRowsCount(Cursor cursor) {
		return cursor.getCount();
	}

	public int getColumnsCount(Cursor cursor) {
		return cursor.getColumnCount();
	}

	public String getColumnNameBy(Cursor cursor, int columnIndex) {
		return cursor.getColumnName(columnIndex);
	}

	public boolean isBOF(Cursor cursor) {
		return cursor.isBeforeFirst();
	}

	public boolean isEOF(Cursor cursor) {
		return cursor.isAfterLast();
	}

	/**
	 * Returns false once the last row has been passed, after which isEOF reports true.
	 */
	public boolean moveNext(Cursor cursor) {
		return cursor.moveToNext();
	}

	public String getField(Cursor cursor, int columnIndex) {
		// Reads the column at the cursor's current row as text.
		return cursor.getString(columnIndex);
	}

	// 做完查询后，必须关闭
	public void closeQuery(Cursor cursor) {
		cursor.close();
	}

	// 判断表格是否存在

	public boolean isExistsTable(String dbName, String tableName) {

		// Counts rows of db_app whose tbl_name equals tableName: with "S_SUPERVISOR_PLAN" and one
		// matching row, rows is 1 and the method returns true.
		String sql = "select * from " + SQLite_MASTER_TABLE + " where tbl_name=?";

		Cursor cursor = openQuery(dbName, sql, new String[] { tableName });

		int rows = getRowsCount(cursor);

		closeQuery(cursor);

		return (rows > 0);

	}

	// 产生文件
	public File createFile(String path) throws IOException {
		File file = new File(path);
		// createNewFile does not create missing parent directories and throws IOException when
		// they are absent.
		if (!isExistFile(path))
			file.createNewFile();
		return file;
	}

	// 产生目录
	public static File createDir(String path) {
		File file = new File(path);
		// mkdir makes only the last path level, so the parent must already exist; a false return
		// is ignored and the File is returned anyway.
		if (!file.exists())
			file.mkdir();
		return file;
	}

	// 判断文件是否存在
	public static boolean isExistFile(String path) {
		File file = new File(path);
		return file.exists();
	}

	// 删除文件
	public void deleteFile(String path) {
		File file = new File(path);
		file.delete();
	}

	/**
	 * 获取SD卡根路径，未挂载时使用数据目录
	 */
	public static String getSDPATH() {
		String imagepath = "";
		// With storage mounted, the external root plus "/" is used; otherwise the fixed subfolder
		// under the data directory.
		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)){
			imagepath = Environment.getExternalStorageDirectory() + "/";
		}else{
			imagepath = Environment.getDataDirectory() + "/com.pns.ptemtp/";
		}
		return imagepath;
	}

	/**
	 * <p>
	 * Description:获取应用的路径
	 * </p>
	 */
	public static String getFilePath() {
		String imagepath = null;
		try {
			// Example: a root of "R/" gives "R/PTEMTP", which is created, and the method returns
			// "R/PTEMTP/". A swallowed exception can leave the trailing slash off or the result
			// null.
			imagepath = getSDPATH() + APP_NAME; 
			// App目录
			createDir(imagepath);
			imagepath += ("/");
		} catch (Exception ex) {

		}
		return imagepath;
	}
	


	/**
	 * 
	 * <p>
	 * Method description:获取照片路径
	 * </p>
	 */
	public static String getPhotoPath() {
		String imagepath = null;
		try {
			// Calls getFilePath first so the app folder exists before mkdir adds "PHOTO"; with
			// root "R/" the result is "R/PTEMTP/PHOTO/".
			imagepath = getFilePath() + PHOTO_NAME; // 照片目录
			createDir(imagepath);
			imagepath += ("/");
		} catch (Exception ex) {

		}
		return imagepath;
	}

}
