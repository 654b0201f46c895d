/*
 * Turns a timetable response into one bean per class. parseJson unwraps resultInfo and reads the
 * week-wide day, column and time strings. It then walks list, syllabus and lie to fill courseList
 * with one row of CourseBean per syllabus entry. When isMotitor is false, it also gathers the
 * distinct subject names into subName.
 */
package com.aa100.teachers.model;

import android.text.TextUtils;

import com.aa100.teachers.json.OAJSONObject;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class CourseTableBean extends BaseShowBean {

	
	// cname : 班级名称
	private String className;

	// version
	private String version;
	// day : 本周日期范围
	private String day = "";
	// column : 本周每天的日期和星期
	private String column = "";
	// time : 各节次名称
	private String time = "";

	private String subNum;
	
	/**
	 * Holds the subject names, each followed by #, for example "A#B#". It starts empty so the +=
	 * below never produces a leading null.
	 */
	public String subName = "";

	/**
	 * The outer index follows the syllabus entries that have a lie array. Each inner list holds
	 * that entry's CourseBean items in lie order.
	 */
	public List<ArrayList<CourseBean>> courseList = new ArrayList<ArrayList<CourseBean>>();

	
	public String[] names;
	public String[] weekDays;
	public int type;

	public String getClassName() {
		return className;
	}

	public void setClassName(String className) {
		this.className = className;
	}

	public String getVersion() {
		return version;
	}

	public void setVersion(String version) {
		this.version = version;
	}

	public String getDay() {
		return day;
	}

	public void setDay(String day) {
		this.day = day;
	}

	public String getColumn() {
		return column;
	}

	public void setColumn(String column) {
		this.column = column;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public String getSubNum() {
		return subNum;
	}

	public void setSubNum(String subNum) {
		this.subNum = subNum;
	}

	public String[] getNames() {
		return names;
	}

	public void setNames(String[] names) {
		this.names = names;
	}

	public String[] getWeekDays() {
		return weekDays;
	}

	public void setWeekDays(String[] weekDays) {
		this.weekDays = weekDays;
	}
	
	public static List<CourseTableBean> parseJson(OAJSONObject result, boolean isMotitor){
		
		// The parameter is replaced by its resultInfo object, and all later reads use that inner
		// object.
		result = result.getJSONObject("resultInfo");
		String version = result.getString("version");
		String day = result.getString("day");
		String column = result.getString("column");
		
		String time = result.getString("time");
		
		JSONArray alllist = result.getJSONArray("list");
		
		// A null list returns null rather than an empty list, so callers must check for it. An
		// empty list returns an empty result.
		if(alllist != null){
			
			ArrayList<CourseTableBean> resultList = new ArrayList<CourseTableBean>();
			for(int k = 0 ; k < alllist.length(); k ++){
				
				// This read sits outside the try, so a failure on one class element ends the whole
				// call instead of skipping that class.
				OAJSONObject jsonbject = new OAJSONObject((JSONObject) alllist.opt(k));
				String className = jsonbject.getString("cname");
				
				try {
					CourseTableBean bean = new CourseTableBean();
					bean.setClassName(className);
					
					// Every bean gets the same day, column and time strings from resultInfo.
					bean.setDay(day);
					bean.setColumn(column);
					bean.setTime(time);
					
					JSONArray syllabusList = jsonbject.getJSONArray("syllabus");//拿到的整天的课程
					
					for(int i = 0; i < syllabusList.length(); i++){
						
						OAJSONObject jsobject = new OAJSONObject((JSONObject) syllabusList.opt(i));
						JSONArray lieList = jsobject.getJSONArray("lie");
						
						// An entry without lie adds no row, so later rows move up and
						// courseList.size() can be less than the syllabus length.
						if(lieList != null){
							ArrayList<CourseBean> cbList = new ArrayList<CourseBean>();
							for(int j = 0; j < lieList.length(); j++){
								OAJSONObject lieObject = new OAJSONObject((JSONObject) lieList.opt(j));
								CourseBean cb = new CourseBean(lieObject, isMotitor);
								
								String sn = cb.getSubName();
								// contains is a substring test on the joined text. Subjects A, B,
								// A give "A#B#". A name that already appears in the text, even as
								// part of a longer name, is not added again.
								if(!isMotitor && !TextUtils.isEmpty(sn) && !bean.subName.contains(sn))
									bean.subName += sn + "#";
								
								cbList.add(cb);
							}
							bean.courseList.add(cbList);
						}
					}
					resultList.add(bean);
				} catch (Exception e){
					e.printStackTrace();
				} 
			}
			
			return resultList;
		}
		
		return null;
	}
	
	
	
}
