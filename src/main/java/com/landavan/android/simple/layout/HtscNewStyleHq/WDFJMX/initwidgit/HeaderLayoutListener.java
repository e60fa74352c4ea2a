/*
 * One-shot layout callback that copies the measured height of the list header's content into
 * Jx_xListView.headerHeight, the pull distance that arms a refresh.
 */
package com.landavan.android.simple.layout.HtscNewStyleHq.WDFJMX.initwidgit;

import android.view.ViewTreeObserver;

class HeaderLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
	final Jx_xListView owner;

	HeaderLayoutListener(Jx_xListView listView) {
		owner = listView;
	}

	@Override
	public void onGlobalLayout() {
		owner.headerHeight = owner.headerContent.getHeight();
		owner.getViewTreeObserver().removeGlobalOnLayoutListener(this);
	}
}
