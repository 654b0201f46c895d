/*
 * Holds two public strings, list and time, both starting as empty text.
 */
package com.aa100.teachers.model;

/**
 * 实体类<br>
 */
public class StudyTimeBean {
	public String list = "";
	public String time = "";

	public StudyTimeBean() {
		super();
	}
}
