/*
 * Describes a user's group membership in two forms: a database row, with CREATE and DROP
 * statements built from the column-name constants, and a plain object holding the same values.
 * roleType exists only on the object and has no column.
 */
package com.aa100.teachers.model;

import java.io.Serializable;

public class UserGroup implements Serializable {
	/**
	 * aa_user_sn and groupid are int fields but TEXT columns, so code that moves rows must convert
	 * between the two. As in UserFriend, the KEY_ constants used here are inlined compile-time
	 * constants, so their later declaration does not matter.
	 */
	public static final String CREAT_TABLE = "CREATE TABLE "
			+ UserGroup.KEY_TABLE_NAME
			+ " ("
			+ UserGroup.KEY_COLUMN_ID
			+ " INTEGER PRIMARY KEY,"
			+ UserGroup.KEY_COLUMN_USER_AA
			+ " TEXT," + //
			UserGroup.KEY_COLUMN_GROUPID + " TEXT," + //
			UserGroup.KEY_COLUMN_GROUPNAME + " TEXT)";
	public static final String DROP_TABLE = "DROP TABLE IF EXISTS "
			+ UserGroup.KEY_TABLE_NAME;
	public static final String KEY_TABLE_NAME = "dbusergroup";
	public static final String KEY_COLUMN_ID = "id";
	public static final String KEY_COLUMN_USER_AA = "aa_user_sn";
	public static final String KEY_COLUMN_GROUPID = "groupid";
	public static final String KEY_COLUMN_GROUPNAME = "groupname";

	private int id;
	private int aa_user_sn;
	private int groupid;
	private String groupname = null;
	private String roleType;

	public UserGroup() {
	}

	public UserGroup(int groupid, String groupname, int aa_user_sn) {
		this.groupid = groupid;
		this.groupname = groupname;
		this.aa_user_sn = aa_user_sn;
	}

	public String getRoleType() {
		return roleType;
	}

	public void setRoleType(String roleType) {
		this.roleType = roleType;
	}

	public int getGroupid() {
		return groupid;
	}

	public void setGroupid(int groupid) {
		this.groupid = groupid;
	}

	public String getGroupname() {
		return groupname;
	}

	public void setGroupname(String groupname) {
		this.groupname = groupname;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public int getAa_user_sn() {
		return aa_user_sn;
	}

	public void setAa_user_sn(int aa_user_sn) {
		this.aa_user_sn = aa_user_sn;
	}
}
