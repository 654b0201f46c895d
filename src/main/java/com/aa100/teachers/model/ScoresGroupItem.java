/*
 * Plain holder of the two strings shown above one group of scores; both stay null until set and
 * are never parsed here.
 */
package com.aa100.teachers.model;

/**
 * Group header of the scores list: exam name and time.
 */
public class ScoresGroupItem {

	private String groupName;
	private String groupTime;

	public String getGroupName() {
		return groupName;
	}

	public void setGroupName(String groupName) {
		this.groupName = groupName;
	}

	public String getGroupTime() {
		return groupTime;
	}

	public void setGroupTime(String groupTime) {
		this.groupTime = groupTime;
	}
}
