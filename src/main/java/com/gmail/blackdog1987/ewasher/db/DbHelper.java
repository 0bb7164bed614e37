/*
 * Wraps one shared SQLiteDatabase behind a lazily created singleton. getDefault returns the
 * instance, and open() must run before any query or write. close() drops the handle, so later
 * calls fail until open() runs again. Queries turn a comma-separated column string into the column
 * array, with empty or "*" meaning all columns. Writes, raw queries and multi-statement
 * transactions lock this helper, so two threads using it do not interleave those calls.
 */
package com.gmail.blackdog1987.ewasher.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import java.util.List;

public class DbHelper {

	private Context mContext;
	/**
	 * Created on the first getDefault call and kept from then on; later calls ignore their context
	 * argument.
	 */
	private static DbHelper sInstance = null;
	private SQLiteDatabase mSQLiteDb = null;
	private DbOpenHelper mOpenHelper = null;

	private DbHelper(Context context) {
		mContext = context;
	}

	/**
	 * 获取默认的DbHelper实例对象
	 * 
	 * @param context
	 * @return
	 */
	public static DbHelper getDefault(Context context) {
		if (sInstance == null) {
			sInstance = new DbHelper(context);
		}
		return sInstance;
	}

	/**
	 * 打开数据库
	 * 
	 */
	public void open() {
		// Each open builds a fresh open helper, which creates or upgrades the schema when the
		// database is first fetched.
		mOpenHelper = new DbOpenHelper(mContext);
		try {
			mSQLiteDb = mOpenHelper.getWritableDatabase();
		} catch (Exception e) {
			// If the writable database can't be obtained, a read-only handle is used instead, and
			// writes through this helper may then fail; isReadOnly tells the two apart.
			mSQLiteDb = mOpenHelper.getReadableDatabase();
		}
	}

	/**
	 * 获取SQLiteDatabase对象，如果操作前未打开数据库，调用该方法会返回null
	 * 
	 * @return SQLiteDatabase
	 */
	public SQLiteDatabase getSQLiteDatabase() {
		return mSQLiteDb;
	}

	/**
	 * 关闭数据库
	 * 
	 */
	public void close() {
		if (isOpen()) {
			mSQLiteDb.close();
			// Clearing the field makes isOpen report false and getSQLiteDatabase return null until
			// the next open().
			mSQLiteDb = null;
		}
	}

	/**
	 * 判断数据库是否已打开
	 * 
	 * @return
	 */
	public boolean isOpen() {
		return (mSQLiteDb == null) ? false : mSQLiteDb.isOpen();
	}

	/**
	 * 判断数据库是否是只读模式
	 * 
	 * @return
	 */
	public boolean isReadOnly() {
		// Like the lock and locking methods below, this dereferences the handle directly and needs
		// open() first.
		return mSQLiteDb.isReadOnly();
	}

	/**
	 * 判断数据库是否被当前线程锁住
	 * 
	 */
	public boolean isDbLockedByCurrentThread() {
		return mSQLiteDb.isDbLockedByCurrentThread();
	}

	public boolean isDbLockedByOtherThreads() {
		return mSQLiteDb.isDbLockedByOtherThreads();
	}

	public void setLockingEnabled(boolean lockingEnabled) {
		mSQLiteDb.setLockingEnabled(lockingEnabled);
	}

	/**
	 * 查询数据库
	 */
	public Cursor query(String table, String columns, String selection, String[] selectionArgs, String groupBy,
			String having, String orderBy, String limit) {
		String[] cols = null;
		// A null column array selects every column. Otherwise "name,phone" becomes {"name",
		// "phone"}, and spaces around commas stay part of the names.
		if (!TextUtils.isEmpty(columns) && !"*".equals(columns)) {
			cols = columns.split(",");
		}
		return mSQLiteDb.query(table, cols, selection, selectionArgs, groupBy, having, orderBy, limit);
	}

	public Cursor query(String table, String[] columns, String selection, String[] selectionArgs, String groupBy, String having, String orderBy, String limit) {
		return mSQLiteDb.query(table, columns, selection, selectionArgs, groupBy, having, orderBy, limit);
	}

	/**
	 * 查询数据库
	 */
	public Cursor query(String table, String[] columns, String selection, String[] selectionArgs) {
		return mSQLiteDb.query(table, columns, selection, selectionArgs, null, null, null, null);
	}

	public Cursor query(String table, String columns, String selection, String[] selectionArgs) {
		String[] cols = null;
		if (!TextUtils.isEmpty(columns) && !"*".equals(columns)) {
			cols = columns.split(",");
		}
		return mSQLiteDb.query(table, cols, selection, selectionArgs, null, null, null, null);
	}

	public Cursor query(String table, String columns, String selection, String orderBy, String limit) {
		String[] cols = null;
		if (!TextUtils.isEmpty(columns) && !"*".equals(columns)) {
			cols = columns.split(",");
		}
		return mSQLiteDb.query(table, cols, selection, null, null, null, orderBy, limit);
	}

	public Cursor query(String table, String columns, String selection, String orderBy) {
		String[] cols = null;
		if (!TextUtils.isEmpty(columns) && !"*".equals(columns)) {
			cols = columns.split(",");
		}
		return mSQLiteDb.query(table, cols, selection, null, null, null, orderBy);
	}

	public Cursor query(String table, String columns, String selection) {
		String[] cols = null;
		if (!TextUtils.isEmpty(columns) && !"*".equals(columns)) {
			cols = columns.split(",");
		}
		return mSQLiteDb.query(table, cols, selection, null, null, null, null);
	}

	/**
	 * 插入一条记录
	 */
	public long insert(String table, ContentValues values) {
		// Returns the new row id, or -1 if the insert fails.
		synchronized (this) {
			return mSQLiteDb.insert(table, null, values);
		}
	}

	/**
	 * Update数据至数据库
	 */
	public int update(String table, ContentValues values, String whereClause) {
		synchronized (this) {
			// Returns the number of rows changed; a null whereClause updates every row.
			return mSQLiteDb.update(table, values, whereClause, null);
		}
	}

	/**
	 * Update数据至数据库
	 */
	public int update(String table, ContentValues values, String whereClause, String[] whereArgs) {
		synchronized (this) {
			return mSQLiteDb.update(table, values, whereClause, whereArgs);
		}
	}

	/**
	 * 删除一个表的数据。
	 */
	public int delete(String table, String whereClause) {
		synchronized (this) {
			return mSQLiteDb.delete(table, whereClause, null);
		}
	}

	/**
	 * 删除一个表的数据。
	 */
	public int delete(String table, String whereClause, String[] whereArgs) {
		synchronized (this) {
			return mSQLiteDb.delete(table, whereClause, whereArgs);
		}
	}

	/**
	 * 执行SQL语句
	 */
	public void execSQL(String sql) {
		synchronized (this) {
			mSQLiteDb.execSQL(sql);
		}
	}

	/**
	 * 事务执行SQL语句
	 * 
	 * @param sqlList
	 * @return 操作结果
	 */
	public boolean execSQLTransaction(List<String> sqlList) {
		synchronized (this) {
			// If any statement fails, setTransactionSuccessful is skipped, so endTransaction rolls
			// back every earlier statement and false is returned. An empty list commits nothing
			// and returns true.
			boolean result = false;

			mSQLiteDb.beginTransaction();

			try {
				for (String sql : sqlList) {
					mSQLiteDb.execSQL(sql);
				}
				// 标记事务被成功处理
				mSQLiteDb.setTransactionSuccessful();
				result = true;
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				// 结束事务
				mSQLiteDb.endTransaction();
			}

			return result;
		}
	}

	/**
	 * 事务执行SQL语句
	 * 
	 * @param sqlArray
	 * @return 操作结果
	 */
	public boolean execSQLTransaction(String[] sqlArray) {
		synchronized (this) {
			// Same all-or-nothing behaviour as the list version, for an array of statements.
			boolean result = false;

			mSQLiteDb.beginTransaction();

			try {
				for (String sql : sqlArray) {
					mSQLiteDb.execSQL(sql);
				}
				// 标记事务被成功处理
				mSQLiteDb.setTransactionSuccessful();
				result = true;
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				// 结束事务
				mSQLiteDb.endTransaction();
			}

			return result;
		}
	}

	/**
	 * 自定义查询语句
	 */
	public Cursor rawQuery(String sql) {
		synchronized (this) {
			return mSQLiteDb.rawQuery(sql, null);
		}
	}

}
