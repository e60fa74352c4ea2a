/*
 * Request callback that logs a successful response's binary payload at debug level under the tag
 * "jixing"; errors are ignored silently.
 */
package com.landavan.common.share;

import com.landavan.android.simple.tool.Logger;
import com.landavan.common.request.ProgressRequest;
import com.landavan.common.request.ResultCallback;
import app.ajax.core.ResponseData;

class ShareResultLogger implements ResultCallback {

    @Override public void onSuccess(ResponseData responseData) {
        Logger.debug("jixing", ProgressRequest.getBinData(responseData));
    }

    @Override public void onError(int errorCode, String errorMsg) {
    }
}
