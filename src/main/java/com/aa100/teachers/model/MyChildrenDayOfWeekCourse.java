/*
 * Pairs a day-of-week label with its MyChildrenCourse list. The setter keeps the caller's list
 * reference, so later changes to that list show here.
 */
package com.aa100.teachers.model;

import java.util.List;

public class MyChildrenDayOfWeekCourse {

	private String DayOfWeek;
	private List<MyChildrenCourse> listCourse;
	
	public String getDayOfWeek() {
		return DayOfWeek;
	}
	public void setDayOfWeek(String dayOfWeek) {
		DayOfWeek = dayOfWeek;
	}
	
	public List<MyChildrenCourse> getListCourse() {
		return listCourse;
	}
	public void setListCourse(List<MyChildrenCourse> listCourse) {
		this.listCourse = listCourse;
	}
	
}
