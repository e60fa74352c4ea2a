/*
 * Device helpers for sharing. They report free external storage as a megabyte string, and capture
 * the current window as a bitmap without the status bar. If a dialog is shown, its content is
 * centred over the capture. The screenshot can also be saved as a JPEG, with its path returned.
 * The capture reads the views' drawing caches and then releases them.
 */
package com.landavan.common.share;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.view.View;

import com.landavan.android.simple.app.AppController;

/**
 * 设备信息获取工具
 */
public class DeviceInfo{

	/**
	 * 获取设备存储空间信息
	 */
	@SuppressLint("NewApi")
	public static String getAvailableStorage() {
		// Stays empty when external storage is not mounted.
		String aviablestorage = "";
		if (Environment.MEDIA_MOUNTED.equals(Environment
				.getExternalStorageState())) {
			String path = Environment.getExternalStorageDirectory().getPath();
			StatFs statFs = new StatFs(path);
			// The long getters exist only from API 18; older devices use the int versions below.
			if (Build.VERSION.SDK_INT>=18) {
				long blocks = statFs.getAvailableBlocksLong();
				long blockSize = statFs.getBlockSizeLong();
				// Example: 2,560,000 blocks × 4096 bytes = 10,485,760,000 bytes, / 1024 / 1024 =
				// 10000, so the result is "10000MB".
				long ava = (((blocks * blockSize) / 1024) / 1024);
				aviablestorage = ava + "MB";
			}else{
				@SuppressWarnings("deprecation")
				int blocks = statFs.getAvailableBlocks();
				@SuppressWarnings("deprecation")
				int blockSize = statFs.getBlockSize();
				// The cast is needed before multiplying: 1,000,000 blocks × 4096 is 4,096,000,000,
				// which overflows int but fits in long.
				long ava = ((((long) blocks * blockSize) / 1024) / 1024);
				aviablestorage = ava + "MB";
			}
		}
		return aviablestorage;
	}

	public static Bitmap captureScreen(Activity activity, Dialog popDialog) {
		View cv = activity.getWindow().getDecorView();
		cv.setDrawingCacheEnabled(true);
		cv.buildDrawingCache();
		Bitmap bmp = cv.getDrawingCache();
		// Returns null when the decor view produced no drawing cache.
		if (bmp == null) {
			return null;
		}
		Bitmap bmpLast = null;
		Rect frame = new Rect();
		activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
		// The top of the visible frame is taken as the status bar height, and that many rows are
		// cut from the top of the capture.
		int statusBarHeight = frame.top;
		int width = bmp.getWidth();
		int height = bmp.getHeight();
		// 去掉状态栏的高度
		bmpLast = Bitmap.createBitmap(bmp, 0, statusBarHeight, width, height
				- statusBarHeight);
		bmp.recycle();
		cv.destroyDrawingCache();
		// The dialog's own drawing cache is drawn centred over the capture. Example: a capture
		// 1080 wide with a popup 800 wide gives an x offset of (1080 - 800) / 2 = 140.
		if (popDialog != null) {
			popDialog.getWindow().getDecorView().setDrawingCacheEnabled(true);
			Bitmap popBitmap = popDialog.getWindow().getDecorView()
					.getDrawingCache();
			// The combined canvas is sized from AppController's screen dimensions, not from the
			// capture.
			Bitmap combinBmp = Bitmap.createBitmap(
					AppController.getScreenWidth(),
					AppController.getScreenHeight(), Bitmap.Config.ARGB_8888);
			Canvas cas = new Canvas(combinBmp);
			cas.drawBitmap(bmpLast, 0, 0, new Paint());
			cas.drawBitmap(popBitmap,
					(bmpLast.getWidth() - popBitmap.getWidth()) / 2,
					(bmpLast.getHeight() - popBitmap.getHeight()) / 2,
					new Paint());
			bmpLast.recycle();
			popBitmap.recycle();
			popDialog.getWindow().getDecorView().destroyDrawingCache();
			bmpLast = combinBmp;
		}
		return bmpLast;
	}

	/***********************分享屏幕图片************************/

	public static String saveScreenshot(Activity activity, Dialog popDialog) {
		Bitmap bitmap = DeviceInfo.captureScreen(activity, popDialog);
		if (bitmap == null) {
			return null;
		}

		// A fixed file name, so each call overwrites the previous screenshot; 25 is passed as the
		// quality argument.
		String destFile = "screenShot.jpg";

		ImageFileSaver.saveBitmap(destFile, bitmap, 25);

		// The path is plain concatenation, so it is a valid file path only if SAVE_DIR ends with a
		// separator.
		String destPath = ImageFileSaver.SAVE_DIR;
		destPath += destFile;
		return destPath;
	}
}
