/*
 * Holds one group chat message with its room, sender, text and creation time in milliseconds as
 * text; getShowCreateTime turns that time into a display string.
 */
package com.aa100.teachers.model;

import java.io.Serializable;

/**
 * One group chat message (table dbmsgroom): userid is the sender, createtime milliseconds as text.
 */
public class MsgRoom implements Serializable {

	private static final long serialVersionUID = 1L;
	private int id;
	private int roomid;
	private String userid;
	private String msg;
	private String createtime;

	public MsgRoom() {
		super();
	}

	/**
	 * Leaves id at 0 until setId is called.
	 */
	public MsgRoom(int roomid, String userid, String msg, String createtime) {
		this.roomid = roomid;
		this.userid = userid;
		this.msg = msg;
		this.createtime = createtime;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public int getRoomid() {
		return roomid;
	}

	public void setRoomid(int roomid) {
		this.roomid = roomid;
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

	public String getCreatetime() {
		return createtime;
	}

	public void setCreatetime(String createtime) {
		this.createtime = createtime;
	}

	/**
	 * Delegates to MsgUser.showTime, so a createtime that is not a number is shown unchanged; for
	 * example, null stays null.
	 */
	public String getShowCreateTime() {
		return MsgUser.showTime(createtime);
	}
}
