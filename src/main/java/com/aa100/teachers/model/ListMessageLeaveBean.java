/*
 * Wraps a MessageLeave list; data stays null until setData is called, and getData returns that
 * same reference.
 */
package com.aa100.teachers.model;

import java.util.List;

/**
 * ClassName: ListMessageLeaveBean 
 * @Description: MessageLeave列表的javabean
 */
public class ListMessageLeaveBean {
	// 储存留言信息的集合数据源
	private List<MessageLeave> data = null;

	public List<MessageLeave> getData() {
		return data;
	}

	public void setData(List<MessageLeave> data) {
		this.data = data;
	}
}
