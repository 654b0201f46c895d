/*
 * Models a contact both as a row of a local table and as an object parsed from JSON. The string
 * constants name the table and its columns and build the create and drop statements. The
 * OAJSONObject constructor and constructList turn server data into instances.
 */
package com.aa100.teachers.model;

import com.aa100.teachers.json.OAJSONObject;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;

public class ContactsBean {
	
	public final static String KEY_TABLE_NAME = "dbcontact"; 
	public final static String KEY_COLUMN_ID = "id";
	
	public final static String KEY_COLUMN_USER_AA = "user_aa";
	public final static String KEY_COLUMN_NAME = "name";
	public final static String KEY_COLUMN_SEX = "sex";
	public final static String KEY_COLUMN_HEADURL = "headURL";
	
	public final static String KEY_COLUMN_OFFICE = "office";
	public final static String KEY_COLUMN_TITLE = "title";
	public final static String KEY_COLUMN_MOBILE = "mobile";
	public final static String KEY_COLUMN_BAK = "bak";
	
	
	/**
	 * Column names come from the KEY_COLUMN constants, so renaming a constant changes the schema.
	 * user_aa is NOT NULL UNIQUE, so the table holds at most one row per user id. Here sex is
	 * declared before name, unlike the constant order.
	 */
	public final static String CREAT_TABLE = 
			"CREATE TABLE " + KEY_TABLE_NAME + " ("
			+ KEY_COLUMN_ID + " INTEGER PRIMARY KEY,"
			+ KEY_COLUMN_USER_AA + " TEXT NOT NULL UNIQUE,"
			+ KEY_COLUMN_SEX + " TEXT,"
			+ KEY_COLUMN_NAME + " TEXT,"
			+ KEY_COLUMN_HEADURL + " TEXT,"
			+ KEY_COLUMN_OFFICE + " TEXT,"
			+ KEY_COLUMN_TITLE + " TEXT,"
			+ KEY_COLUMN_MOBILE + " TEXT,"
			+ KEY_COLUMN_BAK + " TEXT"
			+ ")";
	
	/**
	 * IF EXISTS lets this statement run even when the table was never created.
	 */
	public final static String DROP_TABLE = "DROP TABLE IF EXISTS " + KEY_TABLE_NAME;
	
	private String id;
	private String userAA;
	private String name;
	private String sex;
	private String headURL;
	private String office;
	private String title;
	private String mobile;
	private String bak;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getUserAA() {
		return userAA;
	}

	public void setUserAA(String userAA) {
		this.userAA = userAA;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	/**
	 * Maps the stored code: "1" gives 男 and "0" gives 女. Any other value, including null, is
	 * returned unchanged, and the field itself keeps the raw code.
	 */
	public String getSex() {
		if("1".equals(sex)) return "男";
		if("0".equals(sex)) return "女";
		return sex;
	}

	public void setSex(String sex) {
		this.sex = sex;
	}

	public String getHeadURL() {
		return headURL;
	}

	public void setHeadURL(String headURL) {
		this.headURL = headURL;
	}

	public String getOffice() {
		return office;
	}

	public void setOffice(String office) {
		this.office = office;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public ContactsBean(){
		
	}
	
	/**
	 * Some JSON keys differ from the field names: taa fills userAA and tMobile fills mobile. id
	 * and bak are not read from JSON and stay null.
	 */
	public ContactsBean(OAJSONObject result){
		this.setUserAA(result.getString("taa"));
		this.setName(result.getString("name"));
		this.setHeadURL(result.getString("headURL"));
		this.setSex(result.getString("sex"));
		this.setOffice(result.getString("office"));
		this.setTitle(result.getString("title"));
		this.setMobile(result.getString("tMobile"));
	}
	
	/**
	 * An element that throws JSONException is logged and skipped, while the other elements are
	 * still parsed. So the list can be shorter than the array, and later items move to lower
	 * indexes.
	 */
	public static ArrayList<ContactsBean> constructList(JSONArray list) {
		int size = list.length();
		ArrayList<ContactsBean> result = new ArrayList<ContactsBean>(size);
		for (int i = 0; i < size; i++) {
			try {
				OAJSONObject oaJson = new OAJSONObject(list.getJSONObject(i));
				result.add(new ContactsBean(oaJson));
			} catch (JSONException e) {
				e.printStackTrace();
			}
			
		}

		return result;
	}
	
	
}
