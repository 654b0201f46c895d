/*
 * Holds one class row of the set-up wizard as strings. All fields start as "" except position at
 * "0"; the no-argument constructor keeps those defaults, and the five-argument one sets number,
 * grade id, class name, type id and system id while gradeName stays "" and position "0".
 */
package com.aa100.teachers.zerodeploy;

/**
 * One class row of the set-up wizard; position is the grade spinner row.
 */
public class MyClassInfo {

	private String number = "";
	private String gradeID = "";
	private String className = "";
	private String typeID = "";
	private String systemID = "";
	private String gradeName = "";
	private String position = "0";

	public MyClassInfo() {
		super();
	}

	/**
	 * Arguments are stored as given, so a null here replaces the "" default.
	 */
	public MyClassInfo(String number, String gradeID, String className, String typeID, String systemID) {
		this.number = number;
		this.gradeID = gradeID;
		this.className = className;
		this.typeID = typeID;
		this.systemID = systemID;
	}

	public String getNumber() {
		return number;
	}

	public void setNumber(String number) {
		this.number = number;
	}

	public String getGradeID() {
		return gradeID;
	}

	public void setGradeID(String gradeID) {
		this.gradeID = gradeID;
	}

	public String getClassName() {
		return className;
	}

	public void setClassName(String className) {
		this.className = className;
	}

	public String getTypeID() {
		return typeID;
	}

	public void setTypeID(String typeID) {
		this.typeID = typeID;
	}

	public String getSystemID() {
		return systemID;
	}

	public void setSystemID(String systemID) {
		this.systemID = systemID;
	}

	public String getGradeName() {
		return gradeName;
	}

	public void setGradeName(String gradeName) {
		this.gradeName = gradeName;
	}

	public String getPosition() {
		return position;
	}

	public void setPosition(String position) {
		this.position = position;
	}
}
