/*
 * Turns a Calendar's DAY_OF_WEEK into a Chinese weekday label, where 1 is Sunday and 7 is
 * Saturday.
 */
package com.aa100.teachers.utils;

import java.util.Calendar;

public class DateUtil {

	public static String getWeekDay(Calendar c){
		// A null Calendar gives the Monday label, and so does any value outside 1 to 7.
		if(c==null)
			return "星期一";
		String weekDay = "";
		if(2 == c.get(Calendar.DAY_OF_WEEK)){
			weekDay = "星期一";
		}else if(3 == c.get(Calendar.DAY_OF_WEEK)){
			weekDay = "星期二";
		}else if(4 == c.get(Calendar.DAY_OF_WEEK)){
			weekDay = "星期三";
		}else if(5 == c.get(Calendar.DAY_OF_WEEK)){
			weekDay = "星期四";
		}else if(6 == c.get(Calendar.DAY_OF_WEEK)){
			weekDay = "星期五";
		}else if(7 == c.get(Calendar.DAY_OF_WEEK)){
			weekDay = "星期六";
		}else if(1 == c.get(Calendar.DAY_OF_WEEK)){
			weekDay = "星期日";
		}else{
			weekDay = "星期一";
		}
		
		return weekDay;
	}
}
