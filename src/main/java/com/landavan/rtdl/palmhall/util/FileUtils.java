/*
 * Prepares a picked image for upload: rotateFile decodes it downsampled, turns it upright using
 * the degrees from readPictureDegree, and writes a JPEG copy into the app cache directory.
 */
package com.landavan.rtdl.palmhall.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 上传前的图片处理
 */
public class FileUtils {

	/** 上传图片的最长边 */
	private static final int MAX_SIDE = 1024;

	/**
	 * 按EXIF方向把图片转正并缩小到最长边不超过1024，另存为JPEG到缓存目录后返回该文件。
	 * 图片无法解码或写入失败时返回null。
	 */
	public static File rotateFile(Context context, String filename) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(filename, options);
		if (options.outWidth <= 0 || options.outHeight <= 0) {
			return null;
		}
		int sample = 1;
		// Doubles the sample until the longest side fits; 4000x3000 goes 4000, 2000, 1000, so
		// sample 4 and a decode near 1000x750.
		while (Math.max(options.outWidth, options.outHeight) / sample > MAX_SIDE) {
			sample *= 2;
		}
		options.inJustDecodeBounds = false;
		options.inSampleSize = sample;
		Bitmap bitmap = BitmapFactory.decodeFile(filename, options);
		if (bitmap == null) {
			return null;
		}
		int degree = readPictureDegree(filename);
		if (degree != 0) {
			Matrix m = new Matrix();
			m.postRotate(degree);
			// Rotation runs on the already downsampled bitmap; a 90 or 270 degree turn swaps its
			// width and height.
			bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), m, true);
		}
		// Named after the source file, so another file with the same name overwrites the earlier
		// cache copy.
		File out = new File(context.getCacheDir(), "upload_" + new File(filename).getName());
		FileOutputStream fos = null;
		try {
			fos = new FileOutputStream(out);
			// Always JPEG at quality 80, whatever the source format was.
			bitmap.compress(Bitmap.CompressFormat.JPEG, 80, fos);
		} catch (IOException e) {
			e.printStackTrace();
			out = null;
		} finally {
			if (fos != null) {
				try {
					fos.close();
				} catch (IOException e) {
					e.printStackTrace();
					out = null;
				}
			}
		}
		return out;
	}

	/**
	 * Maps EXIF orientation to clockwise degrees; any other value, a missing tag or a read error
	 * gives 0, leaving the image as decoded.
	 */
	private static int readPictureDegree(String filePath) {
		try {
			int orientation = new ExifInterface(filePath).getAttributeInt(ExifInterface.TAG_ORIENTATION,
					ExifInterface.ORIENTATION_NORMAL);
			if (orientation == ExifInterface.ORIENTATION_ROTATE_90) {
				return 90;
			} else if (orientation == ExifInterface.ORIENTATION_ROTATE_180) {
				return 180;
			} else if (orientation == ExifInterface.ORIENTATION_ROTATE_270) {
				return 270;
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		return 0;
	}
}
