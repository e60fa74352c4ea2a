/*
 * One-shot layout listener: after a global layout pass it copies the header view's real height
 * into the XListView, then unregisters so it runs only once.
 */
package com.landavan.rtdl.mime.widget;

import android.view.ViewTreeObserver;

/**
 * 
 * @ClassName: HeaderHeightListener
 * 
 */

class HeaderHeightListener implements ViewTreeObserver.OnGlobalLayoutListener {
	final XListView listView;

	HeaderHeightListener(XListView xListView) {
		listView = xListView;
	}

	@Override
	public void onGlobalLayout() {
		listView.headerViewHeight = listView.headerView.getHeight();
		listView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
	}
}
