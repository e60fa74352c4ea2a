/*
 * Receives the response to the small list's data request, parses it into the view's quote field
 * and posts message 1 so the view's handler rebuilds the list on its own thread; a parse failure
 * is only logged, and the list stays as it was.
 */
package com.landavan.hqlevel2.widget.depth;

import com.landavan.android.simple.tool.Logger;
import com.landavan.common.request.ResultCallback;
import com.landavan.common.text.AccountParser;
import com.landavan.common.text.VolumeParser;
import app.ajax.core.ResponseData;

class FenjiaDataCallback implements ResultCallback {
    final FenjiaSmallView view;

    FenjiaDataCallback(FenjiaSmallView view) {
        this.view = view;
    }

    @Override
    public void onSuccess(ResponseData rd) {
        try {
            this.view.quote = new VolumeParser(rd, new AccountParser(rd));
            this.view.handler.sendEmptyMessage(1);
        } catch (Exception e) {
            Logger.log("HtscHqFJSmallView", Logger.getStackTrace(e));
        }
    }

    @Override
    public void onError(int errorCode, String message) {
    }
}
