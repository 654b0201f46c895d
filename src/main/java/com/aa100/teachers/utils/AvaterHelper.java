/*
 * Forwards each call unchanged, so results and failures are those of PhotoUtil and
 * AsyncUrlImageLoader.
 */
package com.aa100.teachers.utils;

import android.graphics.Bitmap;

/**
 * Avatar helpers of the downimage loaders; the work is done by PhotoUtil and AsyncUrlImageLoader.
 */
public class AvaterHelper {

	public static Bitmap toGrayscale(Bitmap bitmap) {
		return PhotoUtil.toGrayscale(bitmap);
	}

	/**
	 * Returns a new bitmap; the one passed in is left as it was.
	 */
	public static Bitmap toRoundCorner(Bitmap bitmap, int pixels) {
		return PhotoUtil.toRoundCorner(bitmap, pixels);
	}

	public static String parseJsonGetAvater(String json) {
		return AsyncUrlImageLoader.parseJsonGetAvater(json);
	}
}
