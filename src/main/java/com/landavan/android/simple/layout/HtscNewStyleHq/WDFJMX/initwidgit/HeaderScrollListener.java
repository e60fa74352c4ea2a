package com.landavan.android.simple.layout.HtscNewStyleHq.WDFJMX.initwidgit;

import android.view.View;
import android.widget.AbsListView;

/**
 * onHeaderChanged fires during header drags and reset animations, but only for a listener passed
 * to setOnScrollListener.
 */
public interface HeaderScrollListener extends AbsListView.OnScrollListener {
	/**
	 * Called while the list's header is being scrolled.
	 */
	void onHeaderChanged(View listView);
}
