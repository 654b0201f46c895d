// Stand-in for xUtils 2.x com.lidroid.xutils.exception.HttpException (no registry serves it).
package com.lidroid.xutils.exception;

public class HttpException extends Exception {

	private static final long serialVersionUID = 1L;

	public HttpException(Throwable cause) {
		super(cause.getMessage(), cause);
	}

	/**
	 * Keeps the status code only inside the message, unlike xUtils, whose HttpException also
	 * returns it from getExceptionCode.
	 */
	public HttpException(int statusCode, String msg) {
		super(statusCode + " " + msg);
	}
}
