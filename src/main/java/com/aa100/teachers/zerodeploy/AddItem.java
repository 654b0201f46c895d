package com.aa100.teachers.zerodeploy;

/**
 * One classroom row of the set-up wizard, known by its label.
 */
public class AddItem {

	private String number = "";

	public String getNumber() {
		return number;
	}

	public void setNumber(String number) {
		this.number = number;
	}
}
