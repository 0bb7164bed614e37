/*
 * Keeps the signed-in user's details in the uers table through the shared DbOpenHelper. setUser
 * writes the user with replace, getUser reads the first row back into a Users object, and logout
 * clears the table. Every column is stored and read as text. Each method does nothing if the
 * handle it gets is not open.
 */
package com.gmail.blackdog1987.ewasher.db.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.gmail.blackdog1987.ewasher.App;
import com.gmail.blackdog1987.ewasher.db.DbOpenHelper;
import com.gmail.blackdog1987.ewasher.model.Users;

public class UserDao {
	/** 数据库表名 */
	public static final String TABLE_NAME = "uers";
	/** 数据库的ID字段 */
	public static final String COLUMN_ID = "id";
	/** 数据库的用户名字段 */
	public static final String COLUMN_NAME = "name";
	/** 数据库的电话字段 */
	public static final String COLUMN_PHONE = "phone";
	/** 数据库的状态字段 */
	public static final String COLUMN_STATUS = "status";
	/** 数据库的订单数量 */
	public static final String COLUMN_ORDERCOUNT = "ordercount";
	/** 数据库的信息字段 */
	public static final String COLUMN_INFO = "info";
	/** 数据库的现金 */
	public static final String COLUMN_CASH = "cash";
	/** 数据库的历史金额字段 */
	public static final String COLUMN_HISTORYCASH = "historycash";


	private DbOpenHelper dbHelper;

	public UserDao() {
		dbHelper = DbOpenHelper.getInstance(App.UTIL_CONTEXT);
	}

	/**
	 * 将用户信息字段从数据库中删除
	 */
	public void logout() {
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		if (db.isOpen()) {
			// No where clause, so all stored user rows are removed.
			db.delete(TABLE_NAME, null, null);
		}
	}
	
	public Users getUser() {
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		Users user = null;
		if (db.isOpen()) {
			Cursor cursor = db.rawQuery("select * from "
					+ TABLE_NAME, new String[] {});
			// Only the first row is read, from a query with no ORDER BY; an empty table or a
			// closed handle returns null.
			if (cursor.moveToFirst()) {
				user = new Users();
				user.setCash(cursor.getString(cursor
						.getColumnIndex(COLUMN_CASH.toString())));
				user.setHistoryCash(cursor.getString(cursor
						.getColumnIndex(COLUMN_HISTORYCASH.toString())));
				user.setId(cursor.getString(cursor
						.getColumnIndex(COLUMN_ID.toString())));
				user.setInfo(cursor.getString(cursor
						.getColumnIndex(COLUMN_INFO.toString())));
				user.setName(cursor.getString(cursor
						.getColumnIndex(COLUMN_NAME.toString())));
				user.setOrdercount(cursor.getString(cursor
						.getColumnIndex(COLUMN_ORDERCOUNT.toString())));
				user.setPhone(cursor.getString(cursor
						.getColumnIndex(COLUMN_PHONE.toString())));
				user.setStatus(cursor.getString(cursor
						.getColumnIndex(COLUMN_STATUS.toString())));
			}
			cursor.close();
		}
		return user;
	}
	
	public void setUser(Users user) {
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		if (db.isOpen()) {
			ContentValues values = new ContentValues();
			values.put(COLUMN_CASH.toString(), user.getCash());
			values.put(COLUMN_HISTORYCASH.toString(), user.getHistoryCash());
			values.put(COLUMN_ID.toString(), user.getId());
			values.put(COLUMN_INFO.toString(), user.getInfo());
			values.put(COLUMN_NAME.toString(), user.getName());
			values.put(COLUMN_ORDERCOUNT.toString(), user.getOrdercount());
			values.put(COLUMN_PHONE.toString(), user.getPhone());
			values.put(COLUMN_STATUS.toString(), user.getStatus());
			// name is the table's primary key, so replace overwrites the row with the same name
			// and adds a new row for a different name; getUser still reads only one row.
			db.replace(TABLE_NAME, null, values);
		}
	}
	
	
}
