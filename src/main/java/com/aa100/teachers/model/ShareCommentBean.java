/*
 * One comment entry on a shared post, extending BaseShowBean and holding six strings read from an
 * OAJSONObject. The JSON constructor hands the whole object to BaseShowBean first, then reads its
 * own keys. parse builds one bean per array element and skips elements that raise JSONException,
 * in the same way ShareBean.constructList does.
 */
package com.aa100.teachers.model;

import com.aa100.teachers.json.OAJSONObject;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;

public class ShareCommentBean extends BaseShowBean implements Serializable{

	private static final long serialVersionUID = -3037626538149139538L;
	private String name;// 老师姓名
	private String headURL;// 老师头像
	private String msgId; // 消息唯一标识，用于操作点赞、评论等操作
	private String dateTime;// "最新操作时间"
	private String shareType;// "分享类型",
	private String content;// "分享文本",
	
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getHeadURL() {
		return headURL;
	}
	public void setHeadURL(String headURL) {
		this.headURL = headURL;
	}
	public String getMsgId() {
		return msgId;
	}
	public void setMsgId(String msgId) {
		this.msgId = msgId;
	}
	public String getDateTime() {
		return dateTime;
	}
	public void setDateTime(String dateTime) {
		this.dateTime = dateTime;
	}
	public String getShareType() {
		return shareType;
	}
	public void setShareType(String shareType) {
		this.shareType = shareType;
	}
	public String getContent() {
		return content;
	}
	public void setContent(String content) {
		this.content = content;
	}
	
	public ShareCommentBean() {
		super();
	}
	/**
	 * The same object goes to BaseShowBean before the six keys content, dateTime, headURL, msgId,
	 * name and shareType are read; no result code is checked here.
	 */
	public ShareCommentBean(OAJSONObject result) {
		 super(result);
		setContent(result.getString("content"));
		setDateTime(result.getString("dateTime"));
		setHeadURL(result.getString("headURL"));
		setMsgId(result.getString("msgId"));
		setName(result.getString("name"));
		setShareType(result.getString("shareType"));
	}
	
	/**
	 * Returns a list no longer than the array; an element that is not an object is printed and
	 * left out, and an empty array gives an empty list.
	 */
	public static ArrayList<ShareCommentBean> parse(JSONArray list) {
		int size = list.length();
		ArrayList<ShareCommentBean> result = new ArrayList<ShareCommentBean>(size);
		for (int i = 0; i < size; i++) {
			try {
				ShareCommentBean bean = new ShareCommentBean(new OAJSONObject(list.getJSONObject(i)));
				result.add(bean);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return result;
	}
	
	
	
}
