/*
 * Adds nothing to BaseDBDao; constructing one runs open() on the shared database.
 */
package com.aa100.teachers.dao;

import android.content.Context;

/**
 * 用户dao
 */
public class UserDao extends BaseDBDao{

	public UserDao(Context context) {
		super(context);
	}

}
