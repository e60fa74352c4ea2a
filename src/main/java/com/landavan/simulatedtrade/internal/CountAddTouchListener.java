/*
 * On the release of a touch, raises the order volume when the volume field is enabled.
 */
package com.landavan.simulatedtrade.internal;

import android.view.MotionEvent;
import android.view.View;

class CountAddTouchListener implements View.OnTouchListener {
    final JyBuyOrSellView outer;

    CountAddTouchListener(JyBuyOrSellView outer) { this.outer = outer; }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Focus moves to the plus control, then the app state is reset and the code filter updated
        // before adjustVolume(true) runs. Every touch is consumed, whether or not it acts.
        if (outer.volumeEdit.isEnabled() && event.getAction() == MotionEvent.ACTION_UP) {
            outer.addVolumeText.setFocusable(true);
            outer.addVolumeText.setFocusableInTouchMode(true);
            outer.addVolumeText.requestFocus();
            // 回归初始化
            outer.resetAppState();
            outer.updateCodeFilter("countAddlayout.setOnClickListener");
            outer.adjustVolume(true);
        }
        return true;
    }
}
