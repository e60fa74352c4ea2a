/*
 * Receives the result of the notification login request sent by NotificationLoginThread. Success
 * and error are both ignored, so the outcome is never reported.
 */
package com.landavan.android.simple.config.tabs;

import app.ajax.core.ResponseData;

import com.landavan.common.request.ResultCallback;

class NotificationLoginCallback implements ResultCallback {

	final NotificationLoginThread thread;

	NotificationLoginCallback(NotificationLoginThread aa) {
		thread = aa;
	}

	@Override
	public void onSuccess(ResponseData binData) {
	}

	@Override
	public void onError(int statusCode, String error) {
	}
}
