/*
 * Reads a file fully into memory, or takes bytes already in memory, and passes them to
 * HttpClient.multipart as the one PostParameter named file, together with a file name.
 */
package com.aa100.teachers.utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

/**
 * Multipart uploads with the data in part "file"; returns the reply body.
 */
public class UploadUtil {

	/**
	 * The loop repeats because one read may fill only part of the array. It stops when the array
	 * is full or the stream ends early, and in that case the remaining bytes stay zero. The stream
	 * is closed even if a read throws.
	 */
	public static String uploadFile(File file, String url) throws IOException {
		byte[] data = new byte[(int) file.length()];
		FileInputStream in = new FileInputStream(file);
		try {
			int off = 0, n;
			while (off < data.length && (n = in.read(data, off, data.length - off)) != -1) {
				off += n;
			}
		} finally {
			in.close();
		}
		return HttpClient.multipart(url, new PostParameter[] { new PostParameter("file", data) }, file.getName());
	}

	/**
	 * The bytes go up under the fixed name temp.jpg, whatever they hold.
	 */
	public static String uploadImages(byte[] data, String url) throws IOException {
		return HttpClient.multipart(url, new PostParameter[] { new PostParameter("file", data) }, "temp.jpg");
	}
}
