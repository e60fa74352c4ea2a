/*
 * Callback contract with two hooks, each given a page position: one for selection, one for
 * scrolling.
 */
package com.landavan.android.simple.tool.viewpager;

public interface PageEventListener {
	public void onPageSelected(int position);

	public void onPageScrolled(int position);
}
