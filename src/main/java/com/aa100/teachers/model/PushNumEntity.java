/*
 * Holds four string values named for notice, attend, doc and contact numbers, with plain getters
 * and setters; nothing here parses, converts or checks them, so each stays null until set.
 */
package com.aa100.teachers.model;

public class PushNumEntity {
	private String noticeNum;
	private String attendNum;
	private String docNum;
	private String contactNum;
	public String getNoticeNum() {
		return noticeNum;
	}
	public void setNoticeNum(String noticeNum) {
		this.noticeNum = noticeNum;
	}
	public String getAttendNum() {
		return attendNum;
	}
	public void setAttendNum(String attendNum) {
		this.attendNum = attendNum;
	}
	
	public String getDocNum() {
		return docNum;
	}
	public void setDocNum(String docNum) {
		this.docNum = docNum;
	}
	
	public String getContactNum() {
		return contactNum;
	}
	public void setContactNum(String contactNum) {
		this.contactNum = contactNum;
	}
}
