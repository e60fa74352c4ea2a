/*
 * Passes a successful price-level response to a new PriceLevelLoadTask, which parses it off the
 * main thread; onError does nothing, so a failed request leaves the list as it was.
 */
package com.landavan.hqlevel2.widget.detail;

import app.ajax.core.ResponseData;
import com.landavan.common.request.ResultCallback;

class PriceLevelCallback implements ResultCallback {
    final PriceLevelView owner;

    PriceLevelCallback(PriceLevelView owner) {
        this.owner = owner;
    }

    @Override
    public void onSuccess(ResponseData responseData) {
        synchronized (this) {
            new PriceLevelLoadTask(owner).execute(responseData);
        }
    }

    @Override
    public void onError(int errorCode, String errorMessage) {

    }

}
