/*
 * A staff member's name, mobile and role id, set once by the constructor and read through getters,
 * with no setters.
 */
package com.aa100.teachers.zerodeploy;

/**
 * Value holder serialized into one staff entry.
 */
class WorkerJson {
	private String name;
	private String mobile;
	private String role_id;

	public WorkerJson(String name, String mobile, String role_id) {
		this.name = name;
		this.mobile = mobile;
		this.role_id = role_id;
	}

	public String getName() {
		return name;
	}

	public String getMobile() {
		return mobile;
	}

	public String getRole_id() {
		return role_id;
	}
}
