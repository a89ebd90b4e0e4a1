/*
 * Null-safe checks for empty strings and for blank ones made only of whitespace.
 */
package com.letv.sdk.upgrade.util;

public class StringUtils3 {

	public static boolean isEmpty(String str) {
		return str == null || str.length() == 0;
	}

	public static boolean isBlank(String str) {
		return str == null || str.trim().length() == 0;
	}
}
