/*
 * Callback giving an open-or-closed flag on each toggle and a separate notice on close.
 */
package com.landavan.android.simple.app;

public interface ToggleListener {

	void onToggle(boolean isOpen);

	void onClosed();
}
