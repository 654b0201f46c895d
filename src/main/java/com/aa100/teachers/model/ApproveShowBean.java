/*
 * Turns an approval result into three parallel lists with one entry per element of "list": the
 * result's time, that element's class_name, and the ApproveBean list built from its "leavel"
 * array. Index i in each list refers to the same class.
 */
package com.aa100.teachers.model;

import com.aa100.teachers.json.OAJSONObject;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ApproveShowBean extends BaseShowBean {

	public List<String> timeList = new ArrayList<String>();
	public List<String> titleList = new ArrayList<String>();
	public ArrayList<ArrayList<ApproveBean>> approveList = new ArrayList<ArrayList<ApproveBean>>();
	public String resultCode; 
	
	
	public ApproveShowBean() {
		super();
	}

	public ApproveShowBean(OAJSONObject result)
			throws JSONException {
		JSONArray list = result.getJSONArray("list");
		String time = result.getString("time");
		int size = list.length();
		for (int i = 0; i < size; i++) {
			JSONObject objectItem = list.getJSONObject(i);
			String className = objectItem.getString("class_name");
			// The same time is added once per class so that timeList stays as long as titleList
			// and approveList.
			this.timeList.add(time);
			this.titleList.add(className);
			JSONArray detailList = objectItem.getJSONArray("leavel");
			ArrayList<ApproveBean> constructAttendanceType = ApproveBean.constructList(detailList);
			this.approveList.add(constructAttendanceType);

		}
	}

}
