/*
 * Listener that HtscRequest.send gives to each HttpRequest. On every answer it first stores any
 * returned token in the LinkRequest slot for its mode, keeping the old token when "Token" is
 * absent. A negative ErrorNo is then reported to analytics and checked with shouldIgnoreError to
 * choose between onError and onSuccess. Transport failures are reported as -55555.
 */
package com.landavan.common.request;

import app.ajax.core.ResponseData;
import app.ajax.core.ResponseListener;

import com.zalrevo.android.analytics.EventTracker;
import com.landavan.android.simple.app.LinkRequest;
import com.landavan.android.simple.app.QuoteUtils;
import com.landavan.android.simple.tool.Logger;

class RequestCallback implements ResponseListener {
    private final ResultCallback listener;

    /**
     * The zone passed to send: 1 uses tokenAlt, 2 uses tokenSecond, and any other value uses the
     * primary token, the same mapping as addCommonParams.
     */
    private final int mode;

    RequestCallback(ResultCallback callback, int aMode) {
        listener = callback;
        mode = aMode;
    }

    @Override
    public void OnError(Object source, ResponseData request, String error) {
        // The ErrorNo here is read from the second argument, the response data.
        Logger.error("HtscReq", "OnError arg2 = " + error + " errno = " + request.getInt("ErrorNo"));

        if (listener != null) {
            listener.onError(-55555, error);
        }
    }

    @Override
    public void OnAns(Object obj, ResponseData data, ResponseData response) {
        int errno = response.getInt("ErrorNo");
        switch (mode) {
            case 1:
                // The default argument keeps the current token when the response carries no
                // "Token".
                LinkRequest.tokenAlt = response.getString("Token", LinkRequest.tokenAlt);
                // In debug mode the primary and alternate tokens are kept equal, whichever zone
                // refreshed them.
                if (QuoteUtils.isDebug) {
                    LinkRequest.token = LinkRequest.tokenAlt;
                }
                break;
            case 2:
                LinkRequest.tokenSecond = response.getString("Token", LinkRequest.tokenSecond);
                break;
            default:
                LinkRequest.token = response.getString("Token", LinkRequest.token);
                if (QuoteUtils.isDebug) {
                    LinkRequest.tokenAlt = LinkRequest.token;
                }
                break;

        }

        // For example, ErrorNo -300 on action 20 logs the event "20:<message>", is not ignored,
        // and goes to onError. An ignored error falls through to onSuccess with the full response.
        if (errno < 0) {
            int action = data.getInt("Action");
            String errstr = response.getString("ErrorMessage");

            // The action comes from the request data, not from the response.
            EventTracker.getInstance().onEvent("system", "feedback", "" + action + ":" + errstr);

            if (!HtscRequest.shouldIgnoreError(action, errno) && listener != null) {
                listener.onError(errno, errstr);
                return;
            }
        }

        if (listener != null) {
            listener.onSuccess(response);
        }
    }

}
