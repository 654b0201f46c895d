/*
 * Any failure, including a non-2xx status, is logged and turned into null, so callers must check
 * for null.
 */
package com.aa100.teachers.utils;

public class HttpWork {

	/** Blocking GET; null when the request fails. */
	public static String setJson(String url) {
		try {
			return HttpClient.read(HttpClient.open(url));
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}
}
