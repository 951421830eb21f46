// Stands in for the storm library's LongConverter (not served by a registry): Long as a query value.
package com.elririo.storm.types;

public class LongConverter {

	public static final LongConverter GET = new LongConverter();

	public String toString(Long val) {
		return val.toString();
	}
}
