/*
 * Callbacks Jx_xListView invokes when a header refresh or footer load starts.
 */
package com.landavan.android.simple.layout.HtscNewStyleHq.WDFJMX.initwidgit;

public interface PullRefreshListener {
	void onHeaderRelease();

	void onFooterLoad();
}
