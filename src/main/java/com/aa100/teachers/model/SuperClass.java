/*
 * Holds an int result code and a list of MyResultInfo, with accessors, two constructors and a
 * toString; the no-arg constructor leaves the code 0 and the list null.
 */
package com.aa100.teachers.model;

import java.util.List;

public class SuperClass {
	private int resultCode;
	private List<MyResultInfo> resultInfo;
	public int getResultCode() {
		return resultCode;
	}
	public void setResultCode(int resultCode) {
		this.resultCode = resultCode;
	}
	public List<MyResultInfo> getResultInfo() {
		return resultInfo;
	}
	public void setResultInfo(List<MyResultInfo> resultInfo) {
		this.resultInfo = resultInfo;
	}
	
	@Override
	public String toString() {
		// The list prints through its own toString, e.g. "SuperClass [resultCode=1,
		// resultInfo=[...]]", or "null" when unset.
		return "SuperClass [resultCode=" + resultCode + ", resultInfo="
				+ resultInfo + "]";
	}
	public SuperClass(int resultCode, List<MyResultInfo> resultInfo) {
		super();
		this.resultCode = resultCode;
		this.resultInfo = resultInfo;
	}
	public SuperClass() {
		super();
	}
	
}
