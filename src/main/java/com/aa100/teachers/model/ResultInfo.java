/*
 * Plain value holder for an id and two text fields, jx_content and sk_content, with a full
 * constructor, an empty one and accessors.
 */
package com.aa100.teachers.model;

public class ResultInfo {
	private String id;
	private String jx_content;
	private String sk_content;
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getJx_content() {
		return jx_content;
	}
	public void setJx_content(String jx_content) {
		this.jx_content = jx_content;
	}
	public String getSk_content() {
		return sk_content;
	}
	public void setSk_content(String sk_content) {
		this.sk_content = sk_content;
	}
	
	public ResultInfo(String id, String jx_content, String sk_content) {
		super();
		this.id = id;
		this.jx_content = jx_content;
		this.sk_content = sk_content;
	}
	public ResultInfo() {
		super();
	}
	@Override
	public String toString() {
		// Prints all three fields, e.g. id "7" gives "ResultInfo [id=7, jx_content=...,
		// sk_content=...]"; null fields show as "null".
		return "ResultInfo [id=" + id + ", jx_content=" + jx_content
				+ ", sk_content=" + sk_content + "]";
	}
	
	
}
