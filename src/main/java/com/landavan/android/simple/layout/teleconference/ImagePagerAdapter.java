/*
 * Feeds a RecyclerView one tile per asset path, each showing the decoded asset image as its
 * background and a check box ticked only at the selected position. createHolder builds each tile
 * through PageViewHolder, which sizes it from the screen width measured once in the constructor.
 * Selection lives in selectedIndex. A tap goes through PageClickListener, which updates
 * selectedIndex, notifies the listener and rebinds the rows so only the chosen tile shows checked.
 */
package com.landavan.android.simple.layout.teleconference;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import java.io.IOException;
import java.io.InputStream;

@SuppressLint("NewApi")
class ImagePagerAdapter extends RecyclerView.Adapter {

	Context context;
	/**
	 * Full screen width in pixels, read once at construction; PageViewHolder gives each tile a
	 * third of it, e.g. 1080 px gives 360 px tiles.
	 */
	int columnWidth;
	/**
	 * Starts at 0, so the first tile shows checked until setSelected or a tap changes it.
	 */
	int selectedIndex = 0;
	
	private Bitmap bitmap;
	private AssetManager assets;
	
	String[] imagePaths;
	OnPageSelectedListener listener;

	/**
	 * Delegates to createHolder.
	 */
	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		return createHolder(parent, viewType);
	}

	/**
	 * Delegates to bindHolder. Holders are always PageViewHolders built by createHolder.
	 */
	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		bindHolder((PageViewHolder) holder, position);
	}

	// 新建适配器
	public ImagePagerAdapter(Context context, String[] imagePaths) {
		this.context = context;
		this.imagePaths = imagePaths;
		columnWidth = computeColumnWidth();
		assets = this.context.getResources().getAssets();
	}

	/**
	 * Only stores the index; rows already bound keep their old check state until they are next
	 * rebound.
	 */
	public void setSelected(int index){
		selectedIndex = index;
	}
	
	public void setListener(OnPageSelectedListener listener) {
		this.listener = listener;
	}

	public void setImagePaths(String[] imagePaths) {
		this.imagePaths = imagePaths;
		this.notifyDataSetChanged();
	}

	public PageViewHolder createHolder(ViewGroup parent, int viewType) {
		return new PageViewHolder(this, new RelativeLayout(context));
	}

	public void bindHolder(PageViewHolder holder, int position) {
		loadImage(holder, position);
		// 设置选中状态
		if(position == selectedIndex)
			holder.checkBox.setChecked(true);
		else 
			holder.checkBox.setChecked(false);
		// The listener is checked at bind time, so one set later affects only rows bound
		// afterwards.
		if (listener != null)
			holder.itemView.setOnClickListener(new PageClickListener(this, holder));
	}

	@Override
	public int getItemCount() {
		return imagePaths.length;
	}

	/**
	 * 设置背景图
	 * @param holder
	 * @param position
	 */
	@SuppressWarnings("deprecation")
	private void loadImage(PageViewHolder holder, int position) {
		try {
			// Decodes the whole asset on every bind, on the calling thread; a missing path throws
			// IOException, which is logged and leaves the reused tile's previous background.
			InputStream inputStream = assets.open(imagePaths[position]);
			if (inputStream != null) {
				bitmap = BitmapFactory.decodeStream(inputStream);
				inputStream.close();
				BitmapDrawable bitmapDrawable = new BitmapDrawable(context.getResources(), bitmap);
				// setBackground exists only from API 16 (JELLY_BEAN), so older devices use
				// setBackgroundDrawable.
				if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) holder.image.setBackgroundDrawable(bitmapDrawable);
				else  holder.image.setBackground(bitmapDrawable);
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 取屏幕宽度
	 * @return
	 */
	private int computeColumnWidth() {
		DisplayMetrics metrics = new DisplayMetrics();
		WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		Display display = windowManager.getDefaultDisplay();
		display.getMetrics(metrics);
		return metrics.widthPixels;
	}
}
