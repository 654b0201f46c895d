/*
 * Turns JSON student entries into beans holding an AA number, a name and an avatar address; the
 * list form wraps each array item in an OAJSONObject before reading it.
 */
package com.aa100.teachers.model;

import com.aa100.teachers.json.OAJSONObject;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * A student of a class list (kind "1") or the childInfo of a student's details (kind "2").
 */
public class StudentBean {

	private String saa;//学生AA号
	private String name;
	private String headURL;

	// Both kinds carry the same keys.
	public StudentBean(OAJSONObject childInfo, String kind) {
		saa = childInfo.getString("saa");
		name = childInfo.getString("name");
		headURL = childInfo.getString("headURL");
	}

	// Items that are not objects are skipped.
	public static ArrayList<StudentBean> constructList(JSONArray list, String kind) {
		ArrayList<StudentBean> result = new ArrayList<StudentBean>();
		// A null array gives an empty list rather than null, so callers can iterate without a
		// check.
		if (list == null) {
			return result;
		}
		for (int i = 0; i < list.length(); i++) {
			try {
				result.add(new StudentBean(new OAJSONObject(list.getJSONObject(i)), kind));
			} catch (JSONException e) {
				// The failing item is logged and left out; later items are still read, and array
				// order is kept.
				e.printStackTrace();
			}
		}
		return result;
	}

	public String getSaa() {
		return saa;
	}

	public String getName() {
		return name;
	}

	public String getHeadURL() {
		return headURL;
	}
}
