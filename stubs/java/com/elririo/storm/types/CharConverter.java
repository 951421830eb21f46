// Stands in for the storm library's CharConverter (not served by a registry): Character stored as its code.
package com.elririo.storm.types;

public class CharConverter {

	public static final CharConverter GET = new CharConverter();

	public Integer toSql(Character val) {
		return (int) val.charValue();
	}

	public String toString(Integer sqlVal) {
		return sqlVal.toString();
	}
}
