package com.landavan.android.simple.app;

import com.landavan.rtdl.palmhall.util.SharedPrenfenceUtil;

class LayoutHeightRunnable implements Runnable {
    final ViewGroupBase owner;

    @Override
    public void run() {
        // If height exceeds width by more than 50, that difference is reported with state 0.
        // Otherwise (0, 1) is reported.
        if (this.owner.lastHeight - this.owner.lastWidth > 50) {
            if (this.owner.cachedState != null) {
                if (this.owner.sharedPrefs == null) {
                    this.owner.sharedPrefs = new SharedPrenfenceUtil(this.owner.getContext());
                }
                // Only the first difference is stored, and a stored 0 counts as unset. E.g. 1920
                // high by 1080 wide stores 840.
                if (this.owner.sharedPrefs.getIntValue("height_key", 0) == 0) {
                    this.owner.sharedPrefs.putIntValue("height_key", this.owner.lastHeight - this.owner.lastWidth);
                }
                this.owner.cachedState.onSizeChanged(this.owner.lastHeight - this.owner.lastWidth, 0);
            }
        } else if (this.owner.cachedState != null) {
            this.owner.cachedState.onSizeChanged(0, 1);
        }
    }

    LayoutHeightRunnable(ViewGroupBase viewGroupBase) {
        owner = viewGroupBase;
    }
}
