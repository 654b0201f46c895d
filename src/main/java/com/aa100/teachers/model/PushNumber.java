/*
 * Pairs one badge kind with its count as two ints that start at 0, so an object that was never set
 * reads as kind 0 with no new items.
 */
package com.aa100.teachers.model;

import java.io.Serializable;

/**
 * Count of new items of one kind (type 1..8) for the home badges.
 */
public class PushNumber implements Serializable {

	private static final long serialVersionUID = 1L;
	private int type;
	private int number;

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public int getNumber() {
		return number;
	}

	public void setNumber(int number) {
		this.number = number;
	}
}
