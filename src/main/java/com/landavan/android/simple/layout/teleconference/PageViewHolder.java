/*
 * Builds each tile in code: a RelativeLayout that holds a full-size ImageView and an inflated
 * CustomCheckBox, 20 dp square and pinned to the right edge.
 */
package com.landavan.android.simple.layout.teleconference;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.landavan.R;
import com.landavan.android.simple.app.AppController;

class PageViewHolder extends RecyclerView.ViewHolder {

	final ImagePagerAdapter adapter;
	CustomCheckBox checkBox;
	ImageView image;

	@SuppressWarnings("deprecation")
	public PageViewHolder(ImagePagerAdapter adapter, RelativeLayout layout) {
		super(layout);
		this.adapter = adapter;
		// -1 is MATCH_PARENT, so the tile is as tall as its parent; its width is a third of the
		// screen, e.g. 1080 / 3 = 360 px.
		layout.setLayoutParams(new GridLayoutManager.LayoutParams(adapter.columnWidth / 3, -1));
		layout.setPadding(0, 2, 2, 0);
		image = new ImageView(adapter.context);
		image.setLayoutParams(new GridLayoutManager.LayoutParams(-1, -1));

		checkBox = (CustomCheckBox) LayoutInflater.from(adapter.context).inflate(R.layout.teleconference_head_checkbox, null);
		RelativeLayout.LayoutParams rl_param = new RelativeLayout.LayoutParams(AppController.getInstance().dpToPixels(20),
				AppController.getInstance().dpToPixels(20));
		rl_param.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		checkBox.setLayoutParams(rl_param);

		layout.addView(image);
		// The image is added first so the check box draws on top of it.
		layout.addView(checkBox);

	}
}
