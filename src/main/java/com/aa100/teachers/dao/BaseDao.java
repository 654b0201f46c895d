/*
 * Holds the Android Context that every DAO subclass receives through its constructor.
 */
package com.aa100.teachers.dao;

import android.content.Context;

public abstract class BaseDao {

	public Context context;

	public BaseDao(Context context) {
		this.context = context;
	}

}
