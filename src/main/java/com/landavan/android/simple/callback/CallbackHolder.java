/*
 * Keeps one process-wide Callback in a static field, null until assigned.
 */
package com.landavan.android.simple.callback;

public class CallbackHolder {

	public static com.landavan.android.simple.callback.Callback listener = null;


	public CallbackHolder() {
		super();
	}
}
