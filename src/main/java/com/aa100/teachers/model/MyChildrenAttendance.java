/*
 * Builds one attendance record from the app's own JSON object type, and builds lists of such
 * records from a JSON array. The creation time is converted from seconds into a formatted date
 * only when present. The description is URL-decoded as UTF-8. Start and end dates are stored
 * exactly as received. All failures leave the constructor as AppException.
 */
package com.aa100.teachers.model;

import com.aa100.teachers.execption.AppException;
import com.aa100.teachers.json.JSONArray;
import com.aa100.teachers.json.JSONException;
import com.aa100.teachers.json.JSONObject;
import com.aa100.teachers.utils.FormatUtil;

import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;

public class MyChildrenAttendance {

	private String attendance_type_id;//考勤类型
	private String attendance_type_name;//考勤名称
	private String aa_user_sn;//考勤人
	private String admin_aa_user_sn;
	private String time_created;//创建时间
	private String attendance_id;// 考勤id
	private String start_date;// 开始时间
	private String end_date;// 结束时间
	private String attendance_desc;
	
	public String getAttendance_type_id() {
		return attendance_type_id;
	}
	public void setAttendance_type_id(String attendance_type_id) {
		this.attendance_type_id = attendance_type_id;
	}
	public String getAttendance_type_name() {
		return attendance_type_name;
	}
	public void setAttendance_type_name(String attendance_type_name) {
		this.attendance_type_name = attendance_type_name;
	}
	public String getAa_user_sn() {
		return aa_user_sn;
	}
	public void setAa_user_sn(String aa_user_sn) {
		this.aa_user_sn = aa_user_sn;
	}
	public String getAdmin_aa_user_sn() {
		return admin_aa_user_sn;
	}
	public void setAdmin_aa_user_sn(String admin_aa_user_sn) {
		this.admin_aa_user_sn = admin_aa_user_sn;
	}
	public String getTime_created() {
		return time_created;
	}
	public void setTime_created(String time_created) {
		this.time_created = time_created;
	}
	public String getAttendance_id() {
		return attendance_id;
	}
	public void setAttendance_id(String attendance_id) {
		this.attendance_id = attendance_id;
	}
	public String getStart_date() {
		return start_date;
	}
	public void setStart_date(String start_date) {
		this.start_date = start_date;
	}
	public String getEnd_date() {
		return end_date;
	}
	public void setEnd_date(String end_date) {
		this.end_date = end_date;
	}
	public String getAttendance_desc() {
		return attendance_desc;
	}
	public void setAttendance_desc(String attendance_desc) {
		this.attendance_desc = attendance_desc;
	}
	
	public MyChildrenAttendance() {
		super();
	}
	
	/**
	 * Unlike the message model, an empty time_created leaves the field null rather than falling
	 * back to the current time.
	 */
	public MyChildrenAttendance(JSONObject result) throws AppException{
		try {
			setAttendance_type_id(result.getString("attendance_type_id"));
			setAttendance_type_name(result.getString("attendance_type_name"));
			setAa_user_sn(result.getString("aa_user_sn"));
			setAdmin_aa_user_sn(result.getString("admin_aa_user_sn"));
			setAttendance_id(result.getString("attendance_id"));
			if (result.getString("time_created")!=null&&!"".equals(result.getString("time_created"))) {
				String time=result.getString("time_created");
				// Long.valueOf gives a Long that is unboxed and multiplied as long. For example,
				// "1400000000" gives 1400000000000 milliseconds. A non-numeric string throws
				// NumberFormatException, which ends up as AppException.
				String t=FormatUtil.formateDate(Long.valueOf(time)*1000);
				setTime_created(t);
			}
			setStart_date(result.getString("start_date"));
			setEnd_date(result.getString("end_date"));
			// An empty description leaves the field null. Otherwise, for example, "a%20b" or "a+b"
			// both decode to "a b", and a malformed percent escape throws and is wrapped like any
			// other failure.
			if (result.getString("attendance_desc")!=null&&!"".equals(result.getString("attendance_desc"))) {
				setAttendance_desc(URLDecoder.decode(result.getString("attendance_desc"),"UTF-8"));
			}
		} catch (Exception e) {
			throw new AppException(e.getMessage());
		}
	}
	
	/**
	 * An instance method, so callers need an object, for example one made with the no-argument
	 * constructor, to build the list. The list keeps the array's order. Any failing element aborts
	 * the whole list.
	 */
	public List<MyChildrenAttendance> constructMyChildrenAttendance(JSONArray list) throws AppException,
	JSONException {
		int size = list.length();
		List<MyChildrenAttendance> result = new ArrayList<MyChildrenAttendance>(size);
		for (int i = 0; i < size; i++) {
			result.add(new MyChildrenAttendance(list.getJSONObject(i)));
		}
		return result;
	}
	
}
