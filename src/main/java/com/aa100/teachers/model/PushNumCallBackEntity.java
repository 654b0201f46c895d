/*
 * Holds a result code and a PushNumEntity payload. Both are set only through setters and stay null
 * after the no-argument constructor.
 */
package com.aa100.teachers.model;

public class PushNumCallBackEntity {

	private String  resultCode;
	private PushNumEntity resultInfo;

	public PushNumCallBackEntity() {
		super();
	}

	public String getResultCode() {
		return resultCode;
	}

	public void setResultCode(String resultCode) {
		this.resultCode = resultCode;
	}

	public PushNumEntity getResultInfo() {
		return resultInfo;
	}

	public void setResultInfo(PushNumEntity resultInfo) {
		this.resultInfo = resultInfo;
	}
}
