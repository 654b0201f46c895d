/*
 * Holds one attendance group header: a title and four head counts, all kept as Strings and used
 * only through getters and setters. Nothing here parses, checks or adds up the counts, so callers
 * must convert them before doing arithmetic.
 */
package com.aa100.teachers.model;

public class AttendanceGroupItem {
	
	private String groupTitle;// 分组显示的title
	private String lateNumber;// 迟到人数
	private String thingLeaveNumber;// 事假人数
	private String sickLeaveNumber;// 病假人数
	private String normalNumber;// 正常人数

	public String getGroupTitle() {
		return groupTitle;
	}

	public void setGroupTitle(String groupTitle) {
		this.groupTitle = groupTitle;
	}

	public String getLateNumber() {
		return lateNumber;
	}

	public void setLateNumber(String lateNumber) {
		this.lateNumber = lateNumber;
	}

	public String getThingLeaveNumber() {
		return thingLeaveNumber;
	}

	public void setThingLeaveNumber(String thingLeaveNumber) {
		this.thingLeaveNumber = thingLeaveNumber;
	}

	public String getSickLeaveNumber() {
		return sickLeaveNumber;
	}

	public void setSickLeaveNumber(String sickLeaveNumber) {
		this.sickLeaveNumber = sickLeaveNumber;
	}

	public String getNormalNumber() {
		return normalNumber;
	}

	public void setNormalNumber(String normalNumber) {
		this.normalNumber = normalNumber;
	}

}
