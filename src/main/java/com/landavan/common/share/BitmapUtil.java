/*
 * Static bitmap helpers; each returns a Bitmap, possibly the input unchanged, and null input gives
 * null back.
 */
package com.landavan.common.share;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;

import java.io.ByteArrayOutputStream;

/**
 * 图片处理工具：缩放、圆角、按大小压缩
 */
public class BitmapUtil {

	/**
	 * 缩放到指定宽高（不保持比例）
	 */
	public static Bitmap scaleBitmap(Bitmap bitmap, int width, int height) {
		// A null bitmap or a non-positive size returns the input as is instead of failing in
		// createScaledBitmap.
		if (bitmap == null || width <= 0 || height <= 0) {
			return bitmap;
		}
		return Bitmap.createScaledBitmap(bitmap, width, height, true);
	}

	/**
	 * 返回四角按 radius 像素画圆的新图，圆角之外透明
	 */
	public static Bitmap applyCornerRadius(Bitmap bitmap, int radius) {
		if (bitmap == null) {
			return null;
		}
		Bitmap output = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(output);
		Paint paint = new Paint();
		paint.setAntiAlias(true);
		Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
		// The rounded rectangle is drawn as a mask; SRC_IN then keeps the source pixels only where
		// the mask is opaque, leaving the corners transparent.
		canvas.drawARGB(0, 0, 0, 0);
		canvas.drawRoundRect(new RectF(rect), radius, radius, paint);
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
		canvas.drawBitmap(bitmap, rect, rect, paint);
		return output;
	}

	/**
	 * 压缩到约 maxSizeKb 千字节（按 PNG 大小计）：大于该值时宽高按面积比的平方根缩小
	 */
	public static Bitmap compressBitmap(Bitmap bitmap, double maxSizeKb) {
		if (bitmap == null) {
			return null;
		}
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		double sizeKb = out.toByteArray().length / 1024.0d;
		if (sizeKb <= maxSizeKb) {
			return bitmap;
		}
		// Area shrinks by the size ratio, so each side shrinks by its square root. For example,
		// 400 KB with a limit of 100 gives ratio 2, and 1000x800 becomes 500x400.
		double ratio = Math.sqrt(sizeKb / maxSizeKb);
		int width = Math.max(1, (int) (bitmap.getWidth() / ratio));
		int height = Math.max(1, (int) (bitmap.getHeight() / ratio));
		return Bitmap.createScaledBitmap(bitmap, width, height, true);
	}
}
