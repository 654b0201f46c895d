/*
 * Downloads one voice file by GET from Configuration.DOWNLOADVOICEURL plus the intent's fileName
 * and saves it under Globals.VOICE_PATH with the same name. The name is checked before any
 * request, and only a 200 response writes a file. Errors are printed and swallowed.
 */
package com.aa100.teachers.service;

import android.app.IntentService;
import android.content.Intent;
import android.util.Log;

import com.aa100.teachers.utils.Configuration;
import com.aa100.teachers.utils.Globals;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import org.apache.http.HttpResponse;
import org.apache.http.StatusLine;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

/**
 * 下载语音服务
 * */
public class DownloadVoiceIntentService extends IntentService {
	public DownloadVoiceIntentService() {
		super("DownloadVoiceIntentService");
	}

	@Override
	protected void onHandleIntent(Intent work) {
		String fileName = work.getStringExtra("fileName");
		HttpClient httpclient = new DefaultHttpClient();

		try {
			// Rejects names whose canonical path leaves the voice directory, such as '../x',
			// shutting the connection manager down before returning.
			if (!isInsideVoicePath(new File(Globals.VOICE_PATH + fileName))) {
				httpclient.getConnectionManager().shutdown();
				return;
			}
			HttpGet httpget = new HttpGet(Configuration.DOWNLOADVOICEURL
					+ fileName);
			Log.i("imr", "down url-------" + Configuration.DOWNLOADVOICEURL
					+ fileName);
			HttpResponse response = httpclient.execute(httpget);

			StatusLine statusLine = response.getStatusLine();
			if (statusLine.getStatusCode() == 200) {

				Log.i("imr", "down fileName-------" + Globals.VOICE_PATH
						+ fileName);
				/**
				 * 如果目录不存在，则创建
				 */
				File fp = new File(Globals.VOICE_PATH + fileName);
				// Parent directories are made first because createNewFile throws when they are
				// missing.
				if (!fp.exists()) {
					File fp_parent = fp.getParentFile();
					if (!fp_parent.exists())
						fp_parent.mkdirs();
					try {
						fp.createNewFile();
					} catch (IOException e) {
						e.printStackTrace();
					}

				}

				File f = new File(Globals.VOICE_PATH + fileName);
				FileOutputStream fos = new FileOutputStream(f);
				InputStream inputStream = null;
				// done becomes true only after the whole body is written and flushed; otherwise
				// the partial file is deleted so a truncated recording is not left behind.
				boolean done = false;
				try {
					inputStream = response.getEntity().getContent();
					byte[] b = new byte[1024];
					int j = 0;
					// Copies in 1024-byte chunks; read returns -1 at end of stream, and each pass
					// writes only the j bytes actually read.
					while ((j = inputStream.read(b)) != -1) {
						fos.write(b, 0, j);
					}
					fos.flush();
					done = true;
				} finally {
					// The nested finally makes the delete and the input close run even if
					// fos.close throws.
					try {
						fos.close();
					} finally {
						if (!done)
							f.delete();
						if (inputStream != null)
							inputStream.close();
					}
				}
				
				Log.v("imr", "下载文件成功");
			}

			httpclient.getConnectionManager().shutdown();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Same check as the upload service: the base is VOICE_PATH itself when it ends in a separator,
	 * otherwise its parent directory.
	 */
	private static boolean isInsideVoicePath(File file) throws IOException {
		String path = String.valueOf(Globals.VOICE_PATH);
		File base;
		if (path.length() == 0) {
			base = new File(".");
		} else if (path.endsWith("/") || path.endsWith(File.separator)) {
			base = new File(path);
		} else {
			base = new File(path).getAbsoluteFile().getParentFile();
		}
		String basePath = base.getCanonicalPath();
		if (!basePath.endsWith(File.separator)) {
			basePath += File.separator;
		}
		return file.getCanonicalPath().startsWith(basePath);
	}

	public void setView() {
		String f = "a";
		"a".equals(f);
	}

}
