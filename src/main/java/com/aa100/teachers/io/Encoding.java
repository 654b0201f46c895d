/*
 * Holds charset names and an HTML content-type string as constants. FileSystem is read from the
 * file.encoding system property once, when the class loads.
 */
package com.aa100.teachers.io;

public final class Encoding {
	/** 默认编码类型 */
	public static final String Default = "UTF-8";
	/** GBK编码类型 */
	public static final String GBK = "GBK";
	/** GB18030 编码类型 */
	public static final String GB18030 = "GB18030";
	/** MySQL编码 */
	public static final String MySQL = "8859_1";
	/** 文件系统的编码集 */
	public static final String FileSystem = System.getProperty("file.encoding");
	/** html编码类型 */
	public static final String CONTENT_TYPE = "text/html; charset=utf-8";
}
