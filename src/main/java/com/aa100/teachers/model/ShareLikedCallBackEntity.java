/*
 * Holds a result code string and a ShareLikeObject payload with accessors only; nothing here
 * parses them, so both stay null until set.
 */
package com.aa100.teachers.model;

public class ShareLikedCallBackEntity {

	private String resultCode;
	private ShareLikeObject resultInfo;

	public String getResultCode() {
		return resultCode;
	}

	public void setResultCode(String resultCode) {
		this.resultCode = resultCode;
	}

	public ShareLikeObject getResultInfo() {
		return resultInfo;
	}

	public void setResultInfo(ShareLikeObject resultInfo) {
		this.resultInfo = resultInfo;
	}

}
