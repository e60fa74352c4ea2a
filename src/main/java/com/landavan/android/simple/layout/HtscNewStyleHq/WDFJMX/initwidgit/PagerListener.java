/*
 * Callback JX_viewpager invokes when a touch ends near its start.
 */
package com.landavan.android.simple.layout.HtscNewStyleHq.WDFJMX.initwidgit;

public interface PagerListener {
	public void onTap();
}
