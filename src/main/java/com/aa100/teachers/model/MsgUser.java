/*
 * Holds one direct chat message between this user and a peer, with its direction and creation
 * time; getShowCreateTime formats that time for display.
 */
package com.aa100.teachers.model;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * One person-to-person chat message (table dbmsg): userid is this user, fromid the peer,
 * type "IN" or "OUT", createtime milliseconds as text.
 */
public class MsgUser implements Serializable {

	private static final long serialVersionUID = 1L;
	private int id;
	private String fromid;
	private String userid;
	private String msg;
	private String type;
	private String createtime;

	public MsgUser() {
		super();
	}

	/**
	 * Leaves id at 0 until setId is called.
	 */
	public MsgUser(String fromid, String userid, String msg, String type, String createtime) {
		this.fromid = fromid;
		this.userid = userid;
		this.msg = msg;
		this.type = type;
		this.createtime = createtime;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getFromid() {
		return fromid;
	}

	public void setFromid(String fromid) {
		this.fromid = fromid;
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

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getCreatetime() {
		return createtime;
	}

	public void setCreatetime(String createtime) {
		this.createtime = createtime;
	}

	public String getShowCreateTime() {
		return showTime(createtime);
	}

	// Milliseconds as text to "yyyy-MM-dd HH:mm"; anything else is shown as it is.
	static String showTime(String createtime) {
		try {
			// Builds a new formatter on each call, using the device's default time zone and
			// locale, so no SimpleDateFormat is shared between threads. Seconds and milliseconds
			// are dropped.
			return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(Long.parseLong(createtime)));
		} catch (NumberFormatException e) {
			// Reached when createtime is null or not a whole number, since Long.parseLong throws
			// NumberFormatException for both; for example, "abc" comes back as "abc".
			return createtime;
		}
	}
}
