/*
 * Maps the activation reply to its two fields; the no-arg constructor leaves both null.
 */
package com.aa100.teachers.model;

import com.aa100.teachers.json.OAJSONObject;

/**
 * Reply of the account activation: the new AA number, or an (URL-encoded) error message.
 */
public class ActivationUser {

	private String AANumber;
	private String errorMessage;

	public ActivationUser() {
		super();
	}

	/**
	 * Reads both keys whatever the outcome, so success and error replies go through the same path.
	 */
	public ActivationUser(OAJSONObject result) {
		AANumber = result.getString("AANumber");
		errorMessage = result.getString("errorMessage");
	}

	public String getAANumber() {
		return AANumber;
	}

	public String getErrorMessage() {
		return errorMessage;
	}
}
