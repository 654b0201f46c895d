// Stand-in for xUtils 2.x com.lidroid.xutils.http.ResponseInfo (no registry serves it).
package com.lidroid.xutils.http;

/**
 * Carries only the result, unlike xUtils, whose ResponseInfo also gives the status code and
 * headers.
 */
public final class ResponseInfo<T> {

	public final T result;

	public ResponseInfo(T result) {
		this.result = result;
	}
}
