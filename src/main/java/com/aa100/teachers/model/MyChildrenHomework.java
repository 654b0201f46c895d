/*
 * Maps one homework record from an org.json object into six string fields, and builds lists of
 * such records from a JSON array. Every field is read with getString, in declaration order, and
 * stored without conversion. Any failure, such as a missing key, is rethrown as AppException
 * carrying only its message.
 */
package com.aa100.teachers.model;

import com.aa100.teachers.execption.AppException;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MyChildrenHomework{

	private String course_work_id;//课程作业id
	private String course_work_type_id;//课程作业类型id
	private String subject_id;//课程id
	private String course_work_desc;//课程描述
	private String finish_desc;//完成描述
	private String work_desc;//工作描述
	
	public String getCourse_work_id() {
		return course_work_id;
	}
	public void setCourse_work_id(String course_work_id) {
		this.course_work_id = course_work_id;
	}
	public String getCourse_work_type_id() {
		return course_work_type_id;
	}
	public void setCourse_work_type_id(String course_work_type_id) {
		this.course_work_type_id = course_work_type_id;
	}
	public String getSubject_id() {
		return subject_id;
	}
	public void setSubject_id(String subject_id) {
		this.subject_id = subject_id;
	}
	public String getCourse_work_desc() {
		return course_work_desc;
	}
	public void setCourse_work_desc(String course_work_desc) {
		this.course_work_desc = course_work_desc;
	}
	public String getFinish_desc() {
		return finish_desc;
	}
	public void setFinish_desc(String finish_desc) {
		this.finish_desc = finish_desc;
	}
	public String getWork_desc() {
		return work_desc;
	}
	public void setWork_desc(String work_desc) {
		this.work_desc = work_desc;
	}
	
	public MyChildrenHomework() {
		super();
	}
	
	/**
	 * All six keys must be present. The first lookup that fails stops the rest, and the
	 * constructor throws instead of returning a partly filled object.
	 */
	public MyChildrenHomework(JSONObject result) throws AppException{
		try {
			setCourse_work_id(result.getString("course_work_id"));
			setCourse_work_type_id(result.getString("course_work_type_id"));
			setSubject_id(result.getString("subject_id"));
			setCourse_work_desc(result.getString("course_work_desc"));
			setFinish_desc(result.getString("finish_desc"));
			setWork_desc(result.getString("work_desc"));
			
		} catch (Exception e) {
			throw new AppException(e.getMessage());
		}
	}
	
	/**
	 * An instance method, so an object is needed first, for example one made with the no-argument
	 * constructor. The list is presized to the array length and keeps its order. One bad element
	 * aborts the whole list.
	 */
	public List<MyChildrenHomework> getListHomeworks(JSONArray list) throws AppException, JSONException{
		int size = list.length();
		List<MyChildrenHomework> result = new ArrayList<MyChildrenHomework>(size);
		for (int i = 0; i < size; i++) {
			result.add(new MyChildrenHomework(list.getJSONObject(i)));
		}
		return result;
	}
	
}
