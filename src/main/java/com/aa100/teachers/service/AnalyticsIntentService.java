/*
 * Uploads one voice file, named by the intent's fileName extra and resolved under
 * Globals.VOICE_PATH, as a UTF-8 multipart POST to Configuration.UPLOADVOICEURL. The name is first
 * checked by isInsideVoicePath, and a file that resolves elsewhere is dropped without a request.
 * Network errors are printed and swallowed, so the intent finishes either way.
 */
package com.aa100.teachers.service;

import android.app.IntentService;
import android.content.Intent;
import android.util.Log;

import com.aa100.teachers.utils.Configuration;
import com.aa100.teachers.utils.Globals;

import java.io.File;
import java.io.IOException;
import java.nio.charset.Charset;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.ContentBody;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.CoreProtocolPNames;
import org.apache.http.util.EntityUtils;

public class AnalyticsIntentService extends IntentService {
	public AnalyticsIntentService() {
		super("AnalyticsIntentService");
	}

	@Override
	protected void onHandleIntent(Intent intent) {
		String fileName = intent.getStringExtra("fileName");
		HttpClient httpclient = new DefaultHttpClient();
		try {
			httpclient.getParams().setParameter(
					CoreProtocolPNames.HTTP_CONTENT_CHARSET,
					Charset.forName("UTF-8"));

			HttpPost httppost = new HttpPost(Configuration.UPLOADVOICEURL);
			File file = new File(Globals.VOICE_PATH + fileName);
			// The connection manager is shut down on this early return too, since the later
			// shutdown call is not reached.
			if (!isInsideVoicePath(file)) {
				httpclient.getConnectionManager().shutdown();
				return;
			}
			MultipartEntity mpEntity = new MultipartEntity();
			ContentBody cbFile = new FileBody(file);
			mpEntity.addPart("file", cbFile);

			httppost.setEntity(mpEntity);
			HttpResponse response = null;
			try {
				response = httpclient.execute(httppost);
				HttpEntity resEntity = response.getEntity();
				// Reads the body to consume the entity; the text itself is not used.
				EntityUtils.toString(resEntity);
			} catch (ClientProtocolException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
			httpclient.getConnectionManager().shutdown();
			Log.v("Test", "上传文件成功");

		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Canonicalizes both sides so '..' segments are resolved before the prefix test. Example:
	 * VOICE_PATH '/sdcard/voice/' gives base '/sdcard/voice/'; 'a.amr' resolves to
	 * '/sdcard/voice/a.amr' and passes, while '../x' resolves to '/sdcard/x' and fails. A
	 * VOICE_PATH without a trailing separator is treated as a file-name prefix, so its parent
	 * directory becomes the base.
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
}
