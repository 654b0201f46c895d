/*
 * Wraps android.util.Log so that each call prints only when the debug flag from Configuration is
 * on. Overloads take a tag string, a class whose fully qualified name becomes the tag, or an int
 * that is logged as its decimal text.
 */
package com.aa100.teachers.utils;

import android.util.Log;

/**
 * 
 * 这个工具类主要负责
 * 1、对 debug log 的简单封装。
 */
public class AppLog {
	
	/**
	 * Read once when the class loads, so later configuration changes do not affect logging in this
	 * process.
	 */
	private final static boolean debug = Configuration.getDebug();

	//--------------------- 打印Log ---------------------------
	
	/**
	 * 针对不同类的Tag，使用简便方式
	 * @param kclass		使用该方法的类。使用this.getClass()
	 * @param msg			log信息。被封装成String型
	 */
	public static void d(Class kclass, String msg){
		// The tag is the full class name, for example "com.aa100.teachers.utils.AppLog".
		if (AppLog.debug){
			Log.d(kclass.getName(), msg);
		}
	}
	/**
	 * 针对不同类的Tag，使用简便方式
	 * @param kclass		使用该方法的类。使用this.getClass()
	 * @param msg			log信息。被封装成String型
	 */
	public static void e(Class kclass, String msg){
		if (AppLog.debug){
			Log.e(kclass.getName(), msg);
		}
	}

	/**
	 * @param tag		Log用tag。填写Log语句所在的类名
	 * @param msg		信息
	 */
	public static void d(String tag, String msg){
		if (AppLog.debug){
			Log.d(tag, msg);
		}
	}
	public static void i(String tag, String msg){
		if (AppLog.debug){
			Log.i(tag, msg);
		}
	}
	public static void e(String tag, String msg){
		if (AppLog.debug){
			Log.e(tag, msg);
		}
	}
	public static void v(String tag, String msg){
		if (AppLog.debug){
			Log.v(tag, msg);
		}
	}
	public static void w(String tag, String msg){
		if (AppLog.debug){
			Log.w(tag, msg);
		}
	}
	
	public static void e(String tag, int error) {
		if(debug){
			Log.e(tag, String.valueOf(error));
		}
	}
	public static void d(String tag, int error) {
		if(debug){
			Log.d(tag, String.valueOf(error));
		}
	}
	
	
}
