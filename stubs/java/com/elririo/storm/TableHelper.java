// Stands in for the storm library's TableHelper (not served by a registry): a table's name, columns and rows.
package com.elririo.storm;

import android.database.Cursor;

import com.elririo.storm.query.Query;

public abstract class TableHelper<T> {

	/** A column; its toString is the column name used in the SQL. */
	public interface Column {
	}

	public abstract String getTableName();

	public abstract T newRecord(Cursor c);

	/** Adds a condition to the query for each field the example sets. */
	public abstract Query<T> buildFilter(Query<T> query, T example);
}
