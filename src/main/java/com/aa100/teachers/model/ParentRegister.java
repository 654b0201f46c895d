/*
 * Reads a registration reply from the app's OAJSONObject: the user serial number, an error code
 * and message, and a userlist array of children. That array is turned into ParentsChild objects
 * through the inner class's constructSubject-style builder constructParentsChild. Any failure
 * while reading becomes AppException. After the no-argument constructor, userlist stays null until
 * set.
 */
package com.aa100.teachers.model;

import com.aa100.teachers.execption.AppException;
import com.aa100.teachers.json.OAJSONObject;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ParentRegister {

	private String aa_user_sn;
	private String errorCode;
	private String errorMessage;
	private List<ParentsChild> userlist;
	
	public String getAa_user_sn() {
		return aa_user_sn;
	}
	public void setAa_user_sn(String aa_user_sn) {
		this.aa_user_sn = aa_user_sn;
	}
	public String getErrorCode() {
		return errorCode;
	}
	public void setErrorCode(String errorCode) {
		this.errorCode = errorCode;
	}
	public String getErrorMessage() {
		return errorMessage;
	}
	public void setErrorMessage(String errorMessage) {
		this.errorMessage = errorMessage;
	}
	public List<ParentsChild> getUserlist() {
		return userlist;
	}
	public void setUserlist(List<ParentsChild> userlist) {
		this.userlist = userlist;
	}

	/**
	 * Non-static inner class, so each ParentsChild needs an enclosing ParentRegister instance.
	 */
	public class ParentsChild{
		
		private String aa_user_sn;
		private String username;
		
		public String getAa_user_sn() {
			return aa_user_sn;
		}
		
		public ParentsChild() {
			super();
		}
		
		public void setAa_user_sn(String aa_user_sn) {
			this.aa_user_sn = aa_user_sn;
		}
		public String getUsername() {
			return username;
		}
		public void setUsername(String username) {
			this.username = username;
		}
		
		public ParentsChild(JSONObject result) throws AppException{
			try {
				setAa_user_sn(result.getString("aa_user_sn"));
				setUsername(result.getString("username"));
			} catch (Exception e) {
				throw new AppException(e.getMessage());
			}
		}
		
		/**
		 * The children built here share this object's enclosing ParentRegister. The list keeps
		 * array order, and any element that fails aborts the whole list.
		 */
		public List<ParentsChild> constructParentsChild(JSONArray list) throws AppException,JSONException{
			int size=list.length();
			List<ParentsChild> result=new ArrayList<ParentRegister.ParentsChild>(size);
			for (int i = 0; i < size; i++) {
				result.add(new ParentsChild(list.getJSONObject(i)));
			}
			return result;
		}
		
	}
	
	public ParentRegister() {
		super();
	}
	
	/**
	 * errorCode and errorMessage are read like the other keys, so all three, and userlist, must be
	 * present for construction to succeed.
	 */
	public ParentRegister(OAJSONObject result) throws AppException{
		try {
			setAa_user_sn(result.getString("aa_user_sn"));
			setErrorCode(result.getString("errorCode"));
			setErrorMessage(result.getString("errorMessage"));
			
			// A blank child is created only so that the instance method constructParentsChild can
			// be called. It is bound to this ParentRegister.
			ParentsChild child=new ParentsChild();
			userlist=child.constructParentsChild(result.getJSONArray("userlist"));
		
		} catch (Exception e) {
			throw new AppException(e.getMessage());
		}
	}
}
