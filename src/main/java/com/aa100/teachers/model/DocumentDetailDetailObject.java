/*
 * Holds the detail of one document as raw strings plus a list of workflow user items, with a
 * getter and setter per field and no parsing or checks. Every field starts null and changes only
 * through its setter.
 */
package com.aa100.teachers.model;

import java.util.List;

/**
* @ClassName: DocumentDetailDetailObject 
* @Description: 文件详情的接口返回的的resultInfo对象
 */
public class DocumentDetailDetailObject {

	private String doc_id;
	//摘要
	private String doc_cat_id;
	//标题
	private String doc_title;
	//内容
	private String doc_content;
	//流转的机构或者个人
	private String doc_track;
	//流转内容
	private String doc_track_content;
	//流转附件
	private String doc_track_attachment;

	//文件类型
	private String doc_type;
	//文件状态
	private String doc_status;
	//所属用户ID
	private String aa_user_sn;
	//提交时间
	private String time_created;
	//完成时间
	private String time_updated;
	//传阅内容
	private String archive_content;
	//文件类型文件
	private String doc_mark;
	//流转人姓名
	private String username;
	//流转人头像
	private String thumb;
	//文件类型(字符)
	private String doc_type_text;
	//流转状态
	private String doc_status_text;
	/**
	 * The setter stores the given list by reference, not as a copy. Later changes the caller makes
	 * to that list are therefore seen through the getter.
	 */
	private List<DocumentDetailListItemObject> workflow_user;

	public String getDoc_id() {
		return doc_id;
	}

	public void setDoc_id(String doc_id) {
		this.doc_id = doc_id;
	}

	public String getDoc_cat_id() {
		return doc_cat_id;
	}

	public void setDoc_cat_id(String doc_cat_id) {
		this.doc_cat_id = doc_cat_id;
	}

	public String getDoc_title() {
		return doc_title;
	}

	public void setDoc_title(String doc_title) {
		this.doc_title = doc_title;
	}

	public String getDoc_content() {
		return doc_content;
	}

	public void setDoc_content(String doc_content) {
		this.doc_content = doc_content;
	}

	public String getDoc_track() {
		return doc_track;
	}

	public void setDoc_track(String doc_track) {
		this.doc_track = doc_track;
	}

	public String getDoc_track_content() {
		return doc_track_content;
	}

	public void setDoc_track_content(String doc_track_content) {
		this.doc_track_content = doc_track_content;
	}

	public String getDoc_track_attachment() {
		return doc_track_attachment;
	}

	public void setDoc_track_attachment(String doc_track_attachment) {
		this.doc_track_attachment = doc_track_attachment;
	}

	public String getDoc_type() {
		return doc_type;
	}

	/**
	 * Leaves doc_type_text unchanged, because the code and its text form are separate fields. A
	 * caller changing one must set the other as well.
	 */
	public void setDoc_type(String doc_type) {
		this.doc_type = doc_type;
	}

	public String getDoc_status() {
		return doc_status;
	}

	/**
	 * Leaves doc_status_text unchanged, so doc_status and its text form can disagree unless both
	 * are set.
	 */
	public void setDoc_status(String doc_status) {
		this.doc_status = doc_status;
	}

	public String getAa_user_sn() {
		return aa_user_sn;
	}

	public void setAa_user_sn(String aa_user_sn) {
		this.aa_user_sn = aa_user_sn;
	}

	public String getTime_created() {
		return time_created;
	}

	/**
	 * Times are stored exactly as given, with no parsing or format check.
	 */
	public void setTime_created(String time_created) {
		this.time_created = time_created;
	}

	public String getTime_updated() {
		return time_updated;
	}

	public void setTime_updated(String time_updated) {
		this.time_updated = time_updated;
	}

	public String getArchive_content() {
		return archive_content;
	}

	public void setArchive_content(String archive_content) {
		this.archive_content = archive_content;
	}

	public String getDoc_mark() {
		return doc_mark;
	}

	public void setDoc_mark(String doc_mark) {
		this.doc_mark = doc_mark;
	}

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public String getThumb() {
		return thumb;
	}

	public void setThumb(String thumb) {
		this.thumb = thumb;
	}

	public String getDoc_type_text() {
		return doc_type_text;
	}

	public void setDoc_type_text(String doc_type_text) {
		this.doc_type_text = doc_type_text;
	}

	public String getDoc_status_text() {
		return doc_status_text;
	}

	public void setDoc_status_text(String doc_status_text) {
		// Leaves doc_status unchanged; each setter here writes only its own field.
		this.doc_status_text = doc_status_text;
	}

	public List<DocumentDetailListItemObject> getWorkflow_user() {
		return workflow_user;
	}

	public void setWorkflow_user(List<DocumentDetailListItemObject> workflow_user) {
		this.workflow_user = workflow_user;
	}

	
	
}
