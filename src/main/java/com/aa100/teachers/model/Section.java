/*
 * Holds one syllabus lesson as six strings filled by setters: the lesson's own id and name, then
 * the class and the subject, each as an id plus a display name.
 */
package com.aa100.teachers.model;

/**
 * One lesson of today's syllabus, with its class and subject.
 */
public class Section {

	private String sectionId;
	private String sectionName;
	/**
	 * Class serial id; it pairs with class_name the way subject_id pairs with subject_name, so set
	 * both halves together to keep a lesson consistent.
	 */
	private String aa_class_sn;
	private String class_name;
	private String subject_id;
	private String subject_name;

	public String getSectionId() {
		return sectionId;
	}

	public void setSectionId(String sectionId) {
		this.sectionId = sectionId;
	}

	public String getSectionName() {
		return sectionName;
	}

	public void setSectionName(String sectionName) {
		this.sectionName = sectionName;
	}

	public String getAa_class_sn() {
		return aa_class_sn;
	}

	public void setAa_class_sn(String aa_class_sn) {
		this.aa_class_sn = aa_class_sn;
	}

	public String getClass_name() {
		return class_name;
	}

	public void setClass_name(String class_name) {
		this.class_name = class_name;
	}

	public String getSubject_id() {
		return subject_id;
	}

	public void setSubject_id(String subject_id) {
		this.subject_id = subject_id;
	}

	public String getSubject_name() {
		return subject_name;
	}

	public void setSubject_name(String subject_name) {
		this.subject_name = subject_name;
	}
}
