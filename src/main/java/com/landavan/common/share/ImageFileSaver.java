/*
 * Writes a Bitmap as a JPEG file with the given name inside SAVE_DIR on external storage, creating
 * that directory first if it does not exist.
 */
package com.landavan.common.share;

import android.graphics.Bitmap;
import android.os.Environment;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class ImageFileSaver {
	public static final String SAVE_DIR = Environment.getExternalStorageDirectory() + "/appdata/";

	public static void saveBitmap(String name, Bitmap bitmap, int quality) {
		File dir = new File(SAVE_DIR);
		if (!dir.exists()) {
			dir.mkdir();
		}

		File bitmapFile = new File(SAVE_DIR + name);
		try {
			bitmapFile.createNewFile();
			FileOutputStream fileOutputStream = new FileOutputStream(bitmapFile);
			bitmap.compress(Bitmap.CompressFormat.JPEG, quality, fileOutputStream);
			fileOutputStream.flush();
			fileOutputStream.close();
			// After a successful write the bitmap is recycled, so callers must not draw it
			// afterwards; I/O errors are swallowed and the method returns normally.
			bitmap.recycle();
		}
		catch (FileNotFoundException e) {
		}
		catch (IOException e) {
		}
	}
}
