/*
 * Turns JSON records into attendance-type objects that hold an id, a name and a total, all as
 * strings. The JSON constructor fills one object from three keys, and constructAttendanceType maps
 * an array to a list by calling that constructor once per element.
 */
package com.aa100.teachers.model;

import com.aa100.teachers.execption.AppException;
import com.aa100.teachers.json.JSONArray;
import com.aa100.teachers.json.JSONException;
import com.aa100.teachers.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class AttendanceType {

	private String attendance_type_id;
	private String attendance_type_name;
	private String total;

	public AttendanceType() {
		super();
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

	/**
	 * Reads the three keys in order. Any exception raised while reading them is rethrown as an
	 * AppException that carries only the original message, so the cause's type and stack trace are
	 * lost.
	 */
	public AttendanceType(JSONObject result)throws AppException {
		try {
			this.setAttendance_type_id(result.getString("attendance_type_id"));
			this.setAttendance_type_name(result.getString("attendance_type_name"));
			this.setTotal(result.getString("total"));
		} catch (Exception e) {
			throw new AppException(e.getMessage());
		}
	}

	/**
	 * Reads no instance state, so any instance can call it. An exception from any element ends the
	 * loop and propagates with no partial list. Element i becomes list entry i, and an empty array
	 * gives an empty list.
	 */
	public List<AttendanceType> constructAttendanceType(JSONArray list) throws AppException, JSONException {
		int size = list.length();
		List<AttendanceType> result = new ArrayList<AttendanceType>(size);
		for (int i = 0; i < size; i++) {
			result.add(new AttendanceType(list.getJSONObject(i)));
		}

		return result;
	}
}
