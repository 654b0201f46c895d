/*
 * Checked, so every caller of the wrappers must catch it or declare it.
 */
package com.aa100.teachers.json;

/**
 * Thrown when JSON text cannot be read or a value is missing or of another type.
 */
@SuppressWarnings("serial")
public class JSONException extends Exception {

	public JSONException(String message) {
		super(message);
	}
}
