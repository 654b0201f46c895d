/*
 * Sends the set-up wizard's form POSTs and checks mobile numbers. getDeployString URL-encodes each
 * pair as UTF-8, joins them with '&', posts them under Configuration.getHost() + "mobile/" and
 * returns the whole reply read as UTF-8 only on HTTP 200; any other status or exception gives
 * null, so callers must treat null as failure.
 */
package com.aa100.teachers.zerodeploy;

import com.aa100.teachers.utils.Configuration;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.List;

import org.apache.http.NameValuePair;

/**
 * Requests of the school set-up wizard.
 */
public class DeployUtils {

	/**
	 * Form POST of the pairs to HOST + "mobile/" + relPath; the reply body, or null on any failure.
	 */
	public static String getDeployString(String relPath, List<NameValuePair> params) {
		HttpURLConnection conn = null;
		try {
			StringBuilder body = new StringBuilder();
			for (NameValuePair p : params) {
				if (body.length() > 0) {
					body.append('&');
				}
				body.append(URLEncoder.encode(p.getName(), "UTF-8")).append('=')
						.append(URLEncoder.encode(p.getValue() == null ? "" : p.getValue(), "UTF-8"));
			}
			conn = (HttpURLConnection) new URL(Configuration.getHost() + "mobile/" + relPath).openConnection();
			// 10 s to connect and 30 s per read; a timeout throws and ends in null.
			conn.setConnectTimeout(10000);
			conn.setReadTimeout(30000);
			conn.setDoOutput(true);
			conn.setRequestMethod("POST");
			conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
			OutputStream out = conn.getOutputStream();
			out.write(body.toString().getBytes("UTF-8"));
			out.close();
			// Returns without reading the body; the finally block still disconnects.
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				return null;
			}
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream buf = new ByteArrayOutputStream();
			byte[] b = new byte[4096];
			int n;
			while ((n = in.read(b)) != -1) {
				buf.write(b, 0, n);
			}
			in.close();
			return buf.toString("UTF-8");
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}

	/** An 11-digit mainland mobile number. */
	public static boolean isMobileNo(String mobile) {
		// String.matches needs the whole string to match: 1, then 3 to 9, then nine digits, so 12
		// digits or a second digit of 2 fail.
		return mobile != null && mobile.matches("1[3-9]\\d{9}");
	}
}
