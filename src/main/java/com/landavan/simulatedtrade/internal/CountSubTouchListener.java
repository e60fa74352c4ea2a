/*
 * On the release of a touch, lowers the order volume when the volume field is enabled.
 */
package com.landavan.simulatedtrade.internal;

import android.view.MotionEvent;
import android.view.View;

class CountSubTouchListener implements View.OnTouchListener {
    final JyBuyOrSellView outer;

    CountSubTouchListener(JyBuyOrSellView outer) { this.outer = outer; }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Focus moves to the minus control, then the app state is reset and the code filter
        // updated before adjustVolume(false) runs. Every touch is consumed, whether or not it
        // acts.
        if (outer.volumeEdit.isEnabled() && event.getAction() == MotionEvent.ACTION_UP) {
            outer.subVolumeText.setFocusable(true);
            outer.subVolumeText.setFocusableInTouchMode(true);
            outer.subVolumeText.requestFocus();
            // 回归初始化
            outer.resetAppState();

            outer.updateCodeFilter("countSublayout.setOnClickListener");
            outer.adjustVolume(false);
        }
        return true;
    }
}
