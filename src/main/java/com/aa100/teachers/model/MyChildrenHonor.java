/*
 * Maps one honor entry from an org.json object, and builds lists of such entries. The JSON keys
 * differ from the field names: honourTime fills issuedDate and honourImgURL fills honourimg.
 */
package com.aa100.teachers.model;

import com.aa100.teachers.execption.AppException;
import com.aa100.teachers.utils.AppLog;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MyChildrenHonor {

	private String honourid;//荣誉id
	private String honourname;//荣誉名字
	private String honourimg;//荣誉图片
	private String honourdesc;//荣誉描述
	private String issuedDate;//授予日期
	
	public String getHonourid() {
		return honourid;
	}
	public void setHonourid(String honourid) {
		this.honourid = honourid;
	}
	public String getHonourname() {
		return honourname;
	}
	public void setHonourname(String honourname) {
		this.honourname = honourname;
	}
	public String getHonourimg() {
		return honourimg;
	}
	public void setHonourimg(String honourimg) {
		this.honourimg = honourimg;
	}
	public String getHonourdesc() {
		return honourdesc;
	}
	public void setHonourdesc(String honourdesc) {
		this.honourdesc = honourdesc;
	}
	
	public String getIssuedDate() {
		return issuedDate;
	}
	public void setIssuedDate(String issuedDate) {
		this.issuedDate = issuedDate;
	}

	public MyChildrenHonor() {
		super();
	}
	
	/**
	 * No throws clause, yet it throws AppException, which means AppException must be unchecked for
	 * this to compile. The honourID value is logged before the remaining keys are read, so it is
	 * logged even when a later key is missing.
	 */
	public MyChildrenHonor(JSONObject result) {
		try {
			setHonourid(result.getString("honourID"));
			AppLog.i("honor", "MyChildrenHonor----------------"+result.getString("honourID"));
			setHonourname(result.getString("honourName"));
			setHonourimg(result.getString("honourImgURL"));
			setHonourdesc(result.getString("honourDesc"));
			setIssuedDate(result.getString("honourTime"));
			
		} catch (Exception e) {
			throw new AppException(e.getMessage());
		}
	}
	
	/**
	 * An instance method that keeps array order. One element that fails aborts the whole list.
	 */
	public List<MyChildrenHonor> constructMyChildrenHonor(JSONArray list) throws AppException, JSONException{
		int size = list.length();
		List<MyChildrenHonor> result = new ArrayList<MyChildrenHonor>(size);
		for (int i = 0; i < size; i++) {
			result.add(new MyChildrenHonor(list.getJSONObject(i)));
		}
		return result;
	}
	
}
