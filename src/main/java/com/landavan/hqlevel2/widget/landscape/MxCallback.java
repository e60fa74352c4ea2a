/*
 * Receives the reply to MxView's request and parses it into a TickParser. It then signals
 * MxHandler with message 1 so the list is rebuilt on the handler's thread.
 */
package com.landavan.hqlevel2.widget.landscape;

import com.landavan.android.simple.tool.Logger;
import com.landavan.common.request.ResultCallback;
import com.landavan.hqlevel2.widget.Level2Util;

import app.ajax.core.ResponseData;

class MxCallback implements ResultCallback {

    final MxView owner;

    MxCallback(MxView owner) {
        this.owner = owner;
    }

    @Override
    public void onSuccess(ResponseData response) {
        try {
            // The Level2 check runs first. Any exception from it or from parsing is only logged,
            // and the list keeps its previous ticks.
            Level2Util.checkNeedLevel2(owner.getContext(), response);

            // The new parser is assigned and the message posted while holding the owner's lock, so
            // the message follows the assignment.
            synchronized (owner) {
                owner.depthData = new com.landavan.common.text.TickParser(response, new com.landavan.common.text.AccountParser(response));

                owner.handler.sendEmptyMessage(1);
            }
        } catch (Exception error) {
            Logger.error("HtscHqMXLandscapeView", Logger.getStackTrace(error));
        }
    }

    /**
     * Failures are ignored here, and the list keeps showing whatever it last received.
     */
    @Override
    public void onError(int i, String s) {

    }
}
