/*
 * Holds one editable row of the set-up wizard as strings and an int type. Every string starts as
 * "" except role_id, which starts at "1", so getters give non-null values unless a setter stores
 * null.
 */
package com.aa100.teachers.zerodeploy;

/**
 * One department row (type 0) or staff row (type 1) of the set-up wizard. role_id is 1-based.
 */
public class Department {

	private String departmentNum = "";
	private String departmentName = "";
	private String departmentHead = "";
	private String principalMobile = "";
	private String role_id = "1";
	private int type = 0;

	public String getDepartmentNum() {
		return departmentNum;
	}

	public void setDepartmentNum(String departmentNum) {
		this.departmentNum = departmentNum;
	}

	public String getDepartmentName() {
		return departmentName;
	}

	public void setDepartmentName(String departmentName) {
		this.departmentName = departmentName;
	}

	public String getDepartmentHead() {
		return departmentHead;
	}

	public void setDepartmentHead(String departmentHead) {
		this.departmentHead = departmentHead;
	}

	public String getPrincipalMobile() {
		return principalMobile;
	}

	public void setPrincipalMobile(String principalMobile) {
		this.principalMobile = principalMobile;
	}

	public String getRole_id() {
		return role_id;
	}

	public void setRole_id(String role_id) {
		this.role_id = role_id;
	}

	public int getType() {
		return type;
	}

	/**
	 * Any int is stored; nothing here checks that it is 0 or 1.
	 */
	public void setType(int type) {
		this.type = type;
	}
}
