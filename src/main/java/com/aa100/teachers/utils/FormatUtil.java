/*
 * Time helpers working in milliseconds since the epoch, formatted through TimeUtils in the
 * device's default time zone.
 */
package com.aa100.teachers.utils;

public class FormatUtil {

	public static long getCurrentTimeStamp() {
		return System.currentTimeMillis();
	}

	/** Now in the given pattern. */
	public static String getDate(String pattern) {
		return TimeUtils.getTimeForPatten(pattern);
	}

	public static String formateDate(long ms) {
		return TimeUtils.getStandardTime("yyyy-MM-dd", ms);
	}

	public static String formateDate3(long ms) {
		return TimeUtils.getStandardTime("yyyy-MM-dd HH:mm", ms);
	}

	/**
	 * Month and day are zero-padded to two digits, so the fifth day of a month prints as 05.
	 */
	public static String formateDate4(long ms) {
		return TimeUtils.getStandardTime("yyyy年MM月dd日", ms);
	}
}
