package com.aa100.teachers.model;

/**
 * One teaching record tying a class, syllabus, subject and section to two content strings. Every
 * field is a plain string with no default, so each getter returns null until its setter is called;
 * callers that join records by class, subject or section id have to allow for nulls.
 */
public class TeachingObject {

	private String aa_class_sn;
	private String syllabus_id;
	private String subject_id;
	private String section_id;
	private String jx_content;
	private String sk_content;
	private String subject_name;

	/**
	 * @return the syllabus_id
	 */
	public String getSyllabus_id() {
		return syllabus_id;
	}

	/**
	 * @param syllabus_id
	 *            the syllabus_id to set
	 */
	public void setSyllabus_id(String syllabus_id) {
		this.syllabus_id = syllabus_id;
	}

	/**
	 * @return the aa_class_sn
	 */
	public String getAa_class_sn() {
		return aa_class_sn;
	}

	/**
	 * @param aa_class_sn
	 *            the aa_class_sn to set
	 */
	public void setAa_class_sn(String aa_class_sn) {
		this.aa_class_sn = aa_class_sn;
	}

	/**
	 * @return the subject_id
	 */
	public String getSubject_id() {
		return subject_id;
	}

	/**
	 * @param subject_id
	 *            the subject_id to set
	 */
	public void setSubject_id(String subject_id) {
		this.subject_id = subject_id;
	}

	/**
	 * @return the section_id
	 */
	public String getSection_id() {
		return section_id;
	}

	/**
	 * @param section_id
	 *            the section_id to set
	 */
	public void setSection_id(String section_id) {
		this.section_id = section_id;
	}

	/**
	 * @return the jx_content
	 */
	public String getJx_content() {
		return jx_content;
	}

	/**
	 * @param jx_content
	 *            the jx_content to set
	 */
	public void setJx_content(String jx_content) {
		this.jx_content = jx_content;
	}

	/**
	 * @return the sk_content
	 */
	public String getSk_content() {
		return sk_content;
	}

	/**
	 * @param sk_content
	 *            the sk_content to set
	 */
	public void setSk_content(String sk_content) {
		this.sk_content = sk_content;
	}

	/**
	 * @return the subject_name
	 */
	public String getSubject_name() {
		return subject_name;
	}

	/**
	 * @param subject_name
	 *            the subject_name to set
	 */
	public void setSubject_name(String subject_name) {
		this.subject_name = subject_name;
	}
	
	

}
