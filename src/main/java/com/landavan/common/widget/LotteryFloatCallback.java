/*
 * Receives actions from the float view. A tap forwards its click URL to the root handler as
 * message 109. Closing hides the float and sets the shared WidgetState.dismissed flag.
 */
package com.landavan.common.widget;

import com.landavan.rtdl.palmhall.util.ApplicationGlobal;

class LotteryFloatCallback implements FloatActionListener {
    final LotteryFloatManager manager;

    LotteryFloatCallback(LotteryFloatManager lotteryFloatManager) {
        this.manager = lotteryFloatManager;
    }

    @Override // com.landavan.common.widget.FloatActionListener
    public void onClickUrl(String clickUrl) {
        ApplicationGlobal.rootHandler.obtainMessage(109, clickUrl).sendToTarget();
    }

    @Override // com.landavan.common.widget.FloatActionListener
    public void onClosed() {
        this.manager.hide();
        WidgetState.dismissed = true;
    }
}
