/*
 * Saves and loads bitmaps as PNG files named from the URL's hash, so the same URL and folder
 * always map to the same file.
 */
package com.aa100.teachers.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Disk cache of downloaded images: one PNG per URL in the given folder.
 */
public class LocalMemory {

	public LocalMemory() {
	}

	/** The cached image of url, or null. */
	public Bitmap getDrawable(String url, String dir) {
		File f = file(url, dir);
		return f.exists() ? BitmapFactory.decodeFile(f.getPath()) : null;
	}

	public void saveDrawable(Bitmap bitmap, String url, String dir) throws IOException {
		File f = file(url, dir);
		// Creates the folder on the first save.
		f.getParentFile().mkdirs();
		FileOutputStream out = new FileOutputStream(f);
		try {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		} finally {
			out.close();
		}
	}

	private File file(String url, String dir) {
		// The name is the hash in hex: a hash of 255 gives "ff.png", and a negative hash prints as
		// eight hex digits.
		return new File(dir, Integer.toHexString(url.hashCode()) + ".png");
	}
}
