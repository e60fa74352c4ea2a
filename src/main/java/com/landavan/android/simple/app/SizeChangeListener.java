/*
 * Callback taking two ints; LayoutHeightRunnable passes either a height difference with 0, or 0
 * with 1.
 */
package com.landavan.android.simple.app;

public interface SizeChangeListener {

	void onSizeChanged(int changeState, int sizeState);
}
