// Stand-in for xUtils 2.x com.lidroid.xutils.http.client.HttpRequest (no registry serves it): the method enum only.
package com.lidroid.xutils.http.client;

public class HttpRequest {

	public enum HttpMethod {
		/**
		 * POST is the only constant, unlike xUtils, whose enum also has GET, PUT, DELETE and
		 * others.
		 */
		POST
	}
}
