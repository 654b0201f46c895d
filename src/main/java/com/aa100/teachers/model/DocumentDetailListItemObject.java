/*
 * Holds one circulation step of a document and is filled by Gson through reflection, as there are
 * no setters or constructors. Renaming a field breaks its mapping to the JSON key.
 */
package com.aa100.teachers.model;

/**
 * One user of a document's circulation flow; field names are the JSON keys (read by Gson).
 */
public class DocumentDetailListItemObject {

	//流转人姓名
	private String username;
	//流转人头像
	private String thumb;
	//审批状态
	private String check_status;
	//审批状态(字符)
	private String check_status_text;
	//回复内容
	private String reply_content;

	public String getUsername() {
		return username;
	}

	public String getThumb() {
		return thumb;
	}

	public String getCheck_status() {
		return check_status;
	}

	public String getCheck_status_text() {
		return check_status_text;
	}

	public String getReply_content() {
		return reply_content;
	}
}
