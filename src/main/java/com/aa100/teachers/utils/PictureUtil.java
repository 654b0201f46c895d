/*
 * Decodes a picture file in two passes: first only its size, then its pixels at a power-of-two
 * reduction.
 */
package com.aa100.teachers.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

public class PictureUtil {

	/** The picture file decoded at a reduced size that still fills 480x800. */
	public static Bitmap getSmallBitmapForShow(String path) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, options);
		int sample = 1;
		// Doubles the sample only while the halved image still covers 480x800: 1920x3200 goes to 4
		// and decodes near 480x800, while 1000x1000 stays at 1.
		while (options.outWidth / (sample * 2) >= 480 && options.outHeight / (sample * 2) >= 800) {
			sample *= 2;
		}
		options.inSampleSize = sample;
		options.inJustDecodeBounds = false;
		return BitmapFactory.decodeFile(path, options);
	}
}
