/*
 * Formats and parses dates with a new SimpleDateFormat on each call, in the default time zone and
 * locale, so no formatter state is shared between threads.
 */
package com.aa100.teachers.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class TimeUtils {

	/** Today as "yyyy-MM-dd". */
	public static String getStandardDayTime() {
		return getTimeForPatten("yyyy-MM-dd");
	}

	/** Milliseconds of the date; "yyyy-MM-dd" also reads the picker's unpadded "2014-3-5". */
	public static long getDateToMm(String pattern, String date) {
		try {
			return new SimpleDateFormat(pattern).parse(date).getTime();
		} catch (ParseException e) {
			e.printStackTrace();
			// A bad date returns 0, the epoch, and callers such as getLeaveDayFormat then count
			// from that day.
			return 0;
		}
	}

	/** The day deltaDays away from date, as "yyyy-MM-dd". */
	public static String getLeaveDayFormat(String date, int deltaDays) {
		Calendar c = Calendar.getInstance();
		c.setTimeInMillis(getDateToMm("yyyy-MM-dd", date));
		// Calendar rolls over month and year ends, so the 30th of a 30-day month plus 2 gives the
		// 2nd of the next month; negative deltas go back in time.
		c.add(Calendar.DAY_OF_MONTH, deltaDays);
		return getStandardTime("yyyy-MM-dd", c.getTimeInMillis());
	}

	public static String getStandardTime(long ms) {
		return getStandardTime("yyyy-MM-dd HH:mm", ms);
	}

	public static String getStandardTime(String pattern, long ms) {
		return new SimpleDateFormat(pattern).format(new Date(ms));
	}

	/** Now in the given pattern. */
	public static String getTimeForPatten(String pattern) {
		return getStandardTime(pattern, System.currentTimeMillis());
	}
}
