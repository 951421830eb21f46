// Stands in for the storm library's BooleanConverter (not served by a registry): Boolean stored as 1 or 0.
package com.elririo.storm.types;

public class BooleanConverter {

	public static final BooleanConverter GET = new BooleanConverter();

	public Integer toSql(Boolean val) {
		return val ? 1 : 0;
	}

	public String toString(Integer sqlVal) {
		return sqlVal.toString();
	}
}
