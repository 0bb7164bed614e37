/*
 * Holds a table's create statements and its upgrade statements keyed by schema version, so a
 * caller can collect the SQL that builds the table or brings it up from an older version.
 */
package com.gmail.blackdog1987.ewasher.db;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.TreeMap;

public abstract class BaseModel {
	protected static String sTable = "";
	protected List<String> mCreateSqlList = new ArrayList<String>(); // 建表语句
	protected TreeMap<Integer, List<String>> mUpgradeSqlList = new TreeMap<Integer, List<String>>(
			new UpgradeSqlVersionComparator()); // 数据库升级语句

	/**
	 * 获取创建数据库表的sql列表
	 * 
	 * @return
	 */
	public List<String> getCreateSqlList() {
		return mCreateSqlList;
	}

	/**
	 * 获取升级数据库版本的sql列表
	 * 
	 * @param oldVersion
	 *            数据库原来的版本
	 * @return
	 */
	public List<String> getUpgradeSqlList(int oldVersion) {
		List<String> upgradeSqlList = new ArrayList<String>();
		// Keys come in ascending order, so with upgrade versions 2, 3 and 5 and oldVersion 3 only
		// version 5's statements are returned. If oldVersion is at or above every key, the list is
		// empty.
		for (int version : mUpgradeSqlList.keySet()) {
			if (version > oldVersion) {
				upgradeSqlList.addAll(mUpgradeSqlList.get(version));
			}
		}

		return upgradeSqlList;
	}

	private class UpgradeSqlVersionComparator implements
			Comparator<Integer> {

		@Override
		public int compare(Integer lhs, Integer rhs) {
			return lhs.compareTo(rhs);
		}
	}
}
