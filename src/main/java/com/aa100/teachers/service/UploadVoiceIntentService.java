/*
 * Sends one voice file to Configuration.UPLOADVOICEURL as a multipart POST with a part named
 * "file". Each intent gets its own client, builds the path from Globals.VOICE_PATH and the
 * "fileName" extra, reads and drops the response, and only logs the result.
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

import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.ContentBody;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;

public class UploadVoiceIntentService extends IntentService {

	public UploadVoiceIntentService() {
		// IntentService runs queued intents one at a time on a worker thread with this name.
		super("UploadVoiceIntentService");
	}

	@Override
	protected void onHandleIntent(Intent intent) {
		// 文件名
		String fileName = intent.getStringExtra("fileName");

		HttpClient client = new DefaultHttpClient();
		try {
			client.getParams().setParameter("http.protocol.content-charset",
					Charset.forName("UTF-8"));

			// 地址
			HttpPost post = new HttpPost(Configuration.UPLOADVOICEURL);

			// Plain concatenation, so VOICE_PATH must end with a separator; a missing extra yields
			// a name ending in "null".
			File file = new File(Globals.VOICE_PATH + fileName);

			MultipartEntity mpEntity = new MultipartEntity();
			ContentBody cbFile = new FileBody(file);
			mpEntity.addPart("file", cbFile);
			post.setEntity(mpEntity);
			HttpResponse response;
			try {
				response = client.execute(post);
				// Consumes the response body; the returned text is discarded.
				EntityUtils.toString(response.getEntity());
				Log.v("Test", "上传文件成功");
			} catch (ClientProtocolException e) {
				Log.e("Test", "上传文件失败", e);
			} catch (IOException e) {
				Log.e("Test", "上传文件失败", e);
			}
			// 关闭连接释放资源
			client.getConnectionManager().shutdown();
		} catch (Exception e) {
			// Failures outside the inner catches are only printed.
			e.printStackTrace();
		}
	}

}
