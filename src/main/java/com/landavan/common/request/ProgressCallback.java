/*
 * Wraps a caller's callback for ProgressRequest. On success it logs each response field key, hides
 * the spinner unless the request is quiet, then forwards the response. On error it also hides the
 * spinner. The transport-failure code -55555, which RequestCallback.OnError produces, becomes a
 * toast or is dropped when quiet; every other error goes to the delegate.
 */
package com.landavan.common.request;

import app.ajax.core.KeyedData;
import app.ajax.core.ResponseData;

import com.landavan.android.simple.app.AppController;
import com.landavan.android.simple.tool.Logger;

import java.util.Map;
import java.util.Set;

class ProgressCallback implements ResultCallback {
    private final boolean quiet;

    private final ResultCallback delegate;

    ProgressCallback(boolean quiet, ResultCallback delegate) {
        this.quiet = quiet;
        this.delegate = delegate;
    }

    @Override
    public void onSuccess(ResponseData response) {
        // Each value in response.fields is cast to KeyedData, so a value of another type throws
        // ClassCastException.
        for (Map.Entry entry : (Set<Map.Entry>) response.fields.entrySet()) {
            KeyedData dealData = (KeyedData) entry.getValue();
            Logger.verbose("DealData", "DealData:" + dealData.key);
        }

        if (!quiet) {
            ProgressRequest.hideProgressBar();
        }

        if (delegate != null) {
            delegate.onSuccess(response);
        }
    }

    @Override
    public void onError(int tag, String errnow) {
        if (!quiet) {
            ProgressRequest.hideProgressBar();
        }

        Logger.error("HtscReq", "OnError errorCode = " + tag + " errno = " + errnow);
        // -55555 never reaches the delegate: a quiet request only logs it, and a non-quiet one
        // shows the message as a toast.
        if (tag == -55555) {
            if (quiet) {
                Logger.error("HtscReq", "OnError but not showErrorToast return");
            } else {
                // The toast is posted to the UI thread, so it is created there whichever thread
                // delivers the error.
                AppController.currentActivity.runOnUiThread(new ErrorToastRunnable(this, errnow));
            }
        } else if (delegate != null) {
            delegate.onError(tag, errnow);
        }
    }

}
