/*
 * Callback fired when the floating window's title text is tapped.
 */
package com.landavan.android.simple.layout.teleconference.fmradio;

public interface FloatActionListener {
	public void onFloatAction();
}
