/*
 * While the entrust mode label exists and no mode list is loaded, resets the mode index to 0,
 * restores the label's fixed text and colour, clears the stock code field and calls onEnd();
 * otherwise it does nothing.
 */
package com.landavan.android.simple.layout;

class EntrustResetRunnable implements Runnable {
    final TradeOrderView panel;

    @Override
    public void run() {
        if (panel.entrustModeLabel != null && panel.entrustModes == null) {
            panel.entrustModeIndex = 0;
            panel.entrustModeLabel.setText("\u59D4\u6258\u65B9\u5F0F");
            panel.entrustModeLabel.setTextColor(-8947849);
            panel.entrustModes = null;
            panel.stockCodeEdit.setText("");
            panel.onEnd();
        }
    }

    EntrustResetRunnable(TradeOrderView tradeOrderView) {
        this.panel = tradeOrderView;
    }
}
