/*
 * Static helpers for sharing: a short toast, a blocking image download that yields a Bitmap or
 * null, and conversion of a Bitmap into PNG bytes.
 */
package com.landavan.rtdl.share;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.Toast;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 分享用的小工具
 */
public class Util {

	public static void toastMessage(Context context, String message) {
		Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
	}

	/**
	 * 下载网络图片；失败时返回null。在调用线程上执行。
	 */
	public static Bitmap getbitmap(String imageUri) {
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) new URL(imageUri).openConnection();
			// Both timeouts are 15 seconds, so a stalled connect or read ends in an exception and
			// the null return instead of blocking the caller indefinitely.
			conn.setConnectTimeout(15000);
			conn.setReadTimeout(15000);
			InputStream is = conn.getInputStream();
			// decodeStream itself returns null for data it cannot decode, so null comes back both
			// on a network failure and on a response that is not an image.
			Bitmap bitmap = BitmapFactory.decodeStream(is);
			is.close();
			return bitmap;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}

	/**
	 * 压缩成PNG字节；needRecycle为true时随后回收bmp。
	 */
	public static byte[] bmpToByteArray(Bitmap bmp, boolean needRecycle) {
		ByteArrayOutputStream output = new ByteArrayOutputStream();
		// PNG is lossless, so the quality argument 100 does not change the output.
		bmp.compress(Bitmap.CompressFormat.PNG, 100, output);
		if (needRecycle) {
			// Recycling happens after compress has written every byte into output, so the returned
			// array stays usable, but bmp must not be drawn or read afterwards.
			bmp.recycle();
		}
		return output.toByteArray();
	}
}
