/*
 * Groups a class's identifiers with a list of MyList rows. The list reference from the setter or
 * constructor is stored as given.
 */
package com.aa100.teachers.model;

import java.util.List;

public class MyResultInfo {

	private String aa_class_sn;
	private String aa_school_sn;
	private String class_name;
	private List<MyList> list;
	public String getAa_class_sn() {
		return aa_class_sn;
	}
	public void setAa_class_sn(String aa_class_sn) {
		this.aa_class_sn = aa_class_sn;
	}
	public String getAa_school_sn() {
		return aa_school_sn;
	}
	public void setAa_school_sn(String aa_school_sn) {
		this.aa_school_sn = aa_school_sn;
	}
	public String getClass_name() {
		return class_name;
	}
	public void setClass_name(String class_name) {
		this.class_name = class_name;
	}
	public List<MyList> getList() {
		return list;
	}
	public void setList(List<MyList> list) {
		this.list = list;
	}
	/**
	 * Concatenation calls the list's toString, which, for standard list types, prints each MyList
	 * through its own toString. A null list prints as "null".
	 */
	@Override
	public String toString() {
		return "MyResultInfo [aa_class_sn=" + aa_class_sn + ", aa_school_sn="
				+ aa_school_sn + ", class_name=" + class_name + ", list="
				+ list + "]";
	}
	public MyResultInfo(String aa_class_sn, String aa_school_sn,
			String class_name, List<MyList> list) {
		super();
		this.aa_class_sn = aa_class_sn;
		this.aa_school_sn = aa_school_sn;
		this.class_name = class_name;
		this.list = list;
	}
	public MyResultInfo() {
		super();
	}
}
