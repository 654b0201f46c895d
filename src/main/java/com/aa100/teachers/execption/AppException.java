/*
 * Unchecked, so code can throw it without declaring it in a throws clause.
 */
package com.aa100.teachers.execption;

/**
 * Unchecked application error carrying a message for the user or the log.
 */
@SuppressWarnings("serial")
public class AppException extends RuntimeException {

	public AppException(String detailMessage) {
		super(detailMessage);
	}

}
