/*
 * Runs on the Timer's thread and sends a new, empty message with what 561 to panel.messageHandler,
 * so the handler does the work on its own thread; the tick does nothing while the handler is null.
 */
package com.landavan.android.simple.layout;

import android.os.Message;

import java.util.TimerTask;

class RefreshTimerTask extends TimerTask {
    final TradeOrderPanel panel;

    RefreshTimerTask(TradeOrderPanel tradeOrderPanel) {
        this.panel = tradeOrderPanel;
    }

    @Override
    public void run() {
        Message message = new Message();
        message.what = 561;
        if (this.panel.messageHandler != null) {
            this.panel.messageHandler.sendMessage(message);
        }
    }
}
