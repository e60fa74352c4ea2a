/*
 * Reports the owner's last size to its observer: when height exceeds width by more than 50, the
 * difference is sent with state 0; otherwise (0, 1) is sent.
 */
package com.landavan.android.simple.app;

import com.landavan.rtdl.palmhall.util.SharedPrenfenceUtil;

class LayoutHeightRunnable implements Runnable {
    final ViewGroupBase owner;

    @Override
    public void run() {
        if (this.owner.lastHeight - this.owner.lastWidth > 50) {
            if (this.owner.observer != null) {
                if (this.owner.preferences == null) {
                    this.owner.preferences = new SharedPrenfenceUtil(this.owner.getContext());
                }
                // Only the first difference is saved under height_key; later ones are not written
                // while a nonzero value is stored. Example: height 1920, width 1080 gives 840,
                // saved if nothing is, then sent as onSizeChanged(840, 0).
                if (this.owner.preferences.getIntValue("height_key", 0) == 0) {
                    this.owner.preferences.putIntValue("height_key", this.owner.lastHeight - this.owner.lastWidth);
                }
                this.owner.observer.onSizeChanged(this.owner.lastHeight - this.owner.lastWidth, 0);
            }
        } else if (this.owner.observer != null) {
            this.owner.observer.onSizeChanged(0, 1);
        }
    }

    LayoutHeightRunnable(ViewGroupBase viewGroupBase) {
        owner = viewGroupBase;
    }
}
