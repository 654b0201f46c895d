package com.aa100.teachers.model;

/**
 * Detail record with an id and two content strings; all fields are plain strings and null until
 * set, with no check on content.
 */
public class TeachingLogDetailObject {
	
	private String id;
	private String jx_content;
	private String sk_content;
	
	/**
	 * @return the id
	 */
	public String getId() {
		return id;
	}
	/**
	 * @param id the id to set
	 */
	public void setId(String id) {
		this.id = id;
	}
	/**
	 * @return the jx_content
	 */
	public String getJx_content() {
		return jx_content;
	}
	/**
	 * @param jx_content the jx_content to set
	 */
	public void setJx_content(String jx_content) {
		this.jx_content = jx_content;
	}
	/**
	 * @return the sk_content
	 */
	public String getSk_content() {
		return sk_content;
	}
	/**
	 * @param sk_content the sk_content to set
	 */
	public void setSk_content(String sk_content) {
		this.sk_content = sk_content;
	}

}
