/*
 * Holds one course row as strings with getters and setters only. number, className, classID and
 * subject start as "", lessonTime and sectionID at "1" and position at "0", so a new row already
 * names the first choice of each spinner.
 */
package com.aa100.teachers.zerodeploy;

/**
 * One course row of the set-up wizard; lessonTime and sectionID are 1-based, position is the class spinner row.
 */
public class MyCourse {

	private String number = "";
	private String className = "";
	private String classID = "";
	private String subject = "";
	/**
	 * Kept as text: callers parse it, and setters accept any string unchecked.
	 */
	private String lessonTime = "1";
	private String sectionID = "1";
	private String position = "0";

	public String getNumber() {
		return number;
	}

	public void setNumber(String number) {
		this.number = number;
	}

	public String getClassName() {
		return className;
	}

	public void setClassName(String className) {
		this.className = className;
	}

	public String getClassID() {
		return classID;
	}

	public void setClassID(String classID) {
		this.classID = classID;
	}

	public String getSubject() {
		return subject;
	}

	public void setSubject(String subject) {
		this.subject = subject;
	}

	public String getLessonTime() {
		return lessonTime;
	}

	public void setLessonTime(String lessonTime) {
		this.lessonTime = lessonTime;
	}

	public String getSectionID() {
		return sectionID;
	}

	public void setSectionID(String sectionID) {
		this.sectionID = sectionID;
	}

	public String getPosition() {
		return position;
	}

	public void setPosition(String position) {
		this.position = position;
	}
}
