/*
 * Adapter for the album folder list: each item is a HashMap whose "filename", "filecount" and
 * "imgpath" values are Strings. Each row's thumbnail is loaded through Util.imgExcute, with this
 * adapter as the callback.
 */
package com.landavan.rtdl.palmhall.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.landavan.R;

import java.util.HashMap;
import java.util.List;

/**
 * 相册文件夹列表：缩略图、文件夹名和图片张数
 */
public class ImgFileListAdapter extends BaseAdapter implements ImgCallBack {
	Context context;
	List listdata;
	Util util;

	public ImgFileListAdapter(Context context, List listdata) {
		this.context = context;
		this.listdata = listdata;
		this.util = new Util(context);
	}

	public int getCount() {
		return listdata.size();
	}

	public Object getItem(int position) {
		return listdata.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.rt_imgfilelist_item, null);
		}
		HashMap item = (HashMap) listdata.get(position);
		ImageView imageView = (ImageView) convertView.findViewById(R.id.rt_imgfilelist_img);
		TextView name = (TextView) convertView.findViewById(R.id.rt_imgfilelist_name);
		TextView count = (TextView) convertView.findViewById(R.id.rt_imgfilelist_count);
		name.setText((String) item.get("filename"));
		count.setText((String) item.get("filecount"));
		// Clears the recycled row's old thumbnail so it is not shown while the new one decodes;
		// the tag marks which path's result the row accepts.
		imageView.setImageBitmap(null);
		imageView.setTag(item.get("imgpath"));
		util.imgExcute(imageView, this, (String) item.get("imgpath"));
		return convertView;
	}

	/**
	 * Called on the UI thread from ThumbTask.onPostExecute, only while the view's tag is still
	 * that task's path; bitmap is null if decoding failed.
	 */
	public void resultImgCall(ImageView iv, Bitmap bitmap) {
		iv.setImageBitmap(bitmap);
	}
}
