/*
 * Turns a JSON array of class-and-subject records into SyllabusBean objects, each carrying a list
 * of Section rows. The constructor passes the record to BaseShowBean and reads the class and
 * subject fields. It then copies those fields onto every Section built from the "section" array,
 * so each row can be used without its parent. An absent or empty array still yields one
 * placeholder section, so sectionList is never empty after construction.
 */
package com.aa100.teachers.model;

import com.aa100.teachers.json.OAJSONObject;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SyllabusBean extends BaseShowBean{
	private String aa_class_sn;
	private String class_name;
	private String subject_id;
	private String subject_name;
	private List<Section> sectionList;
	
	
	public String getAa_class_sn() {
		return aa_class_sn;
	}

	public void setAa_class_sn(String aa_class_sn) {
		this.aa_class_sn = aa_class_sn;
	}

	public String getClass_name() {
		return class_name;
	}

	public void setClass_name(String class_name) {
		this.class_name = class_name;
	}

	public String getSubject_id() {
		return subject_id;
	}

	public void setSubject_id(String subject_id) {
		this.subject_id = subject_id;
	}

	public String getSubject_name() {
		return subject_name;
	}

	public void setSubject_name(String subject_name) {
		this.subject_name = subject_name;
	}

	public List<Section> getSectionList() {
		return sectionList;
	}

	public void setSectionList(List<Section> sectionList) {
		this.sectionList = sectionList;
	}

	public SyllabusBean(OAJSONObject result) throws JSONException {
		super(result);
		String aa_class_sn=result.getString("aa_class_sn");
		String className=result.getString("class_name");
		String subId=result.getString("subject_id");
		String subName=result.getString("subject_name");
		this.setClass_name(className);
		this.setSubject_id(subId);
		this.setSubject_name(subName);
		JSONArray sectionArr=result.getJSONArray("section");
		List<Section> list=new ArrayList<Section>();
		// A null array and an empty array both fall through to the placeholder branch below.
		if(sectionArr!=null && sectionArr.length()>0){
			for(int i=0;i<sectionArr.length();i++){
				JSONObject item=(JSONObject) sectionArr.opt(i);
				Section section=new Section();
				section.setSectionId(item.getString("section_id"));
				section.setSectionName(item.getString("section_name"));
				section.setAa_class_sn(aa_class_sn);
				section.setClass_name(className);
				section.setSubject_id(subId);
				section.setSubject_name(subName);
				list.add(section);
			}
		}else{
			//没有作业
			Section section=new Section();
			// Placeholder row with an empty section id and the no-homework label. An array of
			// length 0 gives a list of exactly one Section.
			section.setSectionId("");
			section.setSectionName("今天没有作业");
			section.setAa_class_sn(aa_class_sn);
			section.setClass_name(className);
			section.setSubject_id(subId);
			section.setSubject_name(subName);
			list.add(section);
		}
		this.setSectionList(list);
	}
	/**
	 * Each element must be a JSON object, because org.json's getJSONObject throws JSONException
	 * otherwise. Nothing here catches it, so one bad element aborts the whole parse instead of
	 * being skipped.
	 */
	public static List<SyllabusBean> parse(JSONArray array) throws JSONException{
		List<SyllabusBean> list=new ArrayList<SyllabusBean>();
		for(int i=0;i<array.length();i++){
			OAJSONObject item=new OAJSONObject(array.getJSONObject(i));
			SyllabusBean bean=new SyllabusBean(item);
			list.add(bean);
		}
		return list;
	} 
}
