/*
 * Exercises DbHelper on the app's address table: insert, query with all or chosen columns, update,
 * raw query, plain execSQL and delete. It then checks both forms of execSQLTransaction, taking a
 * list and an array. db() empties the table first, so each test starts from known rows.
 */
package com.gmail.blackdog1987.ewasher.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.ContentValues;
import android.database.Cursor;

import com.gmail.blackdog1987.ewasher.App;
import com.gmail.blackdog1987.ewasher.Harness;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

public class DbHelperTest extends Harness {

	/**
	 * Joins column 0 of each row as "a;b;" and closes the cursor; an empty result gives "".
	 */
	private static String ids(Cursor c) {
		StringBuilder s = new StringBuilder();
		while (c.moveToNext()) {
			s.append(c.getString(0)).append(';');
		}
		c.close();
		return s.toString();
	}

	private static DbHelper db() {
		DbHelper db = ((App) RuntimeEnvironment.getApplication()).getDbHelper();
		db.delete("address", null);
		return db;
	}

	@Test
	public void readsAndWritesTheAddressTable() {
		DbHelper db = db();
		ContentValues v = new ContentValues();
		v.put("id", "1");
		v.put("name", "张三");
		v.put("phone", "110");
		v.put("address", "一号路");
		assertTrue(db.insert("address", v) != -1);
		Cursor c = db.query("address", "*", "id=?", new String[] {"1"});
		assertTrue(c.moveToFirst());
		// Querying "*" returns all four columns of the table.
		assertEquals(4, c.getColumnCount());
		assertEquals("一号路", c.getString(c.getColumnIndex("address")));
		c.close();
		c = db.query("address", "phone,name", "id=?", new String[] {"1"});
		assertTrue(c.moveToFirst());
		// The column string decides the result order, so phone comes before name here.
		assertEquals(Arrays.asList("phone", "name"), Arrays.asList(c.getColumnNames()));
		assertEquals("110张三", c.getString(0) + c.getString(1));
		c.close();
		v.put("name", "李四");
		// This update form takes a where clause with its value written inline and no arguments; it
		// returns the number of rows changed, here 1.
		assertEquals(1, db.update("address", v, "id='1'"));
		assertEquals("李四;", ids(db.rawQuery("select name from address")));
		// The raw insert sets only id and name, so row 2 has null phone and address.
		db.execSQL("insert into address (id, name) values ('2', '王五')");
		assertEquals(1, db.delete("address", "id=?", new String[] {"1"}));
		assertEquals("2;", ids(db.rawQuery("select id from address")));
	}

	@Test
	public void transactionsApplyAllOrNothing() {
		DbHelper db = db();
		String bad = "insert into nosuch values (1)";
		// The first statement in each batch is valid. The empty table after both failures shows
		// that it was rolled back along with the failing statement.
		assertFalse(db.execSQLTransaction(Arrays.asList("insert into address (id) values ('3')", bad)));
		assertFalse(db.execSQLTransaction(new String[] {"insert into address (id) values ('4')", bad}));
		assertEquals("", ids(db.rawQuery("select id from address")));
		assertTrue(db.execSQLTransaction(Arrays.asList("insert into address (id) values ('3')",
				"update address set name = 'x' where id = '3'")));
		assertTrue(db.execSQLTransaction(new String[] {"insert into address (id) values ('4')",
				"update address set name = 'y' where id = '4'"}));
		// Joining id and name shows that each insert and its following update were both applied:
		// "3x" is row 3 with name x.
		assertEquals("3x;4y;", ids(db.rawQuery("select id || name from address order by id")));
	}
}
