/*
 * Each constructor sets only one of value or data; the fields are package-private so HttpClient
 * reads them directly.
 */
package com.aa100.teachers.utils;

/**
 * One field of a POST: a text value, or bytes sent as a file part.
 */
public class PostParameter {
	String name;
	String value;
	byte[] data;

	public PostParameter(String name, String value) {
		this.name = name;
		this.value = value;
	}

	public PostParameter(String name, byte[] data) {
		this.name = name;
		this.data = data;
	}
}
