/*
 * Thin forwards: the card check goes to ActivityUtil and saving goes to the application object,
 * with their boolean results returned as is.
 */
package com.aa100.teachers.utils;

import com.aa100.teachers.activity.AppApplication;

public class FileUtil {

	public static boolean isCardHave() {
		return ActivityUtil.isCardHave();
	}

	/** Saves content as the app's private file fileName. */
	public static boolean save(String content, String fileName) {
		return AppApplication.getInstance().save(content, fileName);
	}
}
