/*
 * Parses an attendance result. Only when the base result code is "1" does it read resultInfo,
 * store doNum, and for each element of its list add a heading to titleList and the matching
 * AttendanceBean list to attList. The two lists stay aligned by index.
 */
package com.aa100.teachers.model;

import com.aa100.teachers.json.OAJSONObject;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class AttendanceShowBean extends BaseShowBean {

	private String doNum;
	public List<String> titleList = new ArrayList<String>();
	public List<ArrayList<AttendanceBean>> attList = new ArrayList<ArrayList<AttendanceBean>>();

	public String getDoNum() {
		return doNum;
	}

	public void setDoNum(String doNum) {
		this.doNum = doNum;
	}

	public AttendanceShowBean(OAJSONObject result) {
		super(result);
		// Any other result code leaves doNum null and both lists empty.
		if ("1".equals(this.getResultCode())) {
			OAJSONObject resultInfo = result.getJSONObject("resultInfo");
			this.setDoNum(resultInfo.getString("doNum")); // 未处理消息
			JSONArray lieList = resultInfo.getJSONArray("list");
			// A missing list gives null from OAJSONObject, so the loop is skipped and both lists
			// stay empty.
			if (lieList != null) {
				for (int j = 0; j < lieList.length(); j++) {
					ArrayList<String> cbList = new ArrayList<String>();
					OAJSONObject lieObject = new OAJSONObject(
							(JSONObject) lieList.opt(j));
					String title = lieObject.getString("title");
					String name = lieObject.getString("class_name");
					// class_name comes first, then one space, then title; for example, "A" and "B"
					// give "A B".
					titleList.add(name+" "+title);
					JSONArray detailList = lieObject.getJSONArray("detail");
					// An AppException from a bad detail item escapes constructAttendanceType and
					// ends this constructor too.
					ArrayList<AttendanceBean> constructAttendanceType = AttendanceBean
							.constructAttendanceType(detailList);
					this.attList.add(constructAttendanceType);
				}
			}

		}

	}
}
