/*
 * Turns one message record from an org.json object into string fields, with the creation time
 * converted from seconds into a formatted date. constructChild turns a JSON array into a list of
 * these records. The JSON constructor reads the keys in a fixed order. Any failure is rethrown as
 * an AppException that carries only the original message. The no-argument constructor leaves every
 * field null for callers that fill the object through setters.
 */
package com.aa100.teachers.model;

import com.aa100.teachers.execption.AppException;
import com.aa100.teachers.utils.FormatUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MessageSystem {

	private String message_id;//消息id
	private String message_cat_id;
	private String message_title;//标题
	private String message_content;//内容
	private String aa_user_sn;//发布人账号ID
	private String pub_type;//对象类型
	private String time_created;//创建时间
	private String typename;
	private String subjectname;
	private String reply;
	private String rcomment;//评论
	
	public String getMessage_id() {
		return message_id;
	}
	public void setMessage_id(String message_id) {
		this.message_id = message_id;
	}
	public String getMessage_cat_id() {
		return message_cat_id;
	}
	public void setMessage_cat_id(String message_cat_id) {
		this.message_cat_id = message_cat_id;
	}
	public String getMessage_title() {
		return message_title;
	}
	public void setMessage_title(String message_title) {
		this.message_title = message_title;
	}
	public String getMessage_content() {
		return message_content;
	}
	public void setMessage_content(String message_content) {
		this.message_content = message_content;
	}
	public String getAa_user_sn() {
		return aa_user_sn;
	}
	public void setAa_user_sn(String aa_user_sn) {
		this.aa_user_sn = aa_user_sn;
	}
	public String getPub_type() {
		return pub_type;
	}
	public void setPub_type(String pub_type) {
		this.pub_type = pub_type;
	}
	public String getTime_created() {
		return time_created;
	}
	public void setTime_created(String time_created) {
		this.time_created = time_created;
	}
	public String getTypename() {
		return typename;
	}
	public void setTypename(String typename) {
		this.typename = typename;
	}
	public String getSubjectname() {
		return subjectname;
	}
	public void setSubjectname(String subjectname) {
		this.subjectname = subjectname;
	}
	public String getReply() {
		return reply;
	}
	public void setReply(String reply) {
		this.reply = reply;
	}
	public String getRcomment() {
		return rcomment;
	}
	public void setRcomment(String rcomment) {
		this.rcomment = rcomment;
	}
	
	public MessageSystem() {
		super();
	}
	
	/**
	 * Each getString needs its key present. The first lookup or parse that throws stops the
	 * remaining steps, and no half-filled object reaches the caller.
	 */
	public MessageSystem(JSONObject result) throws AppException{
		try {
			setMessage_id(result.getString("message_id"));
			setMessage_cat_id(result.getString("message_cat_id"));
			setMessage_title(result.getString("message_title"));
			setMessage_content(result.getString("message_content"));
			setAa_user_sn(result.getString("aa_user_sn"));
			setPub_type(result.getString("pub_type"));
			// Zero or absent time_created falls back to the current time, so the shown date is
			// never empty. The value is in seconds, scaled to milliseconds as in the attendance
			// and score models.
			if (result.getString("time_created")!=null&&!"0".equals(result.getString("time_created"))) {
				// Example: "1400000000" becomes 1400000000000 milliseconds. The multiplier is a
				// long literal, so the product cannot overflow int. A non-numeric value makes
				// parseLong throw, and the catch below wraps that exception.
				long time = Long.parseLong(result.getString("time_created")) * 1000L;
				setTime_created(FormatUtil.formateDate3(time));
			}else{
				setTime_created(FormatUtil.formateDate3(System.currentTimeMillis()));
			}
			setTypename(result.getString("typename"));
			setSubjectname(result.getString("subjectname"));
			setReply(result.getString("reply"));
			setRcomment(result.getString("rcomment"));
			
		} catch (Exception e) {
			throw new AppException(e.getMessage());
		}
	}

	/**
	 * Static, so no instance is needed. The result keeps array order and an empty array gives an
	 * empty list. Any bad element aborts the whole list.
	 */
	public static List<MessageSystem> constructChild(JSONArray list) throws AppException,
			JSONException {
		int size = list.length();
		List<MessageSystem> result = new ArrayList<MessageSystem>(size);
		for (int i = 0; i < size; i++) {
			result.add(new MessageSystem(list.getJSONObject(i)));
		}
		return result;
	}
	
}
