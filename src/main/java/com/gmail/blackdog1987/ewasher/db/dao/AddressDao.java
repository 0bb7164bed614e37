/*
 * Stores delivery addresses in the address table through the shared DbOpenHelper, fetching a
 * database handle on each call. add writes one row, with a generated id when the address lacks
 * one. getAll reads every row back into Address objects, del removes the row whose id matches, and
 * logout empties the table. Each method does nothing if the handle it gets is not open.
 */
package com.gmail.blackdog1987.ewasher.db.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.gmail.blackdog1987.ewasher.App;
import com.gmail.blackdog1987.ewasher.db.DbOpenHelper;
import com.gmail.blackdog1987.ewasher.model.Address;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class AddressDao {
	/** 数据库表名 */
	public static final String TABLE_NAME = "address";
	/** 数据库的ID字段 */
	public static final String COLUMN_ID = "id";
	/** 数据库的姓名字段 */
	public static final String COLUMN_NAME = "name";
	/** 数据库的电话字段 */
	public static final String COLUMN_PHONE = "phone";
	
	/** 数据库的地址字段 */
	public static final String COLUMN_ADDRESS = "address";

	private DbOpenHelper dbHelper;

	public AddressDao() {
		dbHelper = DbOpenHelper.getInstance(App.UTIL_CONTEXT);
	}

	/**
	 * 将地址信息从数据库中删除
	 */
	public void logout() {
		// Deletes with no where clause, so every stored address is removed.
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		if (db.isOpen()) {
			db.delete(TABLE_NAME, null, null);
		}
	}
	
	public List<Address> getAll() {
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		List<Address> addresses = new ArrayList<Address>();
		if (db.isOpen()) {
			// Rows come back unsorted, in whatever order the table returns them. An empty table or
			// a closed handle yields an empty list.
			Cursor cursor = db.rawQuery("select * from "
					+ TABLE_NAME, new String[] {});
			while (cursor.moveToNext()) {
				Address address = new Address();
				// Columns are looked up by name on each row, so the column order in the create
				// statement does not matter here.
				address.setAddress(cursor.getString(cursor
						.getColumnIndex(COLUMN_ADDRESS.toString())));
				address.setId(cursor.getString(cursor
						.getColumnIndex(COLUMN_ID.toString())));
				address.setName(cursor.getString(cursor
						.getColumnIndex(COLUMN_NAME.toString())));
				address.setPhone(cursor.getString(cursor
						.getColumnIndex(COLUMN_PHONE.toString())));
				addresses.add(address);
			}
			cursor.close();
		}
		return addresses;
	}
	
	public void add(Address address) {
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		if (db.isOpen()) {
			ContentValues values = new ContentValues();
			values.put(COLUMN_ADDRESS.toString(), address.getAddress());
			values.put(COLUMN_NAME.toString(), address.getName());
			values.put(COLUMN_PHONE.toString(), address.getPhone());
			// A new address gets its id here, so del can remove exactly it. insert returns -1 on
			// failure, and that result is ignored.
			if (address.getId() == null)
				address.setId(UUID.randomUUID().toString());
			values.put(COLUMN_ID.toString(), address.getId());
			db.insert(TABLE_NAME, null, values);
		}
	}
	
	public void del(Address address) {
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		if (db.isOpen()) {
			// Only rows whose id equals the address's id are removed; an address never added, or
			// whose id differs from the stored one, deletes nothing.
			db.delete(TABLE_NAME, COLUMN_ID + " =?", new String[]{address.getId()});
		}
	}
	
}
