/*
 * Receives an event id, a state code and a payload value.
 */
package com.landavan.android.simple.callback;

public interface Callback {

	//回调接口
	void onEvent(final int eventId, final int stateCode, final Object value);
}
