/*
 * Builds new ARGB bitmaps from a source without changing it: rounded or round copies by masking, a
 * centre-square crop before rounding, and a grey copy through a colour matrix.
 */
package com.aa100.teachers.utils;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;

/**
 * Avatar shaping.
 */
public class PhotoUtil {

	/** The bitmap with corners of the given radius; a radius of half the size or more gives a round image. */
	public static Bitmap toRoundCorner(Bitmap bitmap, int pixels) {
		Bitmap output = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(output);
		Paint paint = new Paint();
		paint.setAntiAlias(true);
		Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
		// The rounded rectangle is drawn first as the mask; SRC_IN then keeps bitmap pixels only
		// where the mask is opaque, which leaves the corners transparent.
		canvas.drawRoundRect(new RectF(rect), pixels, pixels, paint);
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
		canvas.drawBitmap(bitmap, rect, rect, paint);
		return output;
	}

	/** Like toRoundCorner on the centre square of the bitmap. */
	public static Bitmap toRoundCorner2(Bitmap bitmap, int pixels) {
		int size = Math.min(bitmap.getWidth(), bitmap.getHeight());
		// Example: 200x300 gives size 200 and a crop starting at row 50, which is the middle 200
		// rows.
		Bitmap square = Bitmap.createBitmap(bitmap, (bitmap.getWidth() - size) / 2, (bitmap.getHeight() - size) / 2, size, size);
		return toRoundCorner(square, pixels);
	}

	public static Bitmap getRoundedCornerBitmap(Bitmap bitmap, int pixels) {
		return toRoundCorner(bitmap, pixels);
	}

	public static Bitmap toGrayscale(Bitmap bitmap) {
		Bitmap gray = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
		Paint paint = new Paint();
		ColorMatrix cm = new ColorMatrix();
		// Saturation 0 turns colour into grey and leaves alpha as it was.
		cm.setSaturation(0);
		paint.setColorFilter(new ColorMatrixColorFilter(cm));
		new Canvas(gray).drawBitmap(bitmap, 0, 0, paint);
		return gray;
	}
}
