/*
 * Runs the float's delayed work on the looper of the thread that created the view. Message 514
 * slides the panel out and is sent by showFloat after 4000 ms. Message 515 redraws the counts
 * after parsing.
 */
package com.landavan.common.widget;

import android.os.Handler;
import android.os.Message;

class FloatViewHandler extends Handler {
    final HtscLotteryFloatView view;

    FloatViewHandler(HtscLotteryFloatView view) {
        this.view = view;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            case 514:
                view.hideFloat();
                // Drops any other queued copies, so repeated sends lead to one run.
                view.handler.removeMessages(514);
                break;
            case 515:
                view.updateProgress(view.upCount, view.downCount, view.goalDate, view.upDisplay, view.downDisplay);
                view.handler.removeMessages(515);
                break;
            default:
                break;
        }
    }
}
