package com.aa100.teachers.model;

/**
 * Response wrapper for one teaching log detail; resultCode and resultInfo are null until set.
 */
public class TeachingLogDetailCallBackEntity {

	private String resultCode;
	private TeachingLogDetailObject resultInfo;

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
	public TeachingLogDetailObject getResultInfo() {
		return resultInfo;
	}

	/**
	 * @param resultInfo the resultInfo to set
	 */
	public void setResultInfo(TeachingLogDetailObject resultInfo) {
		this.resultInfo = resultInfo;
	}

}
