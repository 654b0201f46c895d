/*
 * Serializable entry for one shared post, filled from an OAJSONObject response wrapper. All
 * values, counts included, are kept as strings exactly as read, except contentURL, which is
 * flattened from array-like text. position has accessors but the JSON constructor never sets it,
 * so it stays null unless set later. constructList builds one bean per array element and drops
 * elements that raise JSONException.
 */
package com.aa100.teachers.model;

import com.aa100.teachers.json.OAJSONObject;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;

public class ShareBean implements Serializable {

	/**
	 * Fixed explicitly, so Java serialization does not derive the class version from its current
	 * shape.
	 */
	private static final long serialVersionUID = -3104284003869659480L;
	private String aa_user_sn;// 老师ID
	private String name;// 老师姓名
	private String position;// 职务
	private String headURL;// 老师头像
	private String msgId; // 消息唯一标识，用于操作点赞、评论等操作
	private String dateTime;// "最新操作时间"
	private String shareType;// "分享类型",
	private String content;// "分享文本",
	private String contentURL;// "分享图片"
	private String relayNum;// "转发数"
	private String discussNum;// "评论数"
	private String title;// 标题
	private String conMsg;// 内容
	private String likedNum;// 点赞人数
	private String lidedStatus;// 点赞状态
	
	
	
	public String getPosition() {
		return position;
	}

	public void setPosition(String position) {
		this.position = position;
	}

	public String getAa_user_sn() {
		return aa_user_sn;
	}

	public void setAa_user_sn(String aa_user_sn) {
		this.aa_user_sn = aa_user_sn;
	}

	public String getLikedNum() {
		return likedNum;
	}

	public void setLikedNum(String likedNum) {
		this.likedNum = likedNum;
	}

	public String getLidedStatus() {
		return lidedStatus;
	}

	public void setLidedStatus(String lidedStatus) {
		this.lidedStatus = lidedStatus;
	}

	public String getConMsg() {
		return conMsg;
	}

	public void setConMsg(String conMsg) {
		this.conMsg = conMsg;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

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

	public String getContentURL() {
		return contentURL;
	}

	public void setContentURL(String contentURL) {
		this.contentURL = contentURL;
	}

	public String getRelayNum() {
		return relayNum;
	}

	public void setRelayNum(String relayNum) {
		this.relayNum = relayNum;
	}

	public String getDiscussNum() {
		return discussNum;
	}

	public void setDiscussNum(String discussNum) {
		this.discussNum = discussNum;
	}

	/**
	 * Reads fourteen keys; note the key "conmsg" is lowercase while the field is conMsg, and no
	 * key is read for position.
	 */
	public ShareBean(OAJSONObject result) {
		setName(result.getString("name"));
		setHeadURL(result.getString("headURL"));
		setMsgId(result.getString("msgId"));
		setDateTime(result.getString("dateTime"));
		setShareType(result.getString("shareType"));
		setContent(result.getString("content"));
		// Strips brackets and double quotes from the text, so ["a.jpg","b.jpg"] becomes
		// a.jpg,b.jpg; replaceAll treats its pattern as a regex, but a quote has no special
		// meaning there.
		setContentURL(result.getString("contentURL").replace("[", "").replace("]", "").replaceAll("\"", ""));
		setRelayNum(result.getString("relayNum"));
		setDiscussNum(result.getString("discussNum"));
		setTitle(result.getString("title"));
		setConMsg(result.getString("conmsg"));
		setLikedNum(result.getString("likedNum"));
		setLidedStatus(result.getString("lidedStatus"));
		setAa_user_sn(result.getString("aa_user_sn"));
		
	}
	
	/**
	 * A JSONException from reading an element is printed and that element skipped, so the list can
	 * be shorter than the array; with three elements where the second is not an object, two beans
	 * are returned. Other exceptions are not caught.
	 */
	public static ArrayList<ShareBean> constructList(JSONArray list){
		int size = list.length();
		// Pre-sized to the array length, which is the most the list can hold.
		ArrayList<ShareBean> result=new ArrayList<ShareBean>(size);
		for (int i=0;i<size;i++){
			try {
				ShareBean bean=new ShareBean(new OAJSONObject(list.getJSONObject(i)));
				result.add(bean);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return result;
		
	}

}
