/*
 * Reads five detail strings from one JSON object at construction and exposes them read-only; age
 * and birthday stay text and are never parsed into numbers or dates.
 */
package com.aa100.teachers.model;

import com.aa100.teachers.json.OAJSONObject;

/**
 * A student's basic details (resultInfo of studentinfomation); missing keys read as "".
 */
public class StudentInfoBean {

	private String sex;
	private String age;
	private String address;
	private String birthday;
	private String constellation;//星座

	/**
	 * No setters exist, so the values read here are the only ones the object ever holds.
	 */
	public StudentInfoBean(OAJSONObject resultInfo) {
		sex = resultInfo.getString("sex");
		age = resultInfo.getString("age");
		address = resultInfo.getString("address");
		birthday = resultInfo.getString("birthday");
		constellation = resultInfo.getString("constellation");
	}

	public String getSex() {
		return sex;
	}

	public String getAge() {
		return age;
	}

	public String getAddress() {
		return address;
	}

	public String getBirthday() {
		return birthday;
	}

	public String getConstellation() {
		return constellation;
	}
}
