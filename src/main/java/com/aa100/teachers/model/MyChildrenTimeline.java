/*
 * Wraps one day's item of a child's timeline, keeping the JSONObject reference without copying it.
 */
package com.aa100.teachers.model;

import com.aa100.teachers.json.JSONObject;

/**
 * One day of a child's timeline; keeps the reply item as it came.
 */
public class MyChildrenTimeline {

	private JSONObject timeline;

	public MyChildrenTimeline(JSONObject timeline) {
		this.timeline = timeline;
	}
}
