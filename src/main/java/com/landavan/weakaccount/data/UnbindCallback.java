/*
 * Result handler for the unbind request sent by AccountBindHelper.unbindAccount; it ignores both
 * success and error.
 */
package com.landavan.weakaccount.data;

import app.ajax.core.ResponseData;
import com.landavan.common.request.ResultCallback;

class UnbindCallback implements ResultCallback {

	@Override
	public void onSuccess(final ResponseData data) {
	}

	@Override
	public void onError(final int errorCode, final String message) {
	}

}
