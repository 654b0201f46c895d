/*
 * Pairs a result code string with a DocumentDetailDetailObject payload. It has no parsing code, so
 * both fields stay null until their setters run.
 */
package com.aa100.teachers.model;

/**
* @ClassName: DocumentDetailCallBackEntity 
* @Description: 文件详情的接口返回对象
 */
public class DocumentDetailCallBackEntity {

	private String resultCode;
	
	private DocumentDetailDetailObject resultInfo;
	
	

	public String getResultCode() {
		return resultCode;
	}

	public void setResultCode(String resultCode) {
		this.resultCode = resultCode;
	}

	public DocumentDetailDetailObject getResultInfo() {
		return resultInfo;
	}

	public void setResultInfo(DocumentDetailDetailObject resultInfo) {
		this.resultInfo = resultInfo;
	}

	
	
}
