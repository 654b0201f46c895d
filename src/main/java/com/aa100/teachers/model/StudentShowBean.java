/*
 * Parses the same response shape as StudentListBean, only when the result code is "1", but keeps
 * group order in two parallel lists. The title at index i in titleList belongs with the students
 * at index i in detailList. Repeated titles stay as separate entries, and allClass again comes
 * from the top-level object.
 */
package com.aa100.teachers.model;

import com.aa100.teachers.json.OAJSONObject;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class StudentShowBean extends BaseShowBean {

	public ArrayList<String> titleList = new ArrayList<String>();
	public ArrayList<ArrayList<StudentBean>> detailList = new ArrayList<ArrayList<StudentBean>>();
	public String allClass;
	
	
	public StudentShowBean(OAJSONObject result) {
		super(result);
		if ("1".equals(getResultCode())){
			OAJSONObject resultInfo = result.getJSONObject("resultInfo");
			//显示的课目
			allClass = result.getString("allClass");
			//第一层集合个数
			JSONArray list = resultInfo.getJSONArray("list");
			// A null list leaves both lists empty, so they still have equal length.
			if(list != null){
				for(int i=0;i < list.length();i++){
					
					//第一层
					OAJSONObject lieObject = new OAJSONObject((JSONObject) list.opt(i));
					//显示的课目
					String title = lieObject.getString("title");
					titleList.add(title);
					//第二层集合个数
					ArrayList<StudentBean> cbList = StudentBean.constructList(lieObject.getJSONArray("detail"),"1");
					// Added right after its title, which keeps the two lists index-aligned.
					detailList.add(cbList);
				}
			}
		}
	}

}
