/*
 * Common base for services: holds the Context plus a project HttpClient and WisdomDao built from
 * it, and exposes the configured host as baseUrl.
 */
package com.aa100.teachers.service;

import android.content.Context;

import com.aa100.teachers.dao.BaseFileDao;
import com.aa100.teachers.dao.UserDao;
import com.aa100.teachers.dao.WisdomDao;
import com.aa100.teachers.utils.Configuration;
import com.aa100.teachers.utils.HttpClient;

public class BaseService {
	protected Context context = null;
	protected HttpClient client = null;
	protected WisdomDao dbdao = null;
	/**
	 * userDao and fileDao are not assigned by this constructor.
	 */
	protected UserDao userDao = null;
	protected BaseFileDao fileDao = null;

	public BaseService(Context con) {
		context = con;
		client = new HttpClient(context);
		dbdao = new WisdomDao(context);
	}

	protected String baseUrl() {
		return Configuration.getHost();
	}

}
