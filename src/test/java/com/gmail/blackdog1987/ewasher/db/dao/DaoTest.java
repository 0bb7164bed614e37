/*
 * Tests the two SQLite-backed DAOs through the database from DbOpenHelper. UserDao holds one user
 * row: a second setUser replaces that row instead of adding one, and logout clears it. AddressDao
 * holds many rows, gives each stored address an id, deletes them one at a time and clears them all
 * on logout.
 */
package com.gmail.blackdog1987.ewasher.db.dao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.database.DatabaseUtils;

import com.gmail.blackdog1987.ewasher.App;
import com.gmail.blackdog1987.ewasher.Harness;
import com.gmail.blackdog1987.ewasher.db.DbOpenHelper;
import com.gmail.blackdog1987.ewasher.model.Address;
import com.gmail.blackdog1987.ewasher.model.Users;

import org.junit.Test;

import java.util.Arrays;
import java.util.List;

public class DaoTest extends Harness {

	@Test
	public void userIsStoredReplacedByNameAndLoggedOut() {
		UserDao dao = new UserDao();
		Users u = new Users();
		u.setId("1");
		u.setName("张三");
		u.setPhone("138");
		u.setStatus("2");
		u.setOrdercount("3");
		u.setInfo("i");
		u.setCash("10");
		u.setHistoryCash("20");
		dao.setUser(u);
		Users got = dao.getUser();
		// All eight fields must come back unchanged. They are compared as one list so a failure
		// shows every mismatch at once.
		assertEquals(Arrays.asList("1", "张三", "138", "2", "3", "i", "10", "20"),
				Arrays.asList(got.getId(), got.getName(), got.getPhone(), got.getStatus(),
						got.getOrdercount(), got.getInfo(), got.getCash(), got.getHistoryCash()));
		u.setCash("5");
		dao.setUser(u);
		assertEquals("5", dao.getUser().getCash());
		// Counting rows straight from the table proves the second setUser replaced the first row
		// rather than adding one.
		assertEquals(1, DatabaseUtils.queryNumEntries(
				DbOpenHelper.getInstance(App.UTIL_CONTEXT).getReadableDatabase(), UserDao.TABLE_NAME));
		dao.logout();
		assertNull(dao.getUser());
	}

	@Test
	public void addressesAreAddedDeletedOneByOneAndLoggedOut() {
		AddressDao dao = new AddressDao();
		for (String n : new String[] {"甲", "乙"}) {
			Address a = new Address();
			a.setName(n);
			a.setPhone(n + "1");
			a.setAddress(n + "路");
			dao.add(a);
		}
		List<Address> all = dao.getAll();
		assertEquals(2, all.size());
		// No id is set before add, so the DAO must generate one for each row, and the two ids must
		// differ.
		assertNotNull(all.get(0).getId());
		assertNotEquals(all.get(0).getId(), all.get(1).getId());
		// Deleting the first address must leave only the second.
		dao.del(all.get(0));
		List<Address> left = dao.getAll();
		assertEquals(1, left.size());
		Address b = left.get(0);
		// The survivor must be the second address, matched by id and name. Its phone and address
		// follow the loop's pattern, for example 乙1 and 乙路.
		assertEquals(all.get(1).getId() + all.get(1).getName(), b.getId() + b.getName());
		assertEquals(b.getName() + "1" + b.getName() + "路", b.getPhone() + b.getAddress());
		dao.logout();
		assertTrue(dao.getAll().isEmpty());
	}
}
