// Stands in for the storm library's IntegerConverter (not served by a registry): Integer as a query value.
package com.elririo.storm.types;

public class IntegerConverter {

	public static final IntegerConverter GET = new IntegerConverter();

	public String toString(Integer val) {
		return val.toString();
	}
}
