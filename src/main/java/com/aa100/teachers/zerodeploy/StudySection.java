package com.aa100.teachers.zerodeploy;

/**
 * One school stage row of the set-up wizard; type and system are 1-based spinner choices.
 */
public class StudySection {

	private String number = "";
	private String type = "1";
	private String system = "1";

	public String getNumber() {
		return number;
	}

	public void setNumber(String number) {
		this.number = number;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getSystem() {
		return system;
	}

	public void setSystem(String system) {
		this.system = system;
	}
}
