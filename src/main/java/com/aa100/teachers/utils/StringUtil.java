/*
 * Null-tolerant emptiness checks; a string of spaces counts as not empty.
 */
package com.aa100.teachers.utils;

import java.util.List;

public class StringUtil {

	/** True for null or "". */
	public static boolean isEmptyString(String str) {
		return str == null || str.length() == 0;
	}

	/** True for null or an empty list. */
	public static boolean isEmptyArrayList(List<?> list) {
		return list == null || list.isEmpty();
	}
}
