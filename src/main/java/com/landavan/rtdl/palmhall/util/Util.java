/*
 * Lists device images and decodes small thumbnails: LocalImgFileList groups media-store image
 * paths into FileTraversal folders, and imgExcute starts one ThumbTask per request, whose result
 * reaches the ImgCallBack on the UI thread.
 */
package com.landavan.rtdl.palmhall.util;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.provider.MediaStore;
import android.widget.ImageView;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * 本地相册工具：按文件夹列出图片，后台解码缩略图
 */
public class Util {
	Context context;

	public Util(Context context) {
		this.context = context;
	}

	/**
	 * 媒体库中的全部图片按所在文件夹分组；没有图片时返回null。
	 */
	public List LocalImgFileList() {
		LinkedHashMap folders = new LinkedHashMap();
		Cursor cursor = null;
		try {
			cursor = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
					new String[] { MediaStore.Images.Media.DATA }, null, null,
					MediaStore.Images.Media.DATE_MODIFIED + " DESC");
			while (cursor != null && cursor.moveToNext()) {
				String path = cursor.getString(0);
				// Rows whose file no longer exists on disk are skipped.
				if (path == null || !new File(path).exists()) {
					continue;
				}
				File parent = new File(path).getParentFile();
				// Grouped by the parent directory's name alone, so same-named folders in different
				// places share one entry; a file with no parent gets the empty name.
				String folder = parent == null ? "" : parent.getName();
				FileTraversal ft = (FileTraversal) folders.get(folder);
				if (ft == null) {
					ft = new FileTraversal();
					ft.filename = folder;
					folders.put(folder, ft);
				}
				ft.filecontent.add(path);
			}
		} catch (Exception e) {
			// A failure partway through keeps the folders gathered so far.
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		if (folders.size() == 0) {
			return null;
		}
		return new ArrayList(folders.values());
	}

	/**
	 * 后台解码缩略图，完成后交给回调显示。视图复用后又为别的图片调用过时，旧结果不再交出。
	 */
	public void imgExcute(ImageView imageView, ImgCallBack callBack, String path) {
		// The tag is the very String object the task keeps, and onPostExecute compares by
		// reference, so any later call on this view replaces the tag and the older result is
		// dropped.
		imageView.setTag(path);
		new ThumbTask(imageView, callBack, path).execute(path);
	}

	static class ThumbTask extends AsyncTask<String, Void, Bitmap> {
		ImageView imageView;
		ImgCallBack callBack;
		String path;

		ThumbTask(ImageView imageView, ImgCallBack callBack, String path) {
			this.imageView = imageView;
			this.callBack = callBack;
			this.path = path;
		}

		@Override
		protected Bitmap doInBackground(String... params) {
			if (params[0] == null) {
				return null;
			}
			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inJustDecodeBounds = true;
			BitmapFactory.decodeFile(params[0], options);
			int sample = 1;
			// Downsamples to a longest side of at most 200; 1600x1200 goes 1600, 800, 400, 200,
			// giving sample 8 and about 200x150.
			while (Math.max(options.outWidth, options.outHeight) / sample > 200) {
				sample *= 2;
			}
			options.inJustDecodeBounds = false;
			options.inSampleSize = sample;
			return BitmapFactory.decodeFile(params[0], options);
		}

		@Override
		protected void onPostExecute(Bitmap result) {
			if (imageView.getTag() == path) {
				callBack.resultImgCall(imageView, result);
			}
		}
	}
}
