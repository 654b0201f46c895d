/*
 * Holds a friend's id and two integer status values; UserFriend keeps one as its online state.
 */
package com.aa100.teachers.model;

import java.io.Serializable;

public class UserLineData implements Serializable {

	private int friendAa;
	private int onlineAtatus;
	private int lineAtatus;

	public UserLineData() {
	}

	/**
	 * Arguments come as (friendAa, lineAtatus, onlineAtatus), not in field order, so callers must
	 * pass lineAtatus second.
	 */
	public UserLineData(int friendAa, int lineAtatus, int onlineAtatus) {
		this.friendAa = friendAa;
		this.onlineAtatus = onlineAtatus;
		this.lineAtatus = lineAtatus;
	}

	public int getFriendAa() {
		return friendAa;
	}

	public void setFriendAa(int friendAa) {
		this.friendAa = friendAa;
	}

	public int getOnlineAtatus() {
		return onlineAtatus;
	}

	public void setOnlineAtatus(int onlineAtatus) {
		this.onlineAtatus = onlineAtatus;
	}

	public int getLineAtatus() {
		return lineAtatus;
	}

	public void setLineAtatus(int lineAtatus) {
		this.lineAtatus = lineAtatus;
	}

}
