/*
 * Holds one comment entry as four strings filled by setters; time is kept exactly as given, with
 * no parsing or formatting here.
 */
package com.aa100.teachers.model;

/**
 * One teacher's comment on a student.
 */
public class TeacherEvaluateBean {

	private String content;//评价内容
	private String headUrl;//头像地址
	private String name;//教师姓名
	private String time;

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getHeadUrl() {
		return headUrl;
	}

	public void setHeadUrl(String headUrl) {
		this.headUrl = headUrl;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}
}
