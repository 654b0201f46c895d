package com.aa100.teachers.model;

import java.util.List;

/**
 * One class entry with its school id and its TeachingObject list; every field is null until set,
 * so callers check list before iterating.
 */
public class TeachingListItemObject {
	
	private String aa_class_sn;
	private String class_name;
	private String aa_school_sn;
	private List<TeachingObject> list;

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
	 * @return the class_name
	 */
	public String getClass_name() {
		return class_name;
	}

	/**
	 * @param class_name
	 *            the class_name to set
	 */
	public void setClass_name(String class_name) {
		this.class_name = class_name;
	}

	/**
	 * @return the aa_school_sn
	 */
	public String getAa_school_sn() {
		return aa_school_sn;
	}

	/**
	 * @param aa_school_sn
	 *            the aa_school_sn to set
	 */
	public void setAa_school_sn(String aa_school_sn) {
		this.aa_school_sn = aa_school_sn;
	}

	/**
	 * @return the list
	 */
	public List<TeachingObject> getList() {
		return list;
	}

	/**
	 * @param list the list to set
	 */
	public void setList(List<TeachingObject> list) {
		this.list = list;
	}

}
