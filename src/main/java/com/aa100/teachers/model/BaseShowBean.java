/*
 * Holds the reply's resultCode for subclasses and callers; the fixed serialVersionUID keeps
 * serialized forms readable.
 */
package com.aa100.teachers.model;

import com.aa100.teachers.json.OAJSONObject;

import java.io.Serializable;

/**
 * Base of the reply beans: keeps the reply's "resultCode" ("1" = success).
 */
public class BaseShowBean implements Serializable {

	private static final long serialVersionUID = 1L;
	private String resultCode;

	public BaseShowBean() {
		super();
	}

	// A null reply (no answer from the server) leaves the code null.
	public BaseShowBean(OAJSONObject result) {
		if (result != null) {
			resultCode = result.getString("resultCode");
		}
	}

	public String getResultCode() {
		return resultCode;
	}

	/**
	 * Returns the same resultCode as getResultCode; there is no separate error field.
	 */
	public String getErrorCode() {
		return resultCode;
	}
}
