package com.aa100.teachers.zerodeploy;

import java.io.Serializable;

/**
 * A class of the school, ticked or not in the class list.
 */
public class MyClass implements Serializable {

	private static final long serialVersionUID = 1L;
	private String className;
	private int classId;
	private boolean select;

	public MyClass(String className, int classId) {
		this.className = className;
		this.classId = classId;
	}

	public String getClassName() {
		return className;
	}

	public int getClassId() {
		return classId;
	}

	public boolean isSelect() {
		return select;
	}

	public void setSelect(boolean select) {
		this.select = select;
	}
}
