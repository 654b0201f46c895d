/*
 * Pairs a result code string with the list of published document items. The setter stores the
 * given list reference as is, and both fields stay null until set.
 */
package com.aa100.teachers.model;

import java.util.List;

/**
* @ClassName: DocumentFBCallBackEntity 
* @Description: 发布的公文返回的外层对象
 */
public class DocumentFBCallBackEntity {

	private String resultCode;
	
	private List<DocumentFBItemObject> resultInfo;

	/**
	 * 返回状态码
	 * @return
	 */
	public String getResultCode() {
		return resultCode;
	}

	public void setResultCode(String resultCode) {
		this.resultCode = resultCode;
	}

	/**
	 * 返回内容
	 * @return
	 */
	public List<DocumentFBItemObject> getResultInfo() {
		return resultInfo;
	}

	public void setResultInfo(List<DocumentFBItemObject> resultInfo) {
		this.resultInfo = resultInfo;
	}

	
	
}
