/*
 * On click, writes maxQuantity into the volume field through setEditTextWithFlag with a source
 * label, when the field exists.
 */
package com.landavan.simulatedtrade.internal;

import android.view.View;

class VolumeClickListener implements View.OnClickListener {
    final JyBuyOrSellView outer;

    VolumeClickListener(JyBuyOrSellView outer) { this.outer = outer; }

    @Override
    public void onClick(View v) {
        if (outer.volumeEdit != null) {
            outer.setEditTextWithFlag(outer.volumeEdit, outer.maxQuantity, "SetVolumeByTextViewClick");
        }
    }
}
