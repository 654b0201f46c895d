/*
 * Groups teachers under titles from a response whose resultCode is "1". Each entry of
 * resultInfo.list adds its title to titleList, and adds its detail array, converted by
 * TeacherBean.constructList, to teaList at the same index. For any other code, or a null list,
 * both lists stay empty.
 */
package com.aa100.teachers.model;

import com.aa100.teachers.json.OAJSONObject;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class TeacherShowBean extends BaseShowBean {

	// 1,标题
	public List<String> titleList = new ArrayList<String>();

	// 2，详情
	public List<ArrayList<TeacherBean>> teaList = new ArrayList<ArrayList<TeacherBean>>();

	public TeacherShowBean(OAJSONObject result) {
		super(result);
		// 给各个字段赋值
		if ("1".equals(getResultCode())) {
			OAJSONObject resultInfo = result.getJSONObject("resultInfo");
			JSONArray list = resultInfo.getJSONArray("list");
			
			if (null != list) {
				for (int i = 0; i < list.length(); i++) {
					ArrayList<TeacherBean> cbList = new ArrayList<TeacherBean>();
					OAJSONObject lieObject = new OAJSONObject(
							(JSONObject) list.opt(i));
					// Title and teacher list are appended in the same iteration, which keeps the
					// two lists index-aligned.
					String title = lieObject.getString("title");
					//key:title , value:{title:教学  ，detail：<老师列表>
					titleList.add(title);
					JSONArray detailList = lieObject.getJSONArray("detail");
					cbList = TeacherBean.constructList(detailList);
					//key:title , value:{title:教学  ，detail：<老师列表>
					teaList.add(cbList);
				}
			}
		}
	}

}
