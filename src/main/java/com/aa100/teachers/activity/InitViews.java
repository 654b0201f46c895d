/*
 * Declares view setup steps: find widgets, fill them, attach listeners.
 */
package com.aa100.teachers.activity;

public interface InitViews {
	
	/**
	 * 获取控件对象
	 */
	void getViews();
	
	/**
	 * 控件赋值
	 */
	void setViews();
	
	/**
	 * 对控件的监听事件
	 */
	void setListeners();

}
