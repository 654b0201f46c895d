package com.aa100.teachers.zerodeploy;

import java.io.Serializable;

/**
 * A grade offered by the school: its stage (typeId 1 primary, 2 junior, 3 high), the stage's
 * system id and name, and whether it is ticked in the list.
 */
public class Grade implements Serializable {

	private static final long serialVersionUID = 1L;
	private int typeId;
	private int schoolId;
	private String schoolName;
	private String gradeName;
	private int gradeId;
	private boolean select;

	public Grade(int typeId, int systemId, String typeName, String gradeName, int gradeId, boolean select) {
		this.typeId = typeId;
		this.schoolId = systemId;
		this.schoolName = typeName;
		this.gradeName = gradeName;
		this.gradeId = gradeId;
		this.select = select;
	}

	public int getTypeId() {
		return typeId;
	}

	public int getSchoolId() {
		return schoolId;
	}

	public String getSchoolName() {
		return schoolName;
	}

	public String getGradeName() {
		return gradeName;
	}

	public int getGradeId() {
		return gradeId;
	}

	public boolean isSelect() {
		return select;
	}

	public void setSelect(boolean select) {
		this.select = select;
	}
}
