/*
 * Value holder for one person in the deployment progress response; DeploySpeed builds one from
 * each JSON array element, and its adapter reads the name and head URL.
 */
package com.aa100.teachers.zerodeploy;

/**
 * 部署进度角色
 * 
 */
class DeploySpeedRole {

	/**
	 * The "" defaults are all overwritten by the only constructor, so a field holds "" only when
	 * "" was passed.
	 */
	private String username = "";
	private String mobile = "";
	private String aa_user_sn = "";
	private String current_active = "";
	private String headURL = "";
	private String isActivate = "";

	/**
	 * Argument order matches DeploySpeed's calls: username, mobile, aa_user_sn, current_active,
	 * headURL, isActivate.
	 */
	public DeploySpeedRole(String username, String mobile, String aa_user_sn,
			String current_active, String headURL, String isActivate) {
		this.username = username;
		this.mobile = mobile;
		this.aa_user_sn = aa_user_sn;
		this.current_active = current_active;
		this.headURL = headURL;
		this.isActivate = isActivate;
	}

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public String getAa_user_sn() {
		return aa_user_sn;
	}

	public void setAa_user_sn(String aa_user_sn) {
		this.aa_user_sn = aa_user_sn;
	}

	public String getCurrent_active() {
		return current_active;
	}

	public void setCurrent_active(String current_active) {
		this.current_active = current_active;
	}

	/**
	 * DeploySpeed's adapter calls length() on this value, so it must not be null when the role is
	 * shown.
	 */
	public String getHeadURL() {
		return headURL;
	}

	public void setHeadURL(String headURL) {
		this.headURL = headURL;
	}

	public String getIsActivate() {
		return isActivate;
	}

	public void setIsActivate(String isActivate) {
		this.isActivate = isActivate;
	}
}
