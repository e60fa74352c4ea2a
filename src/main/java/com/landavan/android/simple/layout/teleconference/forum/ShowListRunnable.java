/*
 * Runnable posted by ForwardNotesParser to the UI thread. Only on the first load, it hides the
 * no-data image and shows the list.
 */
package com.landavan.android.simple.layout.teleconference.forum;

import android.view.View;

class ShowListRunnable implements Runnable {//首次加载时在主线程显示list
	final ForwardNotesParser parent;
	ShowListRunnable(ForwardNotesParser parent) {
		this.parent = parent;
	}
	@Override
	public void run() {
		if(parent.activity.isFirstLoad){
			parent.activity.noDataImage.setVisibility(View.GONE);
			parent.activity.listView22.setVisibility(View.VISIBLE);
		}
	}
}
