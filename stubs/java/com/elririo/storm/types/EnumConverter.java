// Stands in for the storm library's EnumConverter (not served by a registry): Enum stored by name.
package com.elririo.storm.types;

public class EnumConverter {

	public static final EnumConverter GET = new EnumConverter();

	public String toSql(Enum val) {
		return val.name();
	}
}
