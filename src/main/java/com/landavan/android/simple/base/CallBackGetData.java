package com.landavan.android.simple.base;

import com.landavan.android.simple.callback.Callback;
import com.landavan.android.simple.tool.Logger;

/**
 * The process-wide callback (CallbackHolder.listener) that the quote pager installs. It receives
 * the login (3801) and logout (3802) events that the pages report and keeps the last one.
 */
public class CallBackGetData implements Callback {
	public int lastEventId;
	public int lastStateCode;
	public Object lastValue;

	@Override
	public void onEvent(int eventId, int stateCode, Object value) {
		lastEventId = eventId;
		lastStateCode = stateCode;
		lastValue = value;
		Logger.debug("CallBackGetData", "event=" + eventId + ",state=" + stateCode);
	}
}
