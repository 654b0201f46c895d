/*
 * Holds one row of class and subject data, built through setters or the seven-argument
 * constructor. aa_class_sn is an int here, while MyResultInfo holds the same-named value as a
 * String, so values moved between them need a conversion. toString prints every field and lets
 * MyResultInfo show its rows.
 */
package com.aa100.teachers.model;

public class MyList {

	private int aa_class_sn;
	private String jx_content;
	private String section_id;
	private String sk_content;
	private String subject_id;
	private String subject_name;
	private String syllabus_id;
	public int getAa_class_sn() {
		return aa_class_sn;
	}
	public void setAa_class_sn(int aa_class_sn) {
		this.aa_class_sn = aa_class_sn;
	}
	public String getJx_content() {
		return jx_content;
	}
	public void setJx_content(String jx_content) {
		this.jx_content = jx_content;
	}
	public String getSection_id() {
		return section_id;
	}
	public void setSection_id(String section_id) {
		this.section_id = section_id;
	}
	public String getSk_content() {
		return sk_content;
	}
	public void setSk_content(String sk_content) {
		this.sk_content = sk_content;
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
	public String getSyllabus_id() {
		return syllabus_id;
	}
	public void setSyllabus_id(String syllabus_id) {
		this.syllabus_id = syllabus_id;
	}
	/**
	 * Null fields print as "null". For example, a default object gives "MyList [aa_class_sn=0,
	 * jx_content=null, …]", because the int field defaults to 0.
	 */
	@Override
	public String toString() {
		return "MyList [aa_class_sn=" + aa_class_sn + ", jx_content="
				+ jx_content + ", section_id=" + section_id + ", sk_content="
				+ sk_content + ", subject_id=" + subject_id + ", subject_name="
				+ subject_name + ", syllabus_id=" + syllabus_id + "]";
	}
	/**
	 * Parameters are assigned in the same order as the fields are declared. Swapping two String
	 * arguments compiles but stores the values under the wrong names.
	 */
	public MyList(int aa_class_sn, String jx_content, String section_id,
			String sk_content, String subject_id, String subject_name,
			String syllabus_id) {
		super();
		this.aa_class_sn = aa_class_sn;
		this.jx_content = jx_content;
		this.section_id = section_id;
		this.sk_content = sk_content;
		this.subject_id = subject_id;
		this.subject_name = subject_name;
		this.syllabus_id = syllabus_id;
	}
	public MyList() {
		super();
	}
}
