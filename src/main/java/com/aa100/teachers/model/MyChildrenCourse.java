/*
 * Wraps one lesson item of a child's schedule, keeping the JSONObject reference without copying
 * it.
 */
package com.aa100.teachers.model;

import com.aa100.teachers.json.JSONObject;

/**
 * One lesson of a child's weekly schedule; keeps the reply item as it came.
 */
public class MyChildrenCourse {

	private JSONObject course;

	public MyChildrenCourse(JSONObject course) {
		this.course = course;
	}
}
