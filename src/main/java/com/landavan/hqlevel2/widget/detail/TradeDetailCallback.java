/*
 * Runs Level2Util.checkNeedLevel2 on each successful tick-detail response, then parses it in a new
 * TradeDetailLoadTask off the main thread; errors are ignored.
 */
package com.landavan.hqlevel2.widget.detail;

import app.ajax.core.ResponseData;
import com.landavan.common.request.ResultCallback;
import com.landavan.hqlevel2.widget.Level2Util;

class TradeDetailCallback implements ResultCallback {
    final TradeDetailView owner;

    TradeDetailCallback(TradeDetailView owner) {
        this.owner = owner;
    }

    @Override
    public void onSuccess(ResponseData responseData) {
        Level2Util.checkNeedLevel2(owner.getContext(), responseData);
        synchronized (this) {
            new TradeDetailLoadTask(owner).execute(responseData);
        }
    }

    @Override
    public void onError(int errorCode, String errorMessage) {

    }
}
