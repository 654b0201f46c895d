/*
 * Holds a response's result code and its ResultInfo payload as a plain mutable pair. It is filled
 * either through the two-argument constructor or through the empty constructor plus setters, and
 * toString prints both values.
 */
package com.aa100.teachers.model;

public class SuperTeachjson {
	public String getResultCode() {
		return resultCode;
	}
	public void setResultCode(String resultCode) {
		this.resultCode = resultCode;
	}
	public ResultInfo getResultInfo() {
		return resultInfo;
	}
	public void setResultInfo(ResultInfo resultInfo) {
		this.resultInfo = resultInfo;
	}
	private String resultCode;
	private ResultInfo resultInfo;
	public SuperTeachjson(String resultCode,ResultInfo info){
		this.resultCode=resultCode;
		this.resultInfo=info;
	}
	public SuperTeachjson(){
		
	}
	@Override
	public String toString() {
		return "SuperTeachjson [resultCode=" + resultCode + ", resultInfo="
				+ resultInfo + "]";
	}
	
}
