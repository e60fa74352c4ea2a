/*
 * Grid picker for one album folder: the FileTraversal under the "data" extra supplies the paths,
 * ImgsAdapter shows each as a square thumbnail loaded through Util, and a tap returns that single
 * path to the caller.
 */
package com.landavan.rtdl.palmhall.util;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import com.landavan.R;

import java.util.ArrayList;

/**
 * 相册中一个文件夹的图片；点选一张后以结果码9返回，"files"中为所选图片路径。
 */
public class ImgsActivity extends Activity implements AdapterView.OnItemClickListener, ImgCallBack {

	FileTraversal fileTraversal;
	GridView imgGridView;
	Util util;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.rt_imgs);
		// The launching intent must carry extras holding a FileTraversal under "data".
		fileTraversal = getIntent().getExtras().getParcelable("data");
		util = new Util(this);
		imgGridView = (GridView) findViewById(R.id.rt_imgs_grid);
		imgGridView.setAdapter(new ImgsAdapter());
		imgGridView.setOnItemClickListener(this);
		findViewById(R.id.rt_imgs_back).setOnClickListener(new BackListener());
	}

	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		ArrayList<String> files = new ArrayList<String>();
		// Grid position maps straight to the filecontent index, since ImgsAdapter serves that same
		// list in order.
		files.add((String) fileTraversal.filecontent.get(position));
		Intent intent = new Intent();
		Bundle bundle = new Bundle();
		bundle.putStringArrayList("files", files);
		intent.putExtras(bundle);
		setResult(9, intent);
		finish();
	}

	/**
	 * Runs on the UI thread when a decode finishes for a view still showing that path.
	 */
	public void resultImgCall(ImageView iv, Bitmap bitmap) {
		iv.setImageBitmap(bitmap);
	}

	class BackListener implements View.OnClickListener {
		public void onClick(View v) {
			finish();
		}
	}

	class ImgsAdapter extends BaseAdapter {
		public int getCount() {
			return fileTraversal.filecontent.size();
		}

		public Object getItem(int position) {
			return fileTraversal.filecontent.get(position);
		}

		public long getItemId(int position) {
			return position;
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			ImageView imageView = (ImageView) convertView;
			if (imageView == null) {
				// Cells are 100 dp square, converted to pixels by screen density, and
				// center-cropped so thumbnails of any shape fill them.
				int size = (int) (100 * getResources().getDisplayMetrics().density);
				imageView = new ImageView(ImgsActivity.this);
				imageView.setLayoutParams(new AbsListView.LayoutParams(size, size));
				imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
			}
			// Clears a recycled cell before the new decode; the tag check in Util keeps a late
			// result for its earlier position from landing here.
			imageView.setImageBitmap(null);
			util.imgExcute(imageView, ImgsActivity.this, (String) fileTraversal.filecontent.get(position));
			return imageView;
		}
	}
}
