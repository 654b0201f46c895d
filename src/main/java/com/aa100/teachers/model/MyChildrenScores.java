/*
 * Maps one exam record, with its per-subject scores, from an org.json object. The exam fields are
 * read first. Then the nested exam_subject_array is turned into Subject objects through the inner
 * class's constructSubject. Both subject lists start empty rather than null. Only
 * exam_subject_array is filled by the JSON constructor. averageInfoList changes only through its
 * setter. Any failure at any level becomes AppException.
 */
package com.aa100.teachers.model;

import com.aa100.teachers.execption.AppException;
import com.aa100.teachers.utils.FormatUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MyChildrenScores {

	private String exam_id;
	private String aa_class_sn;
	private String exam_type_id;
	private String exam_type_name;
	private String start_time;
	private List<Subject> exam_subject_array = new ArrayList<Subject>();
	private List<Subject> averageInfoList = new ArrayList<Subject>();
	
	public MyChildrenScores() {
		super();
	}
	
	/**
	 * The start time is formatted with formateDate from seconds. Other fields are stored as read.
	 */
	public MyChildrenScores(JSONObject result) throws AppException {
		try {
			setExam_id(result.getString("exam_id"));
			setExam_type_id(result.getString("exam_type_id"));
			setAa_class_sn(result.getString("aa_class_sn"));
			
			// Only a null value is skipped. An empty or non-numeric start_time makes Long.valueOf
			// throw, which the catch turns into AppException. For example, "1400000000" gives
			// 1400000000000 milliseconds before formatting.
			if (result.getString("start_time")!=null) {
				long time =(long) Long.valueOf(result.getString("start_time"))*1000;
				setStart_time(FormatUtil.formateDate(time));
			}
			
			setExam_type_name(result.getString("exam_type_name"));
			// Subject is an inner class, so this new Subject() is bound to the MyChildrenScores
			// being built. It serves only to call constructSubject, and it replaces the initial
			// empty list.
			exam_subject_array=new Subject().constructSubject(result.getJSONArray("exam_subject_array"));
		} catch (Exception e) {
			throw new AppException(e.getMessage());
		}
	}
	
	public String getExam_id() {
		return exam_id;
	}

	public void setExam_id(String exam_id) {
		this.exam_id = exam_id;
	}


	public String getAa_class_sn() {
		return aa_class_sn;
	}

	public void setAa_class_sn(String aa_class_sn) {
		this.aa_class_sn = aa_class_sn;
	}

	public String getStart_time() {
		return start_time;
	}

	public void setStart_time(String start_time) {
		this.start_time = start_time;
	}

	public void setExam_subject_array(List<Subject> exam_subject_array) {
		this.exam_subject_array = exam_subject_array;
	}

	public String getExam_type_id() {
		return exam_type_id;
	}

	public void setExam_type_id(String exam_type_id) {
		this.exam_type_id = exam_type_id;
	}

	public String getExam_type_name() {
		return exam_type_name;
	}

	public void setExam_type_name(String exam_type_name) {
		this.exam_type_name = exam_type_name;
	}
	
	public List<Subject> getExam_subject_array() {
		return exam_subject_array;
	}

	public List<Subject> getAverageInfoList() {
		return averageInfoList;
	}

	public void setAverageInfoList(List<Subject> averageInfoList) {
		this.averageInfoList = averageInfoList;
	}

	/**
	 * Non-static inner class, so every Subject needs an enclosing MyChildrenScores instance. Each
	 * score is kept as a string, exactly as received.
	 */
	public class Subject{
		
		private String edu_subject_id;//	课程id	string
		private String edu_subject_name;//	课程名	string
		private String edu_subject_teacher;//课程教员名string
		private String edu_subject_point;//	课程分数	string
		
		public Subject() {
			super();
		}
		
		public String getEdu_subject_id() {
			return edu_subject_id;
		}
		public void setEdu_subject_id(String edu_subject_id) {
			this.edu_subject_id = edu_subject_id;
		}
		public String getEdu_subject_name() {
			return edu_subject_name;
		}
		public void setEdu_subject_name(String edu_subject_name) {
			this.edu_subject_name = edu_subject_name;
		}
		public String getEdu_subject_teacher() {
			return edu_subject_teacher;
		}
		public void setEdu_subject_teacher(String edu_subject_teacher) {
			this.edu_subject_teacher = edu_subject_teacher;
		}
		public String getEdu_subject_point() {
			return edu_subject_point;
		}
		public void setEdu_subject_point(String edu_subject_point) {
			this.edu_subject_point = edu_subject_point;
		}
		
		/**
		 * All four keys must be present. The first missing one stops construction and is rethrown
		 * as AppException.
		 */
		public Subject(JSONObject result) throws AppException {
			try {
				setEdu_subject_id(result.getString("edu_subject_id"));
				setEdu_subject_name(result.getString("edu_subject_name"));
				setEdu_subject_teacher(result.getString("edu_subject_teacher"));
				setEdu_subject_point(result.getString("edu_subject_point"));
			} catch (Exception e) {
				throw new AppException(e.getMessage());
			}
		}
		
		/**
		 * Reads only the name and the score. The id and teacher stay null.
		 */
		public Subject(JSONObject result,String simple) throws AppException{
			try {
				setEdu_subject_name(result.getString("edu_subject_name"));
				setEdu_subject_point(result.getString("edu_subject_point"));
			} catch (Exception e) {
				throw new AppException(e.getMessage());
			}
		}

		/**
		 * The Subjects created here share this Subject's enclosing MyChildrenScores. The list
		 * keeps array order, and one bad element aborts the whole list.
		 */
		public List<Subject> constructSubject(JSONArray list) throws AppException,
				JSONException {
			int size = list.length();
			List<Subject> result = new ArrayList<Subject>(size);
			for (int i = 0; i < size; i++) {
				result.add(new Subject(list.getJSONObject(i)));
			}
			return result;
			
		}
		
	}
	
	/**
	 * An instance method, so callers need an object, for example one made with the no-argument
	 * constructor. Each element goes through the JSON constructor above, and the list keeps array
	 * order.
	 */
	public List<MyChildrenScores> constructScores(JSONArray list) throws AppException,
			JSONException {
		int size = list.length();
		List<MyChildrenScores> result = new ArrayList<MyChildrenScores>(size);
		for (int i = 0; i < size; i++) {
			result.add(new MyChildrenScores(list.getJSONObject(i)));
		}
		return result;
	}
}
