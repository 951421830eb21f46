// Stands in for the storm library's ByteConverter (not served by a registry): Byte stored as a short.
package com.elririo.storm.types;

public class ByteConverter {

	public static final ByteConverter GET = new ByteConverter();

	public Short toSql(Byte val) {
		return val.shortValue();
	}

	public String toString(Short sqlVal) {
		return sqlVal.toString();
	}
}
