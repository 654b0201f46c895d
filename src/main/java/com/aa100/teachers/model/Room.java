/*
 * Carries one chat room's numeric id and name, built empty and then filled field by field through
 * setters.
 */
package com.aa100.teachers.model;

import java.io.Serializable;

/**
 * A chat room (table dbroom).
 */
public class Room implements Serializable {

	private static final long serialVersionUID = 1L;
	/**
	 * Row id, kept apart from roomid, which is the room's own number.
	 */
	private int id;
	private int roomid;
	private String roomname;

	public Room() {
		super();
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

	public String getRoomname() {
		return roomname;
	}

	public void setRoomname(String roomname) {
		this.roomname = roomname;
	}
}
