/*
 * Parses a student list response into a map from group title to students, but only when the result
 * code is "1". Each element of resultInfo.list supplies a title and a detail array, which
 * StudentBean.constructList turns into beans with the argument "1". allClass is read from the
 * top-level object, not from resultInfo. Being a HashMap, the result keeps no group order.
 */
package com.aa100.teachers.model;

import com.aa100.teachers.json.OAJSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class StudentListBean extends BaseShowBean {

	public Map<String,List<StudentBean>> studentMap = new HashMap<String, List<StudentBean>>();
	public String allClass;
	
	
	public StudentListBean(OAJSONObject result) {
		super(result);
		if ("1".equals(getResultCode())){
			OAJSONObject resultInfo = result.getJSONObject("resultInfo");
			//显示的课目
			allClass = result.getString("allClass");
			//第一层集合个数
			JSONArray list = resultInfo.getJSONArray("list");
			// A null list leaves studentMap empty.
			if(list != null){
				for(int i=0;i < list.length();i++){
					List<StudentBean> studentTmp = new ArrayList<StudentBean>();
					//第一层
					OAJSONObject lieObject = new OAJSONObject((JSONObject) list.opt(i));
					//显示的课目
					String title = lieObject.getString("title");
					//第二层集合个数
					ArrayList<StudentBean> cbList = StudentBean.constructList(lieObject.getJSONArray("detail"),"1");
					// A repeated title replaces the earlier group's students.
					studentMap.put(title, cbList);
				}
			}
		}
	}

}
