// Stands in for the storm library's ShortConverter (not served by a registry): Short as a query value.
package com.elririo.storm.types;

public class ShortConverter {

	public static final ShortConverter GET = new ShortConverter();

	public String toString(Short val) {
		return val.toString();
	}
}
