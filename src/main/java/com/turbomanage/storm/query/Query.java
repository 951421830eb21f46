/*
 * Collects filter conditions for one table and runs them through the DAO. Each condition method
 * appends a fragment prefixed with " AND " to a shared WHERE buffer and adds its values to params
 * in the same order as its "?" placeholders, so the placeholders and bound values stay aligned.
 * Every builder method returns this, so calls can be chained. exec passes where(), params() and
 * orderBy to dao.query, and get and list turn the resulting cursor into one object or a list.
 */
package com.turbomanage.storm.query;

import android.database.Cursor;

import com.turbomanage.storm.SQLiteDao;
import com.turbomanage.storm.TableHelper;
import com.turbomanage.storm.types.BooleanConverter;
import com.turbomanage.storm.types.ByteConverter;
import com.turbomanage.storm.types.CharConverter;
import com.turbomanage.storm.types.EnumConverter;
import com.turbomanage.storm.types.IntegerConverter;
import com.turbomanage.storm.types.LongConverter;
import com.turbomanage.storm.types.ShortConverter;

import java.util.ArrayList;
import java.util.List;

public class Query<T> {

	private static final String TAG = Query.class.getName();

	private SQLiteDao<T> dao;
	/**
	 * Each appended condition starts with " AND ", and where() removes the first one.
	 */
	private StringBuilder where = new StringBuilder();
	/**
	 * Values are stored as strings in placeholder order, so the nth entry binds the nth "?".
	 */
	protected List<String> params = new ArrayList<String>();
	protected String orderBy;

	public Query(SQLiteDao<T> dao) {
		this.dao = dao;
	}

	public Query<T> byExample(T example) {
		if (example != null) {
			// A null example adds no conditions and returns this query unchanged.
			return dao.getTableHelper().buildFilter(this, example);
		}
		return this;
	}

	public Query<T> eq(TableHelper.Column column, Boolean val) {
		// The Boolean is first mapped to its SQL integer form, and that integer is then turned
		// into the string that gets bound.
		Integer sqlVal = BooleanConverter.GET.toSql(val);
		this.where.append(" AND " + column + "=?");
		this.params.add(BooleanConverter.GET.toString(sqlVal));
		return this;
	}

	public Query<T> eq(TableHelper.Column column, Byte val) {
		Short sqlVal = ByteConverter.GET.toSql(val);
		this.where.append(" AND " + column + "=?");
		this.params.add(ByteConverter.GET.toString(sqlVal));
		return this;
	}

	public Query<T> eq(TableHelper.Column column, byte[] val) {
		// Exact match is rejected for byte[], and the double and float overloads below reject it
		// in the same way.
		throw new IllegalArgumentException("Exact match on type byte[] is not supported");
	}

	public Query<T> eq(TableHelper.Column column, Character val) {
		Integer sqlVal = CharConverter.GET.toSql(val);
		this.where.append(" AND " + column + "=?");
		this.params.add(CharConverter.GET.toString(sqlVal));
		return this;
	}

	public Query<T> eq(TableHelper.Column column, Double val) {
		throw new IllegalArgumentException("Exact match on type double is not supported");
	}

	public Query<T> eq(TableHelper.Column column, Enum val) {
		String sqlVal = EnumConverter.GET.toSql(val);
		this.where.append(" AND " + column + "=?");
		this.params.add(sqlVal);
		return this;
	}

	public Query<T> eq(TableHelper.Column column, Float val) {
		throw new IllegalArgumentException("Exact match on type float is not supported");
	}

	public Query<T> eq(TableHelper.Column column, Integer val) {
		this.where.append(" AND " + column + "=?");
		this.params.add(IntegerConverter.GET.toString(val));
		return this;
	}

	public Query<T> eq(TableHelper.Column column, Long val) {
		this.where.append(" AND " + column + "=?");
		this.params.add(LongConverter.GET.toString(val));
		return this;
	}

	public Query<T> eq(TableHelper.Column column, Short val) {
		this.where.append(" AND " + column + "=?");
		this.params.add(ShortConverter.GET.toString(val));
		return this;
	}

	public Query<T> eq(TableHelper.Column column, String val) {
		this.where.append(" AND " + column + "=?");
		this.params.add(val);
		return this;
	}

	public Cursor exec() {
		return dao.query(where(), params(), orderBy);
	}

	public T get() {
		return dao.asObject(exec());
	}

	public Query<T> in(TableHelper.Column column, String... vals) {
		// An empty vals array adds nothing. For {"a","b","c"} this appends " AND col IN (?,?,?)"
		// and adds a, b and c to params.
		if (vals.length > 0) {
			this.params.add(vals[0]);
			String qmarks = "(?";
			for (int i = 1; i < vals.length; i++) {
				qmarks += ",?";
				this.params.add(vals[i]);
			}
			qmarks += ")";
			this.where.append(" AND " + column + " IN " + qmarks);
		}
		return this;
	}

	public List<T> list() {
		return dao.asList(exec());
	}

	/**
	 * Sets the ORDER BY clause for the query
	 */
	public Query<T> order(String... columns) {
		// At least one column is required. order("name","age") sets "name, age", and a later call
		// replaces the earlier value.
		if (columns.length < 1) {
			throw new IllegalArgumentException();
		}
		StringBuilder orderByBuilder = new StringBuilder(columns[0]);
		for (int i = 1; i < columns.length; i++) {
			orderByBuilder.append(", " + columns[i]);
		}
		this.orderBy = orderByBuilder.toString();
		return this;
	}

	String where() {
		// Strip leading ' AND '
		if (this.where.length() > 0) {
			// Five characters is the length of " AND ", so " AND a=? AND b=?" becomes "a=? AND
			// b=?". With no conditions the method returns null.
			return this.where.substring(5).toString();
		} else {
			return null;
		}
	}

	String[] params() {
		// Copies the parameters into an array in insertion order, for binding to the placeholders.
		return this.params.toArray(new String[this.params.size()]);
	}
}
