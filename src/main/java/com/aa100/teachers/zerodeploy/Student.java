/*
 * Holds one student row as strings: all fields start as "" except position at "0", and setters
 * store whatever they get, so parentsMobile is not checked here; DeployUtils.isMobileNo can check
 * it.
 */
package com.aa100.teachers.zerodeploy;

/**
 * One student row of the set-up wizard; position is the class spinner row.
 */
public class Student {

	private String number = "";
	/**
	 * Nothing here keeps classID and className in step with position.
	 */
	private String classID = "";
	private String className = "";
	private String studentName = "";
	private String parentsMobile = "";
	private String position = "0";

	public String getNumber() {
		return number;
	}

	public void setNumber(String number) {
		this.number = number;
	}

	public String getClassID() {
		return classID;
	}

	public void setClassID(String classID) {
		this.classID = classID;
	}

	public String getClassName() {
		return className;
	}

	public void setClassName(String className) {
		this.className = className;
	}

	public String getStudentName() {
		return studentName;
	}

	public void setStudentName(String studentName) {
		this.studentName = studentName;
	}

	public String getParentsMobile() {
		return parentsMobile;
	}

	public void setParentsMobile(String parentsMobile) {
		this.parentsMobile = parentsMobile;
	}

	public String getPosition() {
		return position;
	}

	public void setPosition(String position) {
		this.position = position;
	}
}
