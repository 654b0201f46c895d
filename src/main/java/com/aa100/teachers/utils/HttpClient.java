/*
 * Sends blocking GET and POST requests over HttpURLConnection and returns the reply body as UTF-8
 * text. Every request goes through open for the timeouts and the charset header, then through read
 * for the status check and the body. The public methods first check that a network is connected,
 * while the package-level helpers skip that check. A POST with any byte parameter is sent as
 * multipart instead of as a form.
 */
package com.aa100.teachers.utils;

import android.content.Context;

import com.aa100.teachers.execption.AppException;
import com.aa100.teachers.net.NetDisconnectException;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

/**
 * Blocking HTTP calls returning the reply body as UTF-8 text.
 */
public class HttpClient {
	/**
	 * Set once per process from the load time, so every multipart request in this run uses the
	 * same boundary.
	 */
	private static final String BOUNDARY = "----aa100" + Long.toHexString(System.currentTimeMillis());
	private Context context;

	public HttpClient(Context context) {
		this.context = context;
	}

	public String get(String url) throws AppException, IOException, NetDisconnectException {
		checkNet();
		return read(open(url));
	}

	/** Form POST, or multipart when a parameter carries bytes. */
	public String post(String url, PostParameter[] params) throws AppException, IOException, NetDisconnectException {
		checkNet();
		// One byte-carrying parameter switches the whole request to multipart, with each file part
		// named after its field.
		for (PostParameter p : params) {
			if (p.data != null) {
				return multipart(url, params, null);
			}
		}
		StringBuilder body = new StringBuilder();
		for (PostParameter p : params) {
			if (body.length() > 0) {
				body.append('&');
			}
			// Names and values are URL-encoded as UTF-8 and a null value becomes empty, so name "a
			// b" with value null gives "a+b=".
			body.append(URLEncoder.encode(p.name, "UTF-8")).append('=')
					.append(URLEncoder.encode(p.value == null ? "" : p.value, "UTF-8"));
		}
		HttpURLConnection conn = open(url);
		conn.setDoOutput(true);
		conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
		OutputStream out = conn.getOutputStream();
		out.write(body.toString().getBytes("UTF-8"));
		out.close();
		return read(conn);
	}

	private void checkNet() throws NetDisconnectException {
		if (!NetUtil.checkNet(context)) {
			throw new NetDisconnectException();
		}
	}

	/** Multipart POST; byte parts are named fileName, or their field name when it is null. */
	static String multipart(String url, PostParameter[] params, String fileName) throws IOException {
		HttpURLConnection conn = open(url);
		conn.setDoOutput(true);
		conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + BOUNDARY);
		DataOutputStream out = new DataOutputStream(conn.getOutputStream());
		for (PostParameter p : params) {
			out.write(("--" + BOUNDARY + "\r\nContent-Disposition: form-data; name=\"" + p.name + "\"").getBytes("UTF-8"));
			if (p.data != null) {
				out.write(("; filename=\"" + (fileName == null ? p.name : fileName)
						+ "\"\r\nContent-Type: application/octet-stream\r\n\r\n").getBytes("UTF-8"));
				out.write(p.data);
			} else {
				out.write(("\r\n\r\n" + (p.value == null ? "" : p.value)).getBytes("UTF-8"));
			}
			out.write("\r\n".getBytes("UTF-8"));
		}
		// The closing boundary with trailing dashes ends the body; without it the last part has no
		// end marker.
		out.write(("--" + BOUNDARY + "--\r\n").getBytes("UTF-8"));
		out.close();
		return read(conn);
	}

	static HttpURLConnection open(String url) throws IOException {
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		int connect = Configuration.getConnectionTimeout(), read = Configuration.getReadTimeout();
		// A configured value of 0 or less falls back to 10 s for connecting and 30 s for reading.
		conn.setConnectTimeout(connect > 0 ? connect : 10000);
		conn.setReadTimeout(read > 0 ? read : 30000);
		conn.setRequestProperty("Accept-Charset", "UTF-8");
		return conn;
	}

	/** The body of a 2xx reply; other statuses throw AppException. */
	static String read(HttpURLConnection conn) throws IOException {
		try {
			int code = conn.getResponseCode();
			// Any status outside 200..299 throws before the body is read; for example, 404 gives
			// AppException "HTTP 404".
			if (code < 200 || code >= 300) {
				throw new AppException("HTTP " + code);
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
		} finally {
			// Runs on success and on every throw, so the connection is always released.
			conn.disconnect();
		}
	}
}
