/*
 * Handles clicks on the panel's five rows as a single-choice group. The clicked view is matched by
 * reference against the panel's row fields. That row gets the selected background and its check
 * icon, the other four are reset, and the panel is then called with the row's index from 0 to 4.
 * The listener keeps no state of its own: the rows, colours and helpers all live on the shared
 * panel.
 */
package com.landavan.android.simple.config.tabs;

import android.view.View;

// Highlights the clicked row, shows its check icon and hides the others.
class TabClickListener implements View.OnClickListener {
    /**
     * Set once in the constructor. The panel must already hold all five rows when a click arrives,
     * since every branch writes to each of them.
     */
    final HomeSettingsView panel;

    TabClickListener(HomeSettingsView panel) {
        this.panel = panel;
    }

    @Override
    public void onClick(View view) {
        // A null view skips every branch. A non-null view that is none of the five rows also
        // matches nothing, so such clicks change nothing.
        if(view != null) {
            // Each branch rewrites all five backgrounds and icons, not just the previous
            // selection, so the result does not depend on which row was selected before. Adding a
            // row means adding it to every branch.
            if(view == this.panel.defaultSettingRow) {
                this.panel.defaultSettingRow.setBackgroundColor(this.panel.selectedBgColor);
                this.panel.newsRow.setBackgroundColor(this.panel.normalBgColor);
                this.panel.marketRow.setBackgroundColor(this.panel.normalBgColor);
                this.panel.watchlistRow.setBackgroundColor(this.panel.normalBgColor);
                this.panel.wealthRow.setBackgroundColor(this.panel.normalBgColor);
                this.panel.setCheckIconVisible(this.panel.defaultSettingRow, true);
                this.panel.setCheckIconVisible(this.panel.newsRow, false);
                this.panel.setCheckIconVisible(this.panel.marketRow, false);
                this.panel.setCheckIconVisible(this.panel.watchlistRow, false);
                this.panel.setCheckIconVisible(this.panel.wealthRow, false);
                // The index passed here gives the row's place in the group: default 0, news 1,
                // watchlist 2, market 3, wealth 4.
                this.panel.isKeyAllowed(0);
            } else if(view == this.panel.newsRow) {
                this.panel.defaultSettingRow.setBackgroundColor(this.panel.normalBgColor);
                this.panel.newsRow.setBackgroundColor(this.panel.selectedBgColor);
                this.panel.marketRow.setBackgroundColor(this.panel.normalBgColor);
                this.panel.watchlistRow.setBackgroundColor(this.panel.normalBgColor);
                this.panel.wealthRow.setBackgroundColor(this.panel.normalBgColor);
                this.panel.setCheckIconVisible(this.panel.defaultSettingRow, false);
                this.panel.setCheckIconVisible(this.panel.newsRow, true);
                this.panel.setCheckIconVisible(this.panel.marketRow, false);
                this.panel.setCheckIconVisible(this.panel.watchlistRow, false);
                this.panel.setCheckIconVisible(this.panel.wealthRow, false);
                this.panel.isKeyAllowed(1);
            } else if(view == this.panel.watchlistRow) {
                this.panel.defaultSettingRow.setBackgroundColor(this.panel.normalBgColor);
                this.panel.newsRow.setBackgroundColor(this.panel.normalBgColor);
                this.panel.marketRow.setBackgroundColor(this.panel.normalBgColor);
                this.panel.watchlistRow.setBackgroundColor(this.panel.selectedBgColor);
                this.panel.wealthRow.setBackgroundColor(this.panel.normalBgColor);
                this.panel.setCheckIconVisible(this.panel.defaultSettingRow, false);
                this.panel.setCheckIconVisible(this.panel.newsRow, false);
                this.panel.setCheckIconVisible(this.panel.marketRow, false);
                this.panel.setCheckIconVisible(this.panel.watchlistRow, true);
                this.panel.setCheckIconVisible(this.panel.wealthRow, false);
                this.panel.isKeyAllowed(2);
            } else if(view == this.panel.marketRow) {
                this.panel.defaultSettingRow.setBackgroundColor(this.panel.normalBgColor);
                this.panel.newsRow.setBackgroundColor(this.panel.normalBgColor);
                this.panel.marketRow.setBackgroundColor(this.panel.selectedBgColor);
                this.panel.watchlistRow.setBackgroundColor(this.panel.normalBgColor);
                this.panel.wealthRow.setBackgroundColor(this.panel.normalBgColor);
                this.panel.setCheckIconVisible(this.panel.defaultSettingRow, false);
                this.panel.setCheckIconVisible(this.panel.newsRow, false);
                this.panel.setCheckIconVisible(this.panel.marketRow, true);
                this.panel.setCheckIconVisible(this.panel.watchlistRow, false);
                this.panel.setCheckIconVisible(this.panel.wealthRow, false);
                // Market gets index 3 even though its row is painted third in each run of
                // background calls.
                this.panel.isKeyAllowed(3);
            } else if(view == this.panel.wealthRow) {
                this.panel.defaultSettingRow.setBackgroundColor(this.panel.normalBgColor);
                this.panel.newsRow.setBackgroundColor(this.panel.normalBgColor);
                this.panel.marketRow.setBackgroundColor(this.panel.normalBgColor);
                this.panel.watchlistRow.setBackgroundColor(this.panel.normalBgColor);
                this.panel.wealthRow.setBackgroundColor(this.panel.selectedBgColor);
                this.panel.setCheckIconVisible(this.panel.defaultSettingRow, false);
                this.panel.setCheckIconVisible(this.panel.newsRow, false);
                this.panel.setCheckIconVisible(this.panel.marketRow, false);
                this.panel.setCheckIconVisible(this.panel.watchlistRow, false);
                this.panel.setCheckIconVisible(this.panel.wealthRow, true);
                // Wealth comes last with index 4. Clicking an already selected row repeats the
                // same writes and leaves the state unchanged.
                this.panel.isKeyAllowed(4);
            }
        }

    }
}
