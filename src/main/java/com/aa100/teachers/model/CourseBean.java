/*
 * Copies four text keys of one reply item into a timetable cell: subject, teacher, class and start
 * time. The same keys are read whichever table the item comes from. Getters return the stored text
 * unchanged, so an empty cell yields null everywhere.
 */
package com.aa100.teachers.model;

import com.aa100.teachers.json.OAJSONObject;

/**
 * One timetable cell. An empty cell (no-arg constructor) has null fields.
 */
public class CourseBean {

	private String subName;//科目
	private String techName;//老师
	private String className;//班级
	private String startTime;//上课时间

	public CourseBean() {
		super();
	}

	// isMotitor only tells which table the cell came from; the shown fields are chosen by the screen.
	public CourseBean(OAJSONObject cell, boolean isMotitor) {
		subName = cell.getString("subName");
		techName = cell.getString("techName");
		className = cell.getString("className");
		startTime = cell.getString("startTime");
	}

	public String getSubName() {
		return subName;
	}

	public String getTechName() {
		return techName;
	}

	public String getClassName() {
		return className;
	}

	public String getStartTime() {
		return startTime;
	}
}
