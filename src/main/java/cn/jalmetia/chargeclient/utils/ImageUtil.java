/*
 * Two static image helpers: one opens a network image stream using HttpUtils' timeouts, and the
 * other renders a Drawable into a Bitmap of its intrinsic size.
 */
package cn.jalmetia.chargeclient.utils;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 图片工具
 */
public class ImageUtil {

	/**
	 * 取网络图片的输入流，失败返回null
	 */
	public static InputStream getRequest(String path) {
		try {
			HttpURLConnection conn = (HttpURLConnection) new URL(path)
					.openConnection();
			conn.setConnectTimeout(HttpUtils.TIMEOUT);
			conn.setReadTimeout(HttpUtils.TIMEOUT);
			conn.setRequestMethod("GET");
			if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
				// On 200 the connection is left open for the returned stream, so the caller must
				// close it.
				return conn.getInputStream();
			}
			conn.disconnect();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	public static Bitmap drawableToBitmap(Drawable drawable) {
		int width = drawable.getIntrinsicWidth();
		int height = drawable.getIntrinsicHeight();
		// Opaque drawables get RGB_565 at two bytes per pixel; anything else needs ARGB_8888 to
		// keep alpha.
		Bitmap bitmap = Bitmap.createBitmap(width, height,
				drawable.getOpacity() != PixelFormat.OPAQUE ? Bitmap.Config.ARGB_8888
						: Bitmap.Config.RGB_565);
		Canvas canvas = new Canvas(bitmap);
		drawable.setBounds(0, 0, width, height);
		drawable.draw(canvas);
		return bitmap;
	}
}
