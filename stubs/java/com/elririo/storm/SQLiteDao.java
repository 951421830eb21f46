// Stands in for the storm library's SQLiteDao (not served by a registry): runs a table's queries.
package com.elririo.storm;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

public class SQLiteDao<T> {

	private final SQLiteDatabase db;
	private final TableHelper<T> tableHelper;

	public SQLiteDao(SQLiteDatabase db, TableHelper<T> tableHelper) {
		this.db = db;
		this.tableHelper = tableHelper;
	}

	public TableHelper<T> getTableHelper() {
		return tableHelper;
	}

	public Cursor query(String where, String[] params, String orderBy) {
		return db.query(tableHelper.getTableName(), null, where, params, null, null, orderBy);
	}

	public T asObject(Cursor c) {
		List<T> list = asList(c);
		return list.isEmpty() ? null : list.get(0);
	}

	public List<T> asList(Cursor c) {
		List<T> list = new ArrayList<T>();
		while (c.moveToNext()) {
			list.add(tableHelper.newRecord(c));
		}
		c.close();
		return list;
	}
}
