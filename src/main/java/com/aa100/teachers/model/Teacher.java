/*
 * Wraps a single user id string, written only through its setter.
 */
package com.aa100.teachers.model;

/**
 * A chat partner found in the message history: only the user id.
 */
public class Teacher {

	private String user;

	public void setUser(String user) {
		this.user = user;
	}
}
