/*
 * Declares one no-argument, no-result method, execute, for callers to invoke.
 */
package com.landavan.android.simple.app;

public interface ActionCallback {
	void execute();
}
