/*
 * Wraps one chart point read as a string from JSON; a missing "point" key throws JSONException to
 * the caller.
 */
package com.aa100.teachers.model;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One average score of a subject, a point of the line chart.
 */
public class SubjectAverage {

	private String point;

	public SubjectAverage(JSONObject result) throws JSONException {
		point = result.getString("point");
	}

	public String getPoint() {
		return point;
	}
}
