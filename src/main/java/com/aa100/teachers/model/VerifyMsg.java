/*
 * Carries one friend request between the local table and the screens, and is Serializable so it
 * can be passed whole. It is built either empty and filled by setters, or through the eleven-value
 * constructor that sets every field at once. Status and read flag are plain ints with no range
 * check, so any value written is kept.
 */
package com.aa100.teachers.model;

import java.io.Serializable;

/**
 * A friend request (table verify_msg): msgStatus 0 new, 1 accepted, 2 ignored; time "yyyy-MM-dd".
 */
public class VerifyMsg implements Serializable {

	private static final long serialVersionUID = 1L;
	private int msgId;
	private String userId;
	private String friendId;
	private String friendName;
	private String groupId;
	private String imgUrl;
	private String time;
	private String msgText;
	private int msgStatus;
	/**
	 * Separate from msgStatus: marking a request read does not change whether it was accepted or
	 * ignored.
	 */
	private int isRead;
	private String msgRemarks;

	public VerifyMsg() {
		super();
	}

	/**
	 * Arguments follow field declaration order, so a row read column by column maps straight
	 * across; swapping two adjacent String arguments, such as friendId and friendName, still
	 * compiles.
	 */
	public VerifyMsg(int msgId, String userId, String friendId, String friendName, String groupId,
			String imgUrl, String time, String msgText, int msgStatus, int isRead, String msgRemarks) {
		this.msgId = msgId;
		this.userId = userId;
		this.friendId = friendId;
		this.friendName = friendName;
		this.groupId = groupId;
		this.imgUrl = imgUrl;
		this.time = time;
		this.msgText = msgText;
		this.msgStatus = msgStatus;
		this.isRead = isRead;
		this.msgRemarks = msgRemarks;
	}

	public int getMsgId() {
		return msgId;
	}

	public void setMsgId(int msgId) {
		this.msgId = msgId;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getFriendId() {
		return friendId;
	}

	public void setFriendId(String friendId) {
		this.friendId = friendId;
	}

	public String getFriendName() {
		return friendName;
	}

	public void setFriendName(String friendName) {
		this.friendName = friendName;
	}

	public String getGroupId() {
		return groupId;
	}

	public void setGroupId(String groupId) {
		this.groupId = groupId;
	}

	public String getImgUrl() {
		return imgUrl;
	}

	public void setImgUrl(String imgUrl) {
		this.imgUrl = imgUrl;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public String getMsgText() {
		return msgText;
	}

	public void setMsgText(String msgText) {
		this.msgText = msgText;
	}

	public int getMsgStatus() {
		return msgStatus;
	}

	public void setMsgStatus(int msgStatus) {
		this.msgStatus = msgStatus;
	}

	public int getIsRead() {
		return isRead;
	}

	public void setIsRead(int isRead) {
		this.isRead = isRead;
	}

	public String getMsgRemarks() {
		return msgRemarks;
	}

	public void setMsgRemarks(String msgRemarks) {
		this.msgRemarks = msgRemarks;
	}
}
