/*
 * Sends one form-encoded POST over HttpURLConnection and returns the whole response body as a
 * UTF-8 string, throwing IOException for any status other than 200.
 */
package com.altavia.pay.common;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 网络请求
 */
public class HttpKit {

	/**
	 * Used as both the connect timeout and the read timeout, so each phase may take up to 15000
	 * ms.
	 */
	private static final int TIME_OUT = 15 * 1000;

	/**
	 * POST表单请求
	 * @param url 请求地址
	 * @param params 表单内容，如 a=1&b=2
	 * @return 返回内容
	 * @throws IOException 请求失败
	 */
	public static String post(String url, String params) throws IOException {
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		try {
			conn.setConnectTimeout(TIME_OUT);
			conn.setReadTimeout(TIME_OUT);
			conn.setRequestMethod("POST");
			conn.setDoOutput(true);
			conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
			OutputStream out = conn.getOutputStream();
			// A null params throws NullPointerException here.
			out.write(params.getBytes("UTF-8"));
			out.close();
			// Any other status, including other 2xx codes, becomes an IOException that carries the
			// code and the URL, and the error body is never read.
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				throw new IOException("HTTP " + conn.getResponseCode() + " " + url);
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
		} finally {
			// Runs whether the request returned or threw.
			conn.disconnect();
		}
	}
}
