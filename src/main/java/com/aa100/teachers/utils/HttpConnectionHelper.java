/*
 * Adds a query string and a cookie to a GET, with no network check first.
 */
package com.aa100.teachers.utils;

import java.io.IOException;
import java.net.HttpURLConnection;

public class HttpConnectionHelper {

	/** Blocking GET; query ("a=1&b=2") and cookie are added when not null. */
	public static String get(String url, String query, String cookie) throws IOException {
		// The query joins with "&" when the URL already has "?", so "p?x=1" plus "a=1" gives
		// "p?x=1&a=1"; the query is not encoded.
		HttpURLConnection conn = HttpClient.open(query == null ? url : url + (url.contains("?") ? "&" : "?") + query);
		if (cookie != null) {
			conn.setRequestProperty("Cookie", cookie);
		}
		return HttpClient.read(conn);
	}
}
