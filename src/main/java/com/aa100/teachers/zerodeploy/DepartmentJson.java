/*
 * Holds the four text fields of one department row. The deploy click copies these values into a
 * JSON object for DepartmentAndHeadTask. The setters are not called anywhere in the shown code.
 */
package com.aa100.teachers.zerodeploy;

class DepartmentJson {
	private String departmentName = "";
	private String departmentHead = "";
	private String principalMobile = "";
	private String role_id = "";
	/**
	 * The constructor replaces the empty-string initial values with its arguments, so a null
	 * argument stays null.
	 */
	public DepartmentJson(String departmentName, String departmentHead,
			String principalMobile, String role_id) {
		super();
		this.departmentName = departmentName;
		this.departmentHead = departmentHead;
		this.principalMobile = principalMobile;
		this.role_id = role_id;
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
}
