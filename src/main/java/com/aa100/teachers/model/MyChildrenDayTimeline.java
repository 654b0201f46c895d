/*
 * Pairs a day name with its MyChildrenTimeline list. The setter stores the caller's list reference
 * itself, so later edits to that list appear here.
 */
package com.aa100.teachers.model;

import java.util.List;

public class MyChildrenDayTimeline {

	private String dayName;
	private List<MyChildrenTimeline> listTimeline;
	
	public String getDayName() {
		return dayName;
	}
	public void setDayName(String dayName) {
		this.dayName = dayName;
	}
	public List<MyChildrenTimeline> getListTimeline() {
		return listTimeline;
	}
	public void setListTimeline(List<MyChildrenTimeline> listTimeline) {
		this.listTimeline = listTimeline;
	}
	
	
}
