/*
 * Receives a request's outcome: the response on success, or an error code and message.
 */
package com.landavan.common.request;

import app.ajax.core.ResponseData;

public interface ResultCallback {
    public void onSuccess(ResponseData response);

    public void onError(int resultNum, String resultMsg);
}
