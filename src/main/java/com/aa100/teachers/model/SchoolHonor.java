/*
 * Holds one honour record of four strings, either set one by one or read from a JSONObject. The
 * JSON constructor requires the keys honour_id, honour_name, honour_icon and honour_desc.
 * constructSchoolHonor turns a JSONArray of such objects into a list by calling that constructor
 * for each element. Because it is an instance method, it needs an existing object, such as one
 * from the no-arg constructor, though it never reads that object's fields.
 */
package com.aa100.teachers.model;

import com.aa100.teachers.execption.AppException;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SchoolHonor {

	private String honour_id;
	private String honour_name;
	private String honour_icon;
	private String honour_desc;

	public SchoolHonor() {
	}

	/**
	 * 荣誉id
	 * 
	 * @return the honour_id 荣誉id
	 */
	public String getHonour_id() {
		return honour_id;
	}

	/**
	 * 荣誉id
	 * 
	 * @param honour_id
	 *            荣誉id
	 */
	public void setHonour_id(String honour_id) {
		this.honour_id = honour_id;
	}

	/**
	 * 荣誉名称
	 * 
	 * @return the honour_name 荣誉名称
	 */
	public String getHonour_name() {
		return honour_name;
	}

	/**
	 * 荣誉名称
	 * 
	 * @param honour_name
	 *            荣誉名称
	 */
	public void setHonour_name(String honour_name) {
		this.honour_name = honour_name;
	}

	/**
	 * 荣誉图标
	 * 
	 * @return the honour_icon 荣誉图标
	 */
	public String getHonour_icon() {
		return honour_icon;
	}

	/**
	 * 荣誉图标
	 * 
	 * @param honour_icon
	 *            荣誉图标
	 */
	public void setHonour_icon(String honour_icon) {
		this.honour_icon = honour_icon;
	}

	/**
	 * 荣誉描述
	 * 
	 * @return the honour_desc 荣誉描述
	 */
	public String getHonour_desc() {
		return honour_desc;
	}

	/**
	 * 荣誉描述
	 * 
	 * @param honour_desc
	 *            荣誉描述
	 */
	public void setHonour_desc(String honour_desc) {
		this.honour_desc = honour_desc;
	}

	/**
	 * A missing key, or a null argument, raises an exception that is rethrown as AppException
	 * carrying only the original message, not the original exception as cause.
	 */
	public SchoolHonor(JSONObject result) throws AppException {
		try {
			setHonour_id(result.getString("honour_id"));
			setHonour_name(result.getString("honour_name"));
			setHonour_icon(result.getString("honour_icon"));
			setHonour_desc(result.getString("honour_desc"));
		} catch (Exception e) {
			throw new AppException(e.getMessage());
		}
	}

	/**
	 * Stops at the first element that fails: getJSONObject throws JSONException if an element is
	 * not an object, and a bad object throws AppException, so no partial list is returned. An
	 * empty array yields an empty list.
	 */
	public List<SchoolHonor> constructSchoolHonor(JSONArray list) throws AppException, JSONException {
		int size = list.length();
		List<SchoolHonor> result = new ArrayList<SchoolHonor>(size);
		for (int i = 0; i < size; ++i) {
			result.add(new SchoolHonor(list.getJSONObject(i)));
		}
		return result;
	}
}
