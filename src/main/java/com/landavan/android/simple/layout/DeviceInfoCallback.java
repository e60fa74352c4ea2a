/*
 * Receives the reply to the device report sent by DeviceInfoThread; both methods are empty, so
 * success and error change nothing.
 */
package com.landavan.android.simple.layout;

import com.landavan.common.request.ResultCallback;

import app.ajax.core.ResponseData;

class DeviceInfoCallback implements ResultCallback {
	final DeviceInfoThread thread;

	DeviceInfoCallback(DeviceInfoThread thread) {
		this.thread = thread;
	}

	@Override
	public void onSuccess(ResponseData response) {
	}

	@Override
	public void onError(int errorCode, String message) {
	}
}
