/*
 * Holds one row of the recent-conversation list and is passed between screens as a Serializable
 * object. It is built either empty and filled by setters, or through the six-value constructor.
 * The display name is never part of the constructor and stays null until setName is called.
 */
package com.aa100.teachers.model;

import java.io.Serializable;

/**
 * A recent conversation (table dbnew_contact): userroomid is the peer or room id, userid this
 * user, nums the unread count, type 1 person or 2 room; name is filled when listing.
 */
public class NewContact implements Serializable {

	private static final long serialVersionUID = 1L;
	private int id;
	private String userroomid;
	private String userid;
	private String msg;
	private int nums;
	private String createtime;
	private int type;
	private String name;

	public NewContact() {
		super();
	}

	/**
	 * Takes every stored column except id and name, so a new object has id 0 until the row id is
	 * set, and no name until the list fills it; nums is stored as given, with no bound check.
	 */
	public NewContact(String userroomid, String userid, String msg, int nums, String createtime, int type) {
		this.userroomid = userroomid;
		this.userid = userid;
		this.msg = msg;
		this.nums = nums;
		this.createtime = createtime;
		this.type = type;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getUserroomid() {
		return userroomid;
	}

	public void setUserroomid(String userroomid) {
		this.userroomid = userroomid;
	}

	public String getUserid() {
		return userid;
	}

	public void setUserid(String userid) {
		this.userid = userid;
	}

	public String getMsg() {
		return msg;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}

	public int getNums() {
		return nums;
	}

	public void setNums(int nums) {
		this.nums = nums;
	}

	public String getCreatetime() {
		return createtime;
	}

	public void setCreatetime(String createtime) {
		this.createtime = createtime;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}
}
