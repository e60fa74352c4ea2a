/*
 * Callbacks that TouchGestureDetector delivers for taps, moves, long presses and their release, a
 * second pointer, and cancellation.
 */
package com.landavan.android.simple.layout.HtscNewStyleHq.gesture;

public interface GestureListener {
	public void onTap(int x, int y);

	public boolean onMove(int x, int y);

	public void onLongPress(int x, int y);

	public void onLongPressUp(int x, int y);

	public void onSecondPointerDown();
	
	public void onCancel();
}
