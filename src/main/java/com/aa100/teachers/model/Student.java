/*
 * Builds students from server JSON, one per object, with a list form that maps an array item by
 * item; all four fields are strings and are fixed after construction.
 */
package com.aa100.teachers.model;

import com.aa100.teachers.execption.AppException;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A student linked to an AA card ("allinfo" of allstudent).
 */
public class Student {

	private String aa_user_sn;
	private String username;
	private String thumb;//头像
	private String honour;//勋章图片

	public Student() {
		super();
	}

	/**
	 * Any failure reading the four keys, such as a missing key, becomes an AppException that
	 * carries only the original message.
	 */
	public Student(JSONObject result) throws AppException {
		try {
			aa_user_sn = result.getString("aa_user_sn");
			username = result.getString("username");
			thumb = result.getString("thumb");
			honour = result.getString("honour");
		} catch (Exception e) {
			throw new AppException(e.getMessage());
		}
	}

	/**
	 * Stops at the first bad item and throws, so the caller gets a whole list or none; an empty
	 * array gives an empty list.
	 */
	public List<Student> constructChild(JSONArray list) throws AppException, JSONException {
		int size = list.length();
		List<Student> result = new ArrayList<Student>(size);
		for (int i = 0; i < size; i++) {
			result.add(new Student(list.getJSONObject(i)));
		}
		return result;
	}

	public String getAa_user_sn() {
		return aa_user_sn;
	}

	public String getUsername() {
		return username;
	}

	public String getThumb() {
		return thumb;
	}

	public String getHonour() {
		return honour;
	}
}
