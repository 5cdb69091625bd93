/*
 * Sends a JSON body by POST over HttpURLConnection and returns the response body as UTF-8 text,
 * with both timeouts set to 30 seconds. A timeout is rethrown as is, every other I/O failure is
 * rethrown as ConnectException with the original as its cause, and the connection is disconnected
 * in every case.
 */
package com.selbelix.pay.sdk.util;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.ConnectException;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;

/**
 * 向支付网关POST一段JSON，返回应答正文
 */
public class HttpClientUtil {
	private static final int TIMEOUT = 30 * 1000;

	public static String doHttpsPost(String url, String json) throws ConnectException, SocketTimeoutException {
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(TIMEOUT);
			conn.setReadTimeout(TIMEOUT);
			conn.setRequestMethod("POST");
			conn.setDoOutput(true);
			conn.setRequestProperty("Content-Type", "application/json;charset=UTF-8");
			OutputStream out = conn.getOutputStream();
			out.write(json.getBytes("UTF-8"));
			out.close();
			// getInputStream throws for statuses of 400 and above, so the error stream is read
			// there instead, which lets a failing gateway's message still come back; a null error
			// stream ends the loop at once and yields an empty string.
			InputStream in = conn.getResponseCode() < 400 ? conn.getInputStream() : conn.getErrorStream();
			ByteArrayOutputStream body = new ByteArrayOutputStream();
			byte[] buf = new byte[4096];
			for (int n; in != null && (n = in.read(buf)) != -1;) {
				body.write(buf, 0, n);
			}
			return body.toString("UTF-8");
		} catch (SocketTimeoutException e) {
			throw e;
		} catch (IOException e) {
			// String.valueOf turns a null message into the text "null", so the new exception
			// always has a message.
			ConnectException ce = new ConnectException(String.valueOf(e.getMessage()));
			ce.initCause(e);
			throw ce;
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}
}
