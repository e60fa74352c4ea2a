/*
 * Callbacks for reporting key presses, releases, completed keys, committed text and swipes in four
 * directions.
 */
package com.landavan.android.simple.tool.keyboard;

public interface KeyboardActionListener {

	void onKey(int primaryCode, int[] keyCodes);

	void onPress(int primaryCode);

	void onRelease(int primaryCode);

	void onText(CharSequence text);

	void onSwipeDown();

	void onSwipeLeft();

	void onSwipeRight();

	void onSwipeUp();

}
