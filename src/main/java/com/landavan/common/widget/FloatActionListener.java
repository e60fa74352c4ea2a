/*
 * Callbacks from HtscLotteryFloatView for closing it and for tapping its data panel.
 */
package com.landavan.common.widget;

public interface FloatActionListener {
    public void onClosed();

    public void onClickUrl(String clickUrl);
}
