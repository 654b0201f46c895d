/*
 * Builds the evaluations list from an org.json array, using the setters inherited from
 * TeacherEvaluateBean.
 */
package com.aa100.teachers.model;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * An evaluation of the timeline reply ("evaluate"); same item keys as the teacher comments.
 */
public class EvaluateBean extends TeacherEvaluateBean {

	public static List<EvaluateBean> constructList(JSONArray list) throws JSONException {
		int size = list.length();
		List<EvaluateBean> result = new ArrayList<EvaluateBean>(size);
		// Each item must have content, headURL, name and time; one missing key throws
		// JSONException and no list is returned. The list keeps the array's order.
		for (int i = 0; i < size; i++) {
			JSONObject item = list.getJSONObject(i);
			EvaluateBean bean = new EvaluateBean();
			bean.setContent(item.getString("content"));
			bean.setHeadUrl(item.getString("headURL"));
			bean.setName(item.getString("name"));
			bean.setTime(item.getString("time"));
			result.add(bean);
		}
		return result;
	}
}
