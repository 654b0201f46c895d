package com.aa100.teachers.utils;

/**
 * 常量类
 */
public class Constants {
	/**
	 * 放入bundle中，区别类型的常量
	 */
	public static final String AA_BUNDLE_SERIALIZABLE_TYPE = "AA_BUNDLE_SERIALIZABLE_TYPE" ;
	
}
