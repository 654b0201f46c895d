/*
 * Holds one homework entry for a course, section and class, and builds such entries from a JSON
 * array. parseJson wraps each array element in an OAJSONObject and passes it to the matching
 * constructor, keeping array order.
 */
package com.aa100.teachers.model;

import com.aa100.teachers.json.OAJSONObject;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * 课程作业对象
 * <p>课程作业</p>
 * 
 *
 */
public class CourseHomeWorkBean extends BaseShowBean implements Serializable {

	/**
	 * Fixed id for Java serialization; changing it breaks reading instances that were serialized
	 * earlier.
	 */
	private static final long serialVersionUID = 6042035887748363635L;
	
	private String course_id;
	private String section_id;//节次id
	private String course_work;
	private String aa_class_sn;
	private String time;
	private String class_name;//班级名字;
	
	public String getCourse_id() {
		return course_id;
	}

	public void setCourse_id(String course_id) {
		this.course_id = course_id;
	}

	public String getSection_id() {
		return section_id;
	}

	public void setSection_id(String section_id) {
		this.section_id = section_id;
	}

	public String getCourse_work() {
		return course_work;
	}

	public void setCourse_work(String course_work) {
		this.course_work = course_work;
	}

	public String getAa_class_sn() {
		return aa_class_sn;
	}
	public void setAa_class_sn(String aa_class_sn) {
		this.aa_class_sn = aa_class_sn;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public String getClass_name() {
		return class_name;
	}

	public void setClass_name(String class_name) {
		this.class_name = class_name;
	}

	public CourseHomeWorkBean(){
		super();
	}
	
	
	
	/**
	 * Copies six keys with the same names into the fields, with no value checked or converted.
	 */
	public CourseHomeWorkBean(OAJSONObject result){
		this.setAa_class_sn(result.getString("aa_class_sn"));
		this.setClass_name(result.getString("class_name"));
		this.setCourse_id(result.getString("course_id"));
		this.setSection_id(result.getString("section_id"));
		this.setTime(result.getString("time"));
		this.setCourse_work(result.getString("course_work"));
	}
	
	
	/**
	 * Unlike ContactsBean.constructList, this method does not catch JSONException, so one bad
	 * element ends the call and no list is returned. The result is sized to the array, and an
	 * empty array gives an empty list.
	 */
	public static ArrayList<CourseHomeWorkBean> parseJson(JSONArray list) throws JSONException{
		int size = list.length();
		ArrayList<CourseHomeWorkBean> result = new ArrayList<CourseHomeWorkBean>(size);
		for(int i = 0; i < size; i++){
			OAJSONObject oaJson = new OAJSONObject(list.getJSONObject(i));
			CourseHomeWorkBean bean = new CourseHomeWorkBean(oaJson);
			result.add(bean);
		}
		return result;
	}
	
}
