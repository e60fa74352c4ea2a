/*
 * Handles a tile tap: stores the holder's current layout position as the adapter's selection,
 * reports it to the listener, then rebinds the rows so only that tile shows checked.
 */
package com.landavan.android.simple.layout.teleconference;

import android.view.View;

class PageClickListener implements View.OnClickListener {

	final ImagePagerAdapter adapter;
	private final PageViewHolder holder;

	PageClickListener(ImagePagerAdapter adapter, PageViewHolder holder) {
		this.adapter = adapter;
		this.holder = holder;
	}

	@Override
	public void onClick(View v) {
		adapter.selectedIndex = holder.getLayoutPosition();
		adapter.listener.onPageSelected(holder.itemView, adapter.selectedIndex, adapter.imagePaths);
		adapter.notifyDataSetChanged(); 
	}
}
