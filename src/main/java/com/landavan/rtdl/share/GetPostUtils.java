/*
 * Fetches a URL with a GET on the calling thread and returns the body decoded as UTF-8, or null on
 * a non-200 reply or any exception.
 */
package com.landavan.rtdl.share;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 简单的HTTP GET，在调用线程上执行
 */
public class GetPostUtils {

	/**
	 * params为查询串（不含"?"），可为null；失败时返回null。
	 */
	public static String sendGet(String url, String params) {
		HttpURLConnection conn = null;
		try {
			// Joins params with "?", or with "&" if the URL already has a query: "a/b" with
			// "uid=1" gives "a/b?uid=1", and "a/b?x=2" gives "a/b?x=2&uid=1"; params is not
			// encoded here.
			String full = (params == null || params.length() == 0) ? url : url + (url.indexOf('?') >= 0 ? "&" : "?") + params;
			conn = (HttpURLConnection) new URL(full).openConnection();
			conn.setConnectTimeout(15000);
			conn.setReadTimeout(15000);
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				return null;
			}
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buf = new byte[4096];
			int n;
			while ((n = in.read(buf)) > 0) {
				out.write(buf, 0, n);
			}
			in.close();
			return new String(out.toByteArray(), "UTF-8");
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}
}
