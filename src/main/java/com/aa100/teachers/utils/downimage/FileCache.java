/*
 * Stores downloaded image bytes as files named after a hash of the URL, and decodes those files
 * back into Bitmaps. The constructor picks the directory once: external storage when it is mounted
 * with at least 250 MB free, otherwise the app's internal cache directory. It then empties that
 * directory if its files total more than 250 MB. addToFileCache and getBitmapFromFileCache both
 * resolve the file through getFromFileCache, so a URL maps to the same file on write and read. The
 * state of external storage is checked again on every read and write, not only during
 * construction.
 */
package com.aa100.teachers.utils.downimage;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.os.StatFs;

import com.aa100.teachers.utils.AppLog;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 图像异步文件缓存器
 */
public class FileCache {

	private static final String LOG_TAG = FileCache.class.getSimpleName();
	private File cacheDir;
	private static final int TO_UNAVAILABLE_SDCARD_SIZE = 250 * 1024 * 1024;
	private static final int FILE_TO_DELETE_SIZE = 250 * 1024 * 1024;

	public FileCache(Context context){

		if(checkSdcardSaveAvailable()){
			cacheDir = new File(Environment.getExternalStorageDirectory(),"/aa100/cache/");
		} else{
			cacheDir = new File(context.getCacheDir().getPath() + "/aa100/cache/");
		}
		if(!cacheDir.exists())
			cacheDir.mkdirs();

		// The size check runs each time a FileCache is built, so any new instance can wipe the
		// whole cache once the total passes 250 MB.
		if(isFileCacheToDeleteLarge()){
			// clearCache deletes only while external storage reports mounted or mounted read-only,
			// and this holds even when cacheDir is internal.
			clearCache();
		}
	}

	public void addToFileCache(String url, InputStream inputStream){
		// Writes to an external cacheDir are skipped unless external storage is mounted with at
		// least 250 MB free.
		if (!isExternalCache() || checkSdcardSaveAvailable()) {
			OutputStream os = null;
			File f = null;
			try {
				// When an external cache is unreadable, f is null. FileOutputStream then throws,
				// and the catch has no file to delete.
				f = getFromFileCache(url);
				os = new FileOutputStream(f);
				copyStream(inputStream, os);
			} catch (Exception ex) {
				// A failed copy removes the partly written file, so a later read never decodes a
				// truncated image.
				if (f != null)
					f.delete();
			} finally {
				if (os != null)
					try {
						os.close();
					} catch (Exception e) {
						AppLog.d(LOG_TAG,"11" + e.toString());
						return;
					}
			}
		}
	}

	/**
	 * Returns null when an external cacheDir is not readable; callers must check for null.
	 */
	private File getFromFileCache(String url){
		File f = null;
		if (isExternalCache() && !checkSdcardReadAvailable())
			return f;

		// Equal URLs always give the same name. Since the name is hashCode(), two URLs with the
		// same hash share one file, and a negative hash gives a name beginning with a minus sign.
		String filename = urlToFileName(url);
		f = new File(cacheDir, filename + ".jpg");
		return f;
	}

	public Bitmap getBitmapFromFileCache(String url){
		File f = getFromFileCache(url);
		Bitmap b = null;
		if(f!=null) {
			InputStream is = null;
			try {
				is = new FlushedInputStream(new FileInputStream(f));
				// A missing file makes FileInputStream throw, so a cache miss is logged and
				// returns null. An undecodable file gives a null bitmap.
				b = BitmapFactory.decodeStream(is);
			} catch (Exception ee) {
				AppLog.e(LOG_TAG,"12" + ee.toString());
				return null;
			} finally {
				if (is != null)
					try {
						is.close();
					} catch (IOException e) {
					}
			}
		}
		return b;
	}

	public void clearCache(){
		if(checkSdcardReadAvailable()){
			// Only top-level entries are deleted. File.delete fails on a subdirectory that is not
			// empty.
			File[] files = cacheDir.listFiles();
			if(files==null) 
				return;
			AppLog.d(LOG_TAG, "files size=" + files.length);
			for(File f:files)
				f.delete();
		}
	}

	// check the cache size.
	public boolean isFileCacheToDeleteLarge() {
		boolean tobig = false;
		int size = 0;
		// Only the lengths of top-level files are summed, and files inside subdirectories are not
		// counted.
		File[] files = cacheDir.listFiles();
		if(files!=null){
			for(File f:files){
				size += f.length();
			}
		}
		if(size > FILE_TO_DELETE_SIZE)
			tobig = true;
		return tobig;
	}

	private String urlToFileName(String url){
		return String.valueOf(url.hashCode());
	}

	/**
	 * Copy errors are rethrown unchecked so the caller can drop the partly written file.
	 */
	private void copyStream(InputStream is, OutputStream os){
		try{
			byte[] bytes = new byte[1024];
			while(true){
				// Only count bytes are written, so the last partial block of, say, 300 bytes is
				// not padded out to 1024.
				int count = is.read(bytes, 0, 1024);
				if(count == -1)
					return;
				os.write(bytes, 0, count);
			}
		} catch(Exception ex){
			throw new RuntimeException(ex);
		}
	}

	// Skips fully even when the wrapped stream's skip() returns 0 before EOF.
	static class FlushedInputStream extends FilterInputStream {
		public FlushedInputStream(InputStream inputStream) {
			super(inputStream);
		}

		@Override
		public long skip(long n) throws IOException {
			long totalBytesSkipped = 0L;
			long bytesSkipped;
			while (totalBytesSkipped < n) {
				bytesSkipped = in.skip(n - totalBytesSkipped);
				// A zero return can mean either a stall or EOF. Reading a single byte tells the
				// two apart and keeps the loop moving.
				if (bytesSkipped == 0L) {
					int b = read();
					if (b < 0) {
						break; // we reached EOF
					} else {
						bytesSkipped = 1L; // we read one byte
					}
				}
				totalBytesSkipped += bytesSkipped;
			}
			return totalBytesSkipped;
		}
	}

	private boolean checkSdcardSaveAvailable(){
		boolean ret = false;

		String state = Environment.getExternalStorageState();
		if (state.equals(Environment.MEDIA_MOUNTED))
			ret = true;

		// Free space below 250 MB overrides a mounted state, so the SD card is then treated as
		// unusable for saving.
		if(getAvailableExternalMemorySize() < TO_UNAVAILABLE_SDCARD_SIZE)
			ret = false;

		return ret;
	}

	private boolean checkSdcardReadAvailable(){
		boolean ret = false;
		String state = Environment.getExternalStorageState();
		if (state.equals(Environment.MEDIA_MOUNTED)
				|| state.equals(Environment.MEDIA_MOUNTED_READ_ONLY)) {
			ret = true;
		}
		return ret;
	}

	private boolean isExternalCache() {
		// A prefix match on the external storage path shows which of the two directories the
		// constructor chose.
		return cacheDir.getPath().startsWith(Environment.getExternalStorageDirectory().getPath());
	}

	private long getAvailableExternalMemorySize() {
		File path = Environment.getExternalStorageDirectory();
		StatFs stat = new StatFs(path.getPath());
		long blockSize = stat.getBlockSize();
		long availableBlocks = stat.getAvailableBlocks();

		// Both factors are longs, so the product cannot overflow int on volumes larger than 2 GB.
		return availableBlocks * blockSize;// 返回的是byte
	}

}
