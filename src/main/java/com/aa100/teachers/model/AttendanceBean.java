/*
 * Holds one student's attendance record, built from a JSON object, and the parents listed under
 * "plist". Scalar fields come through OAJSONObject.getString, so a missing key gives "" rather
 * than an error. The plist loop uses org.json directly, where a missing key throws. reason,
 * attendance_type_id, total and attendance_type_name are filled only by setters and stay null
 * after JSON parsing.
 */
package com.aa100.teachers.model;

import com.aa100.teachers.execption.AppException;
import com.aa100.teachers.json.OAJSONObject;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AttendanceBean extends BaseShowBean implements Serializable {

	/**
	 * A fixed id, so serialized instances stay readable while the field layout is compatible.
	 */
	private static final long serialVersionUID = -8384699106643685212L;
	private String name; // 学生姓名
	private String type; // 出席状态
	private String date; // 记录时间
	private String call; // 是否短信接收到的通知（1是；0否）
	private String paa; // 考勤通知家长形式 0:短信；1:通讯录；2:微信；3:阿啊
	private String mobile; // 家长电话
	private String reason; // 请假原因
	private String attendance_type_id; // 考勤类型
	private String total; // 展示考勤类型的总数目
	private String attendance_type_name; // 考勤类型的名字

	public String getHeadURL() {
		return headURL;
	}

	public void setHeadURL(String headURL) {
		this.headURL = headURL;
	}

	private String headURL;// 头像URL
	private List<ParentsInfo> parentsInfoList;

	public String getType() {
		return type;
	}

	public List<ParentsInfo> getParentsInfoList() {
		return parentsInfoList;
	}

	public void setParentsInfoList(List<ParentsInfo> parentsInfoList) {
		this.parentsInfoList = parentsInfoList;
	}

	public void setType(String type) {
		this.type = type;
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

	public String getReason() {
		return reason;
	}

	public void setReason(String reason) {
		this.reason = reason;
	}

	public String getCall() {
		return call;
	}

	public void setCall(String call) {
		this.call = call;
	}

	public String getPaa() {
		return paa;
	}

	public void setPaa(String paa) {
		this.paa = paa;
	}

	public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public String getAttendance_type_id() {
		return attendance_type_id;
	}

	public void setAttendance_type_id(String attendance_type_id) {
		this.attendance_type_id = attendance_type_id;
	}

	public String getTotal() {
		return total;
	}

	public void setTotal(String total) {
		this.total = total;
	}

	public String getAttendance_type_name() {
		return attendance_type_name;
	}

	public void setAttendance_type_name(String attendance_type_name) {
		this.attendance_type_name = attendance_type_name;
	}

	public AttendanceBean(OAJSONObject result) {
		super(result);
		// Any exception in the block is rethrown as AppException. Because the constructor declares
		// no throws, AppException must be unchecked.
		try {
			this.setType(result.getString("type"));
			this.setName(result.getString("name"));
			this.setDate(result.getString("date"));
			this.setCall(result.getString("call"));
			this.setPaa(result.getString("paa"));
			this.setMobile(result.getString("mobile"));
			this.setHeadURL(result.getString("headURL"));
			// plist is required: a missing key gives null here, and length then throws, which ends
			// in AppException.
			JSONArray array = result.getJSONArray("plist");
			List<ParentsInfo> _parentsInfoList = new ArrayList<ParentsInfo>();
			for (int i = 0; i < array.length(); i++) {
				// Each parent entry must have type, name and mobile; org.json getString throws
				// when any of them is missing.
				JSONObject object = array.getJSONObject(i);
				String _type = object.getString("type");
				String _name = object.getString("name");
				String _mobile = object.getString("mobile");
				ParentsInfo parentsInfo = new ParentsInfo();
				parentsInfo.setType(_type);
				parentsInfo.setName(_name);
				parentsInfo.setMobile(_mobile);
				_parentsInfoList.add(parentsInfo);
			}
			this.setParentsInfoList(_parentsInfoList);
		} catch (Exception e) {
			throw new AppException(e.getMessage());
		}
	}
	
	/**
	 * Only a JSONException from reading an element is caught, and that element is skipped. An
	 * AppException from the bean constructor is unchecked, escapes the loop and ends the whole
	 * call.
	 */
	public static ArrayList<AttendanceBean> constructAttendanceType(JSONArray list) {

		int size = list.length();
		// Sized for every element, though the result holds fewer items when elements are skipped.
		ArrayList<AttendanceBean> chatMessageList = new ArrayList<AttendanceBean>(size);

		for (int i = 0; i < size; i++) {

			try {
				OAJSONObject item = new OAJSONObject(list.getJSONObject(i));
				chatMessageList.add(new AttendanceBean(item));
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

		return chatMessageList;
	}

}
