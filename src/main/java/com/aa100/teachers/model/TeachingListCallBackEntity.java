package com.aa100.teachers.model;

import java.util.List;

/**
 * Response wrapper whose resultInfo is a list of per-class entries; both fields are null until
 * set.
 */
public class TeachingListCallBackEntity {

	private String resultCode;
	private List<TeachingListItemObject> resultInfo;

	/**
	 * @return the resultCode
	 */
	public String getResultCode() {
		return resultCode;
	}

	/**
	 * @param resultCode
	 *            the resultCode to set
	 */
	public void setResultCode(String resultCode) {
		this.resultCode = resultCode;
	}

	/**
	 * @return the resultInfo
	 */
	public List<TeachingListItemObject> getResultInfo() {
		return resultInfo;
	}

	/**
	 * @param resultInfo
	 *            the resultInfo to set
	 */
	public void setResultInfo(List<TeachingListItemObject> resultInfo) {
		this.resultInfo = resultInfo;
	}

}
