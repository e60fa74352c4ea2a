/*
 * Toggles the info panel of a StockBottomBarPage: it flips infoExpanded, swaps the button image to
 * match, and tells the host PadViewGroup to expand or collapse page 1511.
 */
package com.landavan.android.simple.layout;

import android.view.View;

import com.landavan.android.simple.app.PadViewGroup;
import com.landavan.android.simple.app.QuoteUtils;

class InfoToggleClickListener implements android.view.View.OnClickListener {
    final StockBottomBarPage owner;

    InfoToggleClickListener(StockBottomBarPage stockbottombarpage) {
        owner = stockbottombarpage;
    }

    public void onClick(View view) {
        // The new state drives both the "down"/"up" icon and the expansion flag, keeping them in
        // step.
        owner.infoExpanded = !owner.infoExpanded;
        owner.expandButton.setBackgroundResource(QuoteUtils.getDrawableId(owner.getContext(),
                owner.infoExpanded ? "tzt_infotitledown" : "tzt_infotitleup"));
        ((PadViewGroup) owner.globals.toViewGroup(owner.hostView)).setPageExpanded(
                1511, owner.infoExpanded);
    }
}
