/*
 * Wraps one SQLite database for the app's DAO classes. Subclasses call the protected insert,
 * delete, update, query and transaction helpers, and all of them forward to a single static
 * connection shared by every instance. The constructor calls open(), which fetches a writable
 * database only when none is open yet. DatabaseHelper creates the ten chat, contact, room and
 * verification tables on first use and rebuilds them when the schema version rises. Cursors
 * returned by the query helpers belong to the caller, who must close them.
 */
package com.aa100.teachers.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.aa100.teachers.utils.AppLog;

import java.util.ArrayList;
import java.util.List;

public class BaseDBDao extends BaseDao {

	private static final String TAG = "BaseDBDao";
	/**
	 * Raising this number makes onUpgrade drop and recreate every table on the next open, so all
	 * stored rows are lost; for example, a device at version 1 is wiped when it first opens
	 * version 2.
	 */
	private static final int DB_VERSION = 2;
	private static final String DB_NAME = "aa100teachers.db";
	/**
	 * Static, so every BaseDBDao subclass instance reads and writes through the same connection;
	 * open() replaces it only when it is null or closed.
	 */
	private static SQLiteDatabase mSQLiteDatabase = null;
	private static DatabaseHelper mDatabaseHelper = null;
	//实例
	public static BaseDBDao db = null;

	@Deprecated
	public static BaseDBDao getInstance(Context context) {
		// Returns whatever instance was built last, because the constructor also assigns db; a new
		// one is made only when no instance exists.
		if (db == null) {
			db = new BaseDBDao(context);
		}
		return db;
	}

	public BaseDBDao(Context context) {
		super(context);
		new DatabaseHelper(context);
		db = this;
		open();
		AppLog.d("WisdomDao", "open()");
	}

	protected static class DatabaseHelper extends SQLiteOpenHelper {

		DatabaseHelper(Context context) {
			super(context, DB_NAME, null, DB_VERSION);
		}

		@Override
		public void onCreate(SQLiteDatabase db) {
			if (Log.isLoggable(TAG, Log.DEBUG)) {
				Log.d(TAG, "DB is creating...");
			}

			//聊天信息记录表
			db.execSQL("CREATE TABLE dbmsg (id INTEGER PRIMARY KEY,"
					+ "userid TEXT,msg TEXT,fromid TEXT,createtime TEXT,type TEXT)");
			//群记录
			db.execSQL("CREATE TABLE dbmsgroom (id INTEGER PRIMARY KEY,"
					+ "room_id TEXT,userid TEXT,msg TEXT,createtime TEXT)");
			// friend_aa is UNIQUE, so inserting a second row with the same value fails and
			// insert() returns -1 instead of adding a duplicate.
			db.execSQL("CREATE TABLE dbuserfriend (id INTEGER PRIMARY KEY,"
					+ "friend_aa TEXT NOT NULL UNIQUE,username TEXT,sex TEXT,thumb TEXT,desc TEXT,mark TEXT,feeling TEXT)");
			db.execSQL("CREATE TABLE dbusergroup (id INTEGER PRIMARY KEY,"
					+ "aa_user_sn TEXT,groupid TEXT,groupname TEXT)");
			db.execSQL("CREATE TABLE dbgrouptofriend (id INTEGER PRIMARY KEY,"
					+ "friend_aa TEXT ,user_aa TEXT ,groupid TEXT)");
			//聊天室
			db.execSQL("CREATE TABLE dbroom (id INTEGER PRIMARY KEY,"
					+ "room_id TEXT NOT NULL UNIQUE,room_name TEXT)");
			db.execSQL("CREATE TABLE dbroomuser (id INTEGER PRIMARY KEY,"
					+ "room_id TEXT,aa_user_sn TEXT)");
			db.execSQL("CREATE TABLE dbnew_contact (id INTEGER PRIMARY KEY,"
					+ "user_or_room_id TEXT NOT NULL UNIQUE,userid TEXT,msg TEXT,nums TEXT,createtime TEXT,type TEXT)");
			db.execSQL("CREATE TABLE dbcontact (id INTEGER PRIMARY KEY,"
					+ "user_aa TEXT NOT NULL UNIQUE,sex TEXT,name TEXT,headURL TEXT,office TEXT,title TEXT,mobile TEXT,bak TEXT)");
			// Unlike the other tables, the key is _id with AUTOINCREMENT, so SQLite never hands
			// out an id again after its row is deleted.
			db.execSQL("CREATE TABLE verify_msg (_id INTEGER PRIMARY KEY AUTOINCREMENT,"
					+ "msg_id TEXT NOT NULL,user_id TEXT NOT NULL ,friend_id TEXT NOT NULL ,group_id TEXT NOT NULL ,friend_name TEXT ,img_url TEXT,time TEXT,msg_text TEXT,msg_status INTEGER,is_read INTEGER,msg_remarks TEXT)");
			Log.i(TAG, "DB has been created.....");
			if (Log.isLoggable(TAG, Log.DEBUG)) {
				Log.i(TAG, "DB has been created.");
			}
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			if (Log.isLoggable(TAG, Log.DEBUG)) {
				Log.d(TAG, "DB is dropping...");
			}
			// Tables are dropped, not altered, whatever oldVersion and newVersion are, and
			// onCreate then rebuilds the empty schema.
			db.execSQL("DROP TABLE IF EXISTS dbmsg");
			db.execSQL("DROP TABLE IF EXISTS dbmsgroom");
			db.execSQL("DROP TABLE IF EXISTS dbuserfriend");
			db.execSQL("DROP TABLE IF EXISTS dbusergroup");
			db.execSQL("DROP TABLE IF EXISTS dbgrouptofriend");
			db.execSQL("DROP TABLE IF EXISTS dbroom");
			db.execSQL("DROP TABLE IF EXISTS dbroomuser");
			db.execSQL("DROP TABLE IF EXISTS dbnew_contact");
			db.execSQL("DROP TABLE IF EXISTS dbcontact");
			db.execSQL("DROP TABLE IF EXISTS verify_msg");
			Log.i(TAG, "DB has been dropped.");
			onCreate(db);
		}
	}

	public void open() {
		Log.d(TAG, "DB is connecting...");
		mDatabaseHelper = new DatabaseHelper(context);
		// Keeps an already open connection, so building several DAOs does not open extra handles.
		if (mSQLiteDatabase == null || mSQLiteDatabase.isOpen() != true) {
			mSQLiteDatabase = mDatabaseHelper.getWritableDatabase();
		}

		Log.d(TAG, "DB connected.");

	}

	public void close() {
		Log.d(TAG, "DB is closing...");
		if (mSQLiteDatabase != null && mSQLiteDatabase.isOpen() != true) {
			mDatabaseHelper.close();
		}
		Log.d(TAG, "Close DB connection.");
	}

	/**
	 * 插入数据
	 * 
	 * @param table
	 *            表名
	 * @param nullColumnHack
	 *            values 为空时允许插入 NULL 的列名
	 * @param values
	 * @return
	 */
	protected long insert(String table, String nullColumnHack, ContentValues values) {
		// Returns the new row id, or -1 when the insert fails, for example on a UNIQUE violation;
		// nullColumnHack names a column set to NULL when values is empty.
		return mSQLiteDatabase.insert(table, nullColumnHack, values);
	}

	/**
	 * 根据编号删除
	 * 
	 * @param table
	 * @param key_id
	 * @param id
	 * @return
	 */
	protected int delete(String table, String key_id, int id) {
		// The id is appended directly, so key_id "id" and id 5 give the clause id=5; the method
		// returns the number of rows removed.
		return mSQLiteDatabase
				.delete(table, key_id + "=" + id, null);
	}
	
	protected int delete(String table, String whereClause, String[] whereArgs) {
		return mSQLiteDatabase
				.delete(table, whereClause, whereArgs);
	}

	/**
	 * 根据ID 或名字删除
	 * 
	 * @param table
	 * @param key_volumn
	 * @param value
	 * @return
	 */
	protected int delete(String table, String key_volumn, String value) {
		// The value is bound to the ? placeholder rather than pasted in, so ("dbroom", "room_id",
		// "r1") deletes the rows whose room_id equals r1.
		return mSQLiteDatabase.delete(table, key_volumn + "=?",
				new String[] { value });
	}

	/**
	 * 根据SQL执行删除操作
	 * 
	 * @param sql
	 * @param param
	 */
	protected void delete(String sql, Object[] param) {
		// A null param array means nothing is executed at all, even when sql needs no arguments.
		if (param != null) {
			mSQLiteDatabase.execSQL(sql, param);
		}
	}

	/**
	 * 更新
	 * 
	 * @param table
	 *            表名
	 * @param values
	 * @param whereClause
	 *            更新条件
	 * @param whereArgs
	 *            更新条件参数
	 * @return 影响行数
	 */
	protected int update(String table, ContentValues values,
			String whereClause, String[] whereArgs) {
		return mSQLiteDatabase.update(table, values, whereClause, whereArgs);
	}

	/**
	 * 查询
	 * 
	 * @param distinct
	 *            是否去掉重复
	 * @param table
	 *            表名
	 * @param columns
	 *            列数组
	 * @param selection
	 *            条件
	 * @param selectionArgs
	 *            条件参数
	 * @param groupBy
	 *            分组方式
	 * @param having
	 *            过滤方式
	 * @param orderBy
	 *            排序方式
	 * @param limit
	 *            限制相关
	 * @return
	 */
	protected Cursor queryALL(boolean distinct, String table, String[] columns,
			String selection, String[] selectionArgs, String groupBy,
			String having, String orderBy, String limit) {
		return mSQLiteDatabase.query(distinct, table, columns, selection,
				selectionArgs, groupBy, having, orderBy, limit);
	}

	/**
	 * 根据SQL查询
	 * 
	 * @param table
	 * @param id
	 * @return
	 */
	protected Cursor getById(String table, int id) {
		// Always filters on the friend_id column, whatever table is given, so it works only with
		// tables that have that column.
		String sql = "select * from " + table + " where friend_id=" + id;
		Cursor mCursor = mSQLiteDatabase.rawQuery(sql, null);
		if (mCursor != null) {
			// Moves to the first row so callers can read columns at once; on an empty result the
			// cursor is left past the end, so check getCount() before reading.
			mCursor.moveToNext();
		}
		return mCursor;
	}

	/**
	 * 根据SQl语句查询
	 * 
	 * @param sql
	 * @param selectionArgs
	 * @return
	 */
	protected Cursor rawQuery(String sql, String[] selectionArgs) {
		return mSQLiteDatabase.rawQuery(sql, selectionArgs);
	}

	/**
	 * 执行SQL 语句
	 * 
	 * @param sql
	 */
	protected void execSQL(String sql) {
		mSQLiteDatabase.execSQL(sql);
	}

	/**
	 * 开启事务
	 */
	protected void beginTransaction() {
		// Calls must come in the order beginTransaction, setTransactionSuccessful, endTransaction;
		// endTransaction commits only if setTransactionSuccessful ran in between, and otherwise it
		// rolls back.
		mSQLiteDatabase.beginTransaction();
	}

	/**
	 * 设置事务执行成功
	 */
	protected void setTransactionSuccessful() {
		mSQLiteDatabase.setTransactionSuccessful();
	}

	/**
	 * 结束事务
	 */
	protected void endTransaction() {
		mSQLiteDatabase.endTransaction();
	}

	protected int deleteTable(String table) {
		// A null where clause removes every row but keeps the table; the count of deleted rows is
		// returned.
		return mSQLiteDatabase.delete(table, null, null);
	}

	protected List<Integer> getIDList(String table, String strID) {
		List<Integer> IdList = new ArrayList<Integer>();
		// strID must name a column of table, because its index is looked up by name for every row;
		// the cursor is closed before returning.
		Cursor cur = mSQLiteDatabase.query(table, new String[] { strID }, null,
				null, null, null, null);
		while (cur.moveToNext()) {
			int id = cur.getInt(cur.getColumnIndex(strID));
			IdList.add(id);
		}
		cur.close();
		return IdList;

	}
}
