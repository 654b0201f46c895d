/*
 * Builds one notice from a reply item by copying ten text keys into fields; getters and setters
 * then read or change them.
 */
package com.aa100.teachers.model;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One notice / announcement, built from a reply item.
 */
public class MessageAnnouncement {

	private String id;//消息id
	private String typeId;//类型id
	private String title;//标题
	private String contentBreviary;//摘要
	private String aa_user_sn;//发布人账号ID
	private String time_created;//创建时间
	private String typeName;
	private String content;//内容
	private String userName;//发布人
	private String headURL;//头像地址

	/**
	 * Empty constructor for code that fills the fields through the setters.
	 */
	public MessageAnnouncement() {
		super();
	}

	// Same item keys as the notice list.
	public MessageAnnouncement(JSONObject item) throws JSONException {
		// Key names differ from field names: message_id goes to id, message_cat_id to typeId,
		// message_title to title, message_content to contentBreviary, typename to typeName and
		// username to userName. The full text comes from content.
		setId(item.getString("message_id"));
		setTypeId(item.getString("message_cat_id"));
		setTitle(item.getString("message_title"));
		setContentBreviary(item.getString("message_content"));
		setAa_user_sn(item.getString("aa_user_sn"));
		setTime_created(item.getString("time_created"));
		setTypeName(item.getString("typename"));
		setContent(item.getString("content"));
		setUserName(item.getString("username"));
		// This is the last of ten required keys. A key missing anywhere above throws JSONException
		// out of the constructor, so no half-filled object reaches the caller.
		setHeadURL(item.getString("headURL"));
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getTypeId() {
		return typeId;
	}

	public void setTypeId(String typeId) {
		this.typeId = typeId;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getContentBreviary() {
		return contentBreviary;
	}

	public void setContentBreviary(String contentBreviary) {
		this.contentBreviary = contentBreviary;
	}

	public void setAa_user_sn(String aa_user_sn) {
		this.aa_user_sn = aa_user_sn;
	}

	public String getTime_created() {
		return time_created;
	}

	public void setTime_created(String time_created) {
		this.time_created = time_created;
	}

	public String getTypeName() {
		return typeName;
	}

	public void setTypeName(String typeName) {
		this.typeName = typeName;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getHeadURL() {
		return headURL;
	}

	public void setHeadURL(String headURL) {
		this.headURL = headURL;
	}
}
