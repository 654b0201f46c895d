/*
 * Holds one published document result as plain strings, with getter and setter pairs and no
 * parsing or checks. Each field stays null until its setter runs.
 */
package com.aa100.teachers.model;

/**
* @ClassName: DocumentFBItemObject 
* @Description: 发布公文的结果对象
 */
public class DocumentFBItemObject {

	private String doc_id;
	//文件标题
	private String doc_title;
	//提交时间
	private String time_created;
	//文件状态
	private String doc_status;
	//文件类型
	private String doc_mark;
	
	private String aa_user_sn;
	//流转的机构或者个人
	private String doc_track;
	//审批状态
	private String status;
	//回复内容
	private String archive_content;
	//文件类型
	private String doc_type;
	//文件摘要
	private String doc_cat_id;
	//流转回复内容
	private String status_msg;
	//时间
	private String time;
	

	
	public String getDoc_title() {
		return doc_title;
	}

	public void setDoc_title(String doc_title) {
		this.doc_title = doc_title;
	}

	public String getDoc_id() {
		return doc_id;
	}

	public void setDoc_id(String doc_id) {
		this.doc_id = doc_id;
	}

	public String getTime_created() {
		return time_created;
	}

	public void setTime_created(String time_created) {
		this.time_created = time_created;
	}

	public String getDoc_status() {
		return doc_status;
	}

	public void setDoc_status(String doc_status) {
		this.doc_status = doc_status;
	}

	public String getDoc_mark() {
		return doc_mark;
	}

	/**
	 * doc_mark and doc_type carry the same description but are separate fields, so setting one
	 * leaves the other unchanged.
	 */
	public void setDoc_mark(String doc_mark) {
		this.doc_mark = doc_mark;
	}

	public String getAa_user_sn() {
		return aa_user_sn;
	}

	public void setAa_user_sn(String aa_user_sn) {
		this.aa_user_sn = aa_user_sn;
	}

	public String getDoc_track() {
		return doc_track;
	}

	public void setDoc_track(String doc_track) {
		this.doc_track = doc_track;
	}

	public String getStatus() {
		return status;
	}

	/**
	 * status is separate from doc_status, and status_msg is separate from archive_content. Each
	 * setter changes only its own field.
	 */
	public void setStatus(String status) {
		this.status = status;
	}

	public String getArchive_content() {
		return archive_content;
	}

	public void setArchive_content(String archive_content) {
		this.archive_content = archive_content;
	}

	public String getDoc_type() {
		return doc_type;
	}

	public void setDoc_type(String doc_type) {
		this.doc_type = doc_type;
	}

	public String getDoc_cat_id() {
		return doc_cat_id;
	}

	public void setDoc_cat_id(String doc_cat_id) {
		this.doc_cat_id = doc_cat_id;
	}

	public String getStatus_msg() {
		return status_msg;
	}

	public void setStatus_msg(String status_msg) {
		this.status_msg = status_msg;
	}

	public String getTime() {
		return time;
	}

	/**
	 * time is independent of time_created; neither is parsed from the other or derived from it.
	 */
	public void setTime(String time) {
		this.time = time;
	}



	
	
}
