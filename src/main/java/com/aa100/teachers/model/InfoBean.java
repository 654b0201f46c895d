/*
 * Turns an array of remark items into InfoBean objects whose public desc and aa fields are set
 * directly.
 */
package com.aa100.teachers.model;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A friend's remark (desc) for the user with AA number aa.
 */
public class InfoBean {

	public String desc;
	public String aa;

	public static List<InfoBean> constructList(JSONArray list) throws JSONException {
		int size = list.length();
		List<InfoBean> result = new ArrayList<InfoBean>(size);
		// Both keys are required; a missing one throws JSONException and the whole list fails.
		for (int i = 0; i < size; i++) {
			JSONObject item = list.getJSONObject(i);
			InfoBean info = new InfoBean();
			info.desc = item.getString("desc");
			info.aa = item.getString("aa");
			result.add(info);
		}
		return result;
	}
}
