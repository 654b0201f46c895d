/*
 * Holds the fields of a class selection as plain strings, with getter and setter pairs and no
 * checks. It is Serializable, so instances can be written out and read back with Java
 * serialization.
 */
package com.aa100.teachers.model;

import java.io.Serializable;

/**
 * 班级对象
 * <p>选择班级</p>
 * 
 *
 */
public class ClassInfoBean implements Serializable {

	/**
	 * Fixed version id for Java serialization; changing it makes instances serialized earlier fail
	 * to deserialize.
	 */
	private static final long serialVersionUID = 428745750916970461L;
	
	/**
	 * The fields are package-private, so other classes in this package can read and write them
	 * directly, bypassing the setters.
	 */
	String aa_class_sn;//班级Id
	String aa_school_sn;//学校id
	String edu_type_id;
	String edu_grade_id;
	/**
	 * Stored as a string, not a boolean, and no value format is checked here.
	 */
	String isMotitor;//是否是班主任
	String className;//班级名称
	String edu_term;
	String subName;
	String subid;
	
	public String getAa_school_sn() {
		return aa_school_sn;
	}
	public void setAa_school_sn(String aa_school_sn) {
		this.aa_school_sn = aa_school_sn;
	}
	public String getAa_class_sn() {
		return aa_class_sn;
	}
	public void setAa_class_sn(String aa_class_sn) {
		this.aa_class_sn = aa_class_sn;
	}
	public String getEdu_type_id() {
		return edu_type_id;
	}
	public void setEdu_type_id(String edu_type_id) {
		this.edu_type_id = edu_type_id;
	}
	public String getEdu_grade_id() {
		return edu_grade_id;
	}
	public void setEdu_grade_id(String edu_grade_id) {
		this.edu_grade_id = edu_grade_id;
	}
	public String getIsMotitor() {
		return isMotitor;
	}
	public void setIsMotitor(String isMotitor) {
		this.isMotitor = isMotitor;
	}
	public String getClassName() {
		return className;
	}
	public void setClassName(String className) {
		this.className = className;
	}
	public String getEdu_term() {
		return edu_term;
	}
	public void setEdu_term(String edu_term) {
		this.edu_term = edu_term;
	}
	public String getSubName() {
		return subName;
	}
	public void setSubName(String subName) {
		this.subName = subName;
	}
	public String getSubid() {
		return subid;
	}
	public void setSubid(String subid) {
		this.subid = subid;
	}

	
	
}
