/*
 * Carries one parent's contact entry as five strings, each null until its setter runs; no field is
 * checked or derived.
 */
package com.aa100.teachers.model;

import java.io.Serializable;

/**
 * One parent of a student: relation (type), name, mobile, AA number (paa) and avatar.
 */
public class ParentsInfo implements Serializable {

	/**
	 * Fixed serial version, so serialized copies are not rejected for a mismatched class version
	 * after a rebuild.
	 */
	private static final long serialVersionUID = 1L;
	private String type;//关系
	private String name;
	private String mobile;
	private String paa;
	private String headURL;

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public String getPaa() {
		return paa;
	}

	public void setPaa(String paa) {
		this.paa = paa;
	}

	public String getHeadURL() {
		return headURL;
	}

	public void setHeadURL(String headURL) {
		this.headURL = headURL;
	}
}
