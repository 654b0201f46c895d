/*
 * Carries one pushed message's id, title and text; it is Serializable so it can travel in an
 * Intent, with a fixed serialVersionUID so both ends agree.
 */
package com.aa100.teachers.model;

import java.io.Serializable;

/**
 * One pushed message shown as a notification; travels in the "push" Intent extra.
 */
public class MessagePush implements Serializable {

	private static final long serialVersionUID = 1L;
	private String message_id;//消息id
	private String message_title;//标题
	private String message_content;//内容

	public void setMessage_id(String message_id) {
		this.message_id = message_id;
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
}
