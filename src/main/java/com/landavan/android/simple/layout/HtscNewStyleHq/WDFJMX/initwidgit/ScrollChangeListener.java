/*
 * Receives scroll offsets that ScrollListenerHub forwards from MyHScrollView.onScrollChanged.
 */
package com.landavan.android.simple.layout.HtscNewStyleHq.WDFJMX.initwidgit;

public interface ScrollChangeListener {
	public void onScrollChanged(int l, int t, int oldl, int oldt);
}
