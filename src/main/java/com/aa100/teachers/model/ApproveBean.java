/*
 * Turns an array of leave requests from a reply into beans, one per item, keeping each field as
 * the server's text.
 */
package com.aa100.teachers.model;

import com.aa100.teachers.json.OAJSONObject;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * One leave request waiting for approval; status "0" pending, "1" agreed, "2" refused.
 */
public class ApproveBean {

	private String approveId;
	private String name;//学生姓名
	private String reason;//请假原因
	private String time;
	private String headURL;//头像地址
	private String status;

	/**
	 * Reads six keys through OAJSONObject; status is kept as text and not converted to a number.
	 */
	public ApproveBean(OAJSONObject oaJson) {
		approveId = oaJson.getString("approveId");
		name = oaJson.getString("name");
		reason = oaJson.getString("reason");
		time = oaJson.getString("time");
		headURL = oaJson.getString("headURL");
		status = oaJson.getString("status");
	}

	/**
	 * Keeps the array's order and sizes the list up front. An empty array gives an empty list, and
	 * an item that is not an object throws JSONException from getJSONObject.
	 */
	public static ArrayList<ApproveBean> constructList(JSONArray list) throws JSONException {
		int size = list.length();
		ArrayList<ApproveBean> result = new ArrayList<ApproveBean>(size);
		for (int i = 0; i < size; i++) {
			result.add(new ApproveBean(new OAJSONObject(list.getJSONObject(i))));
		}
		return result;
	}

	public String getApproveId() {
		return approveId;
	}

	public String getName() {
		return name;
	}

	public String getReason() {
		return reason;
	}

	public String getTime() {
		return time;
	}

	public String getHeadURL() {
		return headURL;
	}

	public String getStatus() {
		return status;
	}
}
