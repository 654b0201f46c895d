/*
 * Application subclass that keeps a static reference to itself and configures the Universal Image
 * Loader singleton once, at process start. It also gives helpers that save and load strings or
 * serialized objects in app-private files, and that report the screen size in pixels. All file
 * helpers catch their exceptions and return a default value instead of throwing.
 */
package com.aa100.teachers.activity;

import android.app.Application;
import android.content.Context;
import android.util.DisplayMetrics;

import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

public class AppApplication extends Application {

	/**
	 * Assigned in onCreate, so getInstance returns null until the application has been created.
	 */
	public static AppApplication aal = null;

	public void onCreate() {
		super.onCreate();
		this.aal = this;
		initImageLoader(getApplicationContext());
	}

	public static AppApplication getInstance() {
		return aal;
	}

	public static void initImageLoader(Context context) {
		// Loader threads run at NORM_PRIORITY - 2 (3). Cached files get MD5-hashed names, and LIFO
		// order loads the most recently requested images first.
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(
				context).threadPriority(Thread.NORM_PRIORITY - 2)
				.denyCacheImageMultipleSizesInMemory()
				.discCacheFileNameGenerator(new Md5FileNameGenerator())
				.tasksProcessingOrder(QueueProcessingType.LIFO)
				.enableLogging()
				.build();
		ImageLoader.getInstance().init(config);
	}

	/**
	 * MODE_PRIVATE replaces any existing file. The string is encoded with the platform default
	 * charset, and true is returned only if both the write and the close succeed.
	 */
	public boolean save(String context, String fileName) {
		boolean flag = false;
		FileOutputStream fis;
		try {
			fis = this.openFileOutput(fileName, MODE_PRIVATE);
			fis.write(context.getBytes());
			fis.close();
			flag = true;
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return flag;
	}

	/**
	 * p must be Serializable or writeObject fails, and the error is only printed. The object
	 * stream is closed before the file stream it wraps.
	 */
	public void saveObject(Object p, String fileName) {
		FileOutputStream fout = null;
		ObjectOutputStream oos = null;
		try {
			fout = this.openFileOutput(fileName, MODE_PRIVATE);
			oos = new ObjectOutputStream(fout);
			oos.writeObject(p);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			try {
				if (oos != null)
					oos.close();
				if (fout != null)
					fout.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Returns null whenever reading fails, including a missing file, a corrupt stream or an
	 * unknown class.
	 */
	public Object getObject(String fileName) {
		FileInputStream fin = null;
		ObjectInputStream ois = null;
		Object result = null;
		try {
			fin = this.openFileInput(fileName);
			ois = new ObjectInputStream(fin);
			result = ois.readObject();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				if (ois != null)
					ois.close();
				if (fin != null)
					fin.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return result;
	}

	/**
	 * Reads in 1024-byte chunks and decodes with the default charset. A missing file or a read
	 * error yields an empty string.
	 */
	public String load(String fileName) {
		String result = "";

		try {
			FileInputStream fis = this.openFileInput(fileName);
			ByteArrayOutputStream bo = new ByteArrayOutputStream();
			byte buffer[] = new byte[1024];
			int len = 0;
			while ((len = fis.read(buffer)) != -1) {
				bo.write(buffer, 0, len);
			}
			bo.close();
			fis.close();
			result = bo.toString();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
		}
		return result;
	}

	/**
	 * @return 屏幕高度
	 */
	public int getHeightPixels() {
		// Reflects the current display metrics, so the value swaps with width when the orientation
		// changes.
		DisplayMetrics dm = getResources().getDisplayMetrics();
		return dm.heightPixels;
	}

	/**
	 * @return 屏幕宽度
	 */
	public int getWidthPixels() {
		DisplayMetrics dm = getResources().getDisplayMetrics();
		return dm.widthPixels;
	}
}
