/*
 * Adapts a network result callback to a string listener. On success, the response and its ErrorNo
 * are wrapped in a LinkRequest, the fetcher parses it, and the fetcher's list JSON is passed on.
 * On any error, the listener receives an empty string.
 */
package com.landavan.android.simple.layout.HtscNewStyleHq.HtscNewHqTrend;

import app.ajax.core.ResponseData;
import com.landavan.android.simple.app.LinkRequest;
import com.landavan.common.request.ResultCallback;

class TrendResponseCallback implements ResultCallback {
    final TrendDataFetcher owner;
    private final StringCallback responseListener;
    TrendResponseCallback(TrendDataFetcher owner, StringCallback listener) { this.owner = owner; this.responseListener = listener; }
    @Override
    public void onSuccess(ResponseData answer) {
        LinkRequest req = new LinkRequest();
        req.answer = answer;
        req.errorNo = answer.getInt("ErrorNo");
        req.quiet = false;
        owner.parseTrend(req);
        responseListener.onResult(owner.buildListJson());
    }
    @Override
    public void onError(int code, String message) {
        responseListener.onResult("");
    }
}
