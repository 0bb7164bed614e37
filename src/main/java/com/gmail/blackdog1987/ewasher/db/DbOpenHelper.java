/*
 * Creates the app's SQLite file with its two tables and ties the schema version to the app's
 * versionCode. onCreate runs both create statements in one transaction. onUpgrade runs an empty
 * list, which executeTransaction skips, so an upgrade leaves the existing tables as they are.
 */
package com.gmail.blackdog1987.ewasher.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.gmail.blackdog1987.ewasher.util.PackageUtil;

import java.util.ArrayList;
import java.util.List;

public class DbOpenHelper extends SQLiteOpenHelper {

	private static final String DB_NAME = "ewasher.db";
	private static DbOpenHelper instance;
	private static final String USERS_TABLE_CREATE = "CREATE TABLE uers (cash TEXT, historycash TEXT, id TEXT, info TEXT, name TEXT PRIMARY KEY, ordercount TEXT, phone TEXT, status TEXT);";
	private static final String ADDRESS_TABLE_CREATE = "CREATE TABLE address (id TEXT PRIMARY KEY, name TEXT, phone TEXT, address TEXT);";
	
	private List<String> sql = new ArrayList<String>();
	public DbOpenHelper(Context context) {
		// 数据库名及版本号，版本号取应用的versionCode
		super(context, DB_NAME, null, PackageUtil.getVersionCode(context));
		sql.add(USERS_TABLE_CREATE);
		sql.add(ADDRESS_TABLE_CREATE);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		executeTransaction(db, sql);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int	newVersion) {
	   List<String> lst = new ArrayList<String>();
	   executeTransaction(db, lst);
	}
	
	private void executeTransaction(SQLiteDatabase db, List<String> lst) {
		// A failing statement is printed and rolled back, so a failed onCreate leaves neither
		// table.
		if (lst.size() > 0) {
			db.beginTransaction();
			try {
				for (String sql : lst) {
					db.execSQL(sql);
				}
				db.setTransactionSuccessful();
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				db.endTransaction();
			}
		}
	}

	public static DbOpenHelper getInstance(Context context) {
		if (instance == null) {
			// Holding the application context keeps the shared helper from holding on to a
			// shorter-lived context.
			instance = new DbOpenHelper(context.getApplicationContext());
		}
		return instance;
	}
}
