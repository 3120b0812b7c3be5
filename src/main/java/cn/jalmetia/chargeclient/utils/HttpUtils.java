/*
 * Wraps HttpURLConnection for GET and XML POST requests that return the whole body as a UTF-8
 * string, plus a loader that turns a URL's content into a Drawable. Both request methods share
 * readResponse, turn any non-200 status or exception into null, and disconnect in every case. The
 * image loader throws IOException instead.
 */
package cn.jalmetia.chargeclient.utils;

import android.graphics.drawable.Drawable;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * HTTP 请求：GET、POST XML，返回应答文本，失败返回null
 */
public class HttpUtils {

	/**
	 * Connect and read timeouts in milliseconds, 20 seconds each; ImageUtil reuses this value.
	 */
	static final int TIMEOUT = 20000;

	private static HttpUtils instance;

	private HttpUtils() {
	}

	public static synchronized HttpUtils getInstance() {
		if (instance == null) {
			instance = new HttpUtils();
		}
		return instance;
	}

	public String executeHttpGet(String url) {
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(TIMEOUT);
			conn.setReadTimeout(TIMEOUT);
			conn.setRequestMethod("GET");
			return readResponse(conn);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}

	public String executeHttpPost(String url, String xml) {
		HttpURLConnection conn = null;
		try {
			byte[] body = xml.getBytes("UTF-8");
			conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(TIMEOUT);
			conn.setReadTimeout(TIMEOUT);
			conn.setRequestMethod("POST");
			conn.setDoOutput(true);
			conn.setRequestProperty("Content-Type", "text/xml; charset=UTF-8");
			// Fixed-length streaming sends the body with a Content-Length header instead of
			// chunking it, so body.length must match the bytes written.
			conn.setFixedLengthStreamingMode(body.length);
			OutputStream out = conn.getOutputStream();
			out.write(body);
			out.close();
			return readResponse(conn);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}

	public Drawable getDrawableFromURL(String url) throws IOException {
		InputStream in = new URL(url).openStream();
		try {
			// createFromStream returns null rather than throwing when the bytes do not decode to
			// an image, hence the explicit check.
			Drawable drawable = Drawable.createFromStream(in, "src");
			if (drawable == null) {
				throw new IOException("not an image: " + url);
			}
			return drawable;
		} finally {
			in.close();
		}
	}

	private String readResponse(HttpURLConnection conn) throws IOException {
		// Any status other than 200, even 201 or 204, yields null without reading the body.
		if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
			return null;
		}
		InputStream in = conn.getInputStream();
		try {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buf = new byte[1024];
			int len;
			while ((len = in.read(buf)) != -1) {
				out.write(buf, 0, len);
			}
			return new String(out.toByteArray(), "UTF-8");
		} finally {
			in.close();
		}
	}
}
