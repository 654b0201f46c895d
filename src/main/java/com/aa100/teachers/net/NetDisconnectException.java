/*
 * Checked exception for a lost network connection; its four constructors only pass message and
 * cause through to Exception.
 */
package com.aa100.teachers.net;

/**
 * 网络断开异常
 */
@SuppressWarnings("serial")
public class NetDisconnectException extends Exception {

	public NetDisconnectException() {
		super();
	}

	public NetDisconnectException(String detailMessage, Throwable throwable) {
		super(detailMessage, throwable);
	}

	public NetDisconnectException(String detailMessage) {
		super(detailMessage);
	}

	public NetDisconnectException(Throwable throwable) {
		super(throwable);
	}

}
