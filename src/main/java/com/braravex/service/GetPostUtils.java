/*
 * Performs a blocking HTTP GET and returns the body decoded as UTF-8, or an empty string on any
 * failure.
 */
package com.braravex.service;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class GetPostUtils {

	/**
	 * 发送GET请求，返回以UTF-8读出的内容；出错时返回空字符串
	 */
	public static String sendGet(String url, String param) {
		// A null or empty param leaves url unchanged; url "u" with param "a=1" gives "u?a=1".
		String urlName = (param == null || param.length() == 0) ? url : url + "?" + param;
		try {
			HttpURLConnection conn = (HttpURLConnection) new URL(urlName).openConnection();
			conn.setConnectTimeout(5000);
			conn.setReadTimeout(5000);
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buf = new byte[1024];
			int len;
			while ((len = in.read(buf)) != -1) {
				out.write(buf, 0, len);
			}
			in.close();
			return out.toString("UTF-8");
		} catch (Exception e) {
			return "";
		}
	}
}
