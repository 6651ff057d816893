package com.renvedex.coach.logic;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Posts JSON over HTTP for HttpInterface.
 */
public class HttpUtils {

	/**
	 * Posts json as the raw UTF-8 body to url and returns the reply body, or null when the call
	 * fails or the server does not answer 200, which HttpInterface reports as result -1.
	 */
	public static String httpPostJson(String json, String url) {
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) new URL(url).openConnection();
			// 10 s to connect and 30 s to read the reply; a timeout lands in the catch and returns
			// null.
			conn.setConnectTimeout(10000);
			conn.setReadTimeout(30000);
			conn.setRequestMethod("POST");
			conn.setDoOutput(true);
			conn.setRequestProperty("Content-Type", "application/json; charset=utf-8");
			OutputStream out = conn.getOutputStream();
			// A null json still posts, with an empty body.
			if (json != null) {
				out.write(json.getBytes("UTF-8"));
			}
			out.close();
			// Any status other than 200, including other 2xx codes, gives null without reading the
			// body.
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				return null;
			}
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream body = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			int len;
			while ((len = in.read(buffer)) != -1) {
				body.write(buffer, 0, len);
			}
			in.close();
			return body.toString("UTF-8");
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		} finally {
			// Runs on every exit, including the early null returns.
			if (conn != null) {
				conn.disconnect();
			}
		}
	}
}
