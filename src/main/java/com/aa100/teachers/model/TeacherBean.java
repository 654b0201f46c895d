/*
 * Builds teacher records from JSON. constructList walks an array, wraps each element in
 * OAJSONObject and hands it to the constructor, which copies six keys (taa, subName, name,
 * tMobile, headURL, token) into fields. That path leaves content, date and isMotitor unset, and
 * within this class they are filled only through their setters. The class is Serializable, so
 * instances can be passed or stored whole.
 */
package com.aa100.teachers.model;

import com.aa100.teachers.json.OAJSONObject;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;

public class TeacherBean implements Serializable {

	/**
	 * The fixed serialVersionUID keeps already serialized instances readable after compatible
	 * edits to the class; changing it makes them unreadable.
	 */
	private static final long serialVersionUID = -998503447812312746L;
	private String token;
	private String name;//姓名
	private String subName;//学科名称
	private String content;//详情描述
	private String headURL;//头像地址
	private String date;
	private String taa;//id
	private String tMobile;
	private String isMotitor;
	
	public String getToken() {
		return token;
	}
	public void setToken(String token) {
		this.token = token;
	}
	public String getSubName() {
		return subName;
	}
	public void setSubName(String subName) {
		this.subName = subName;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getDate() {
		return date;
	}
	public void setDate(String date) {
		this.date = date;
	}
	public String getContent() {
		return content;
	}
	public void setContent(String content) {
		this.content = content;
	}
	
	public String getTaa() {
		return taa;
	}
	public void setTaa(String taa) {
		this.taa = taa;
	}
	
	public String gettMobile() {
		return tMobile;
	}
	public void settMobile(String tMobile) {
		this.tMobile = tMobile;
	}
	
	public String getIsMotitor() {
		return isMotitor;
	}
	public void setIsMotitor(String isMotitor) {
		this.isMotitor = isMotitor;
	}
	public TeacherBean(OAJSONObject oaJson) {
		this.setTaa(oaJson.getString("taa"));
		this.setSubName(oaJson.getString("subName"));
		this.setName(oaJson.getString("name"));
		this.settMobile(oaJson.getString("tMobile"));
		this.setHeadURL(oaJson.getString("headURL"));
		this.setToken(oaJson.getString("token"));
	}

	//构造list数组
	public static ArrayList<TeacherBean> constructList(JSONArray list) {
		int size = list.length();
		ArrayList<TeacherBean> result = new ArrayList<TeacherBean>();
		for (int i = 0; i < size; i++) {
			// An element that is not a JSON object makes getJSONObject throw. The catch prints the
			// trace and skips that element, so the result can be shorter than the input: three
			// elements with one bad gives two teachers.
			try {
				OAJSONObject oaJson = new OAJSONObject(list.getJSONObject(i));
				result.add(new TeacherBean(oaJson));
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return result;
	}
	
	public String getHeadURL() {
		return headURL;
	}
	public void setHeadURL(String headURL) {
		this.headURL = headURL;
	}
}
