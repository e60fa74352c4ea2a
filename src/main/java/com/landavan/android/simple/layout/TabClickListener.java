/*
 * Switches the owner's content area to the tab at this listener's index. The current content view
 * is removed and its timer cancelled, a new view is built for the index at the owner's content
 * height, every tab header is reset to the unselected look, the clicked header is highlighted, and
 * the new view is attached.
 */
package com.landavan.android.simple.layout;

import android.view.View;
import android.widget.TextView;

import com.landavan.android.simple.app.AppController;
import com.landavan.android.simple.app.QuoteUtils;
import com.landavan.android.simple.base.FormEvents;

class TabClickListener implements View.OnClickListener {

    final MarketIndexPage owner;
    private final int index;

    TabClickListener(MarketIndexPage owner, int tabIndex) {
        this.owner = owner;
        index = tabIndex;
    }

    public void onClick(View v) {
        // The old view must implement FormEvents, since it is cast right after removal to cancel
        // its timer.
        this.owner.contentContainer.removeView(this.owner.contentView);
        ((FormEvents)this.owner.contentView).cancelTimer();
        this.owner.contentView = null;
        this.owner.contentView = this.owner.createContentView(index, this.owner.contentHeight, false);
        for (int i = 0; i < this.owner.titleTabs.length; i++) {
            this.owner.titleTabs[i].setBackgroundResource(QuoteUtils.getDrawableId(this.owner.getContext(), "tzt_infotitile"));
            // Unselected text uses the ARGB int -6316129, except when tabCount is 2100, where it
            // is white (-1) like the selected tab.
            this.owner.titleTabs[i].setTextColor(-6316129);
            if (AppController.appState.tabCount == 2100) {
                this.owner.titleTabs[i].setTextColor(-1);
            }
        }

        // The clicked view must be a TextView, as it is cast to set its text colour.
        v.setBackgroundResource(QuoteUtils.getDrawableId(this.owner.getContext(), "tzt_infotitleselected"));
        ((TextView) v).setTextColor(-1);
        
        // The new view is attached before refresh2 runs.
        this.owner.contentContainer.addView(this.owner.contentView);
        this.owner.refresh2();
    }

}
