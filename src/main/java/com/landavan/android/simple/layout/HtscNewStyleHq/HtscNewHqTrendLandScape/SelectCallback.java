/*
 * Callback interface with one method that takes an int and a boolean and returns nothing.
 */
package com.landavan.android.simple.layout.HtscNewStyleHq.HtscNewHqTrendLandScape;

public interface SelectCallback {
	void onItemSelected(int p1, boolean p2);
}
