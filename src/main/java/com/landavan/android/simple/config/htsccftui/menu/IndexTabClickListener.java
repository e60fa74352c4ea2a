/*
 * Handles taps on IndexBarView's header cells by their tag. "left", "center" and "right" select
 * index 0, 1 or 2, show the matching indicator and rebuild the chart through isKeyAllowed.
 * "openclosebtn" writes menu settings and checks item 1505. After any non-null tag, the page
 * navigator, when set, gets onSelect(0).
 */
package com.landavan.android.simple.config.htsccftui.menu;

import android.view.View;

import com.landavan.android.simple.app.QuoteUtils;

/**
 * Index tab onClick listener
 */

class IndexTabClickListener implements View.OnClickListener {


    final IndexBarView indexBar;

    IndexTabClickListener(IndexBarView indexBar) {
        this.indexBar = indexBar;
    }
    @Override
    public void onClick(View v) {
        if (v != null) {
            String tag = (String) v.getTag();
            if (tag != null) {
                if (tag.equals("left")) {
                    indexBar.leftViewIndicator.setVisibility(View.VISIBLE);
                    indexBar.centerViewIndicator.setVisibility(View.INVISIBLE);
                    indexBar.rightViewIndicator.setVisibility(View.INVISIBLE);
                    // selectedIndex must be set first, because isKeyAllowed only updates it for
                    // out-of-range indexes.
                    indexBar.selectedIndex = 0;
                    indexBar.isKeyAllowed(indexBar.selectedIndex);
                } else if (tag.equals("center")) {
                    indexBar.leftViewIndicator.setVisibility(View.INVISIBLE);
                    indexBar.centerViewIndicator.setVisibility(View.VISIBLE);
                    indexBar.rightViewIndicator.setVisibility(View.INVISIBLE);
                    indexBar.selectedIndex = 1;
                    indexBar.isKeyAllowed(indexBar.selectedIndex);
                } else if (tag.equals("right")) {
                    indexBar.leftViewIndicator.setVisibility(View.INVISIBLE);
                    indexBar.centerViewIndicator.setVisibility(View.INVISIBLE);
                    indexBar.rightViewIndicator.setVisibility(View.VISIBLE);
                    indexBar.selectedIndex = 2;
                    indexBar.isKeyAllowed(indexBar.selectedIndex);
                } else if (tag.equals("openclosebtn")) {
                    // The settings are written before item 1505 is checked. Navigation goes
                    // through pageNavigator when it exists, and otherwise through the bar itself.
                    QuoteUtils.writeSetting("PARAM_HQMENUACTION", "20198");
                    QuoteUtils.writeSetting("PARAM_SORT", "15");
                    QuoteUtils.writeSetting("PARAM_INFOSTRING", "");
                    QuoteUtils.writeSetting("PARAM_HQMENUBUTTONS", "");
                    QuoteUtils.writeSetting("PARAM_TITLE", "大盘指数");
                    QuoteUtils.writeSetting("PARAM_INFO_SELEETED", "0");
                    if (indexBar.pageNavigator != null){
                        indexBar.pageNavigator.setItemChecked(1505,true);
                    } else {
                        indexBar.setItemChecked(1505,true);
                    }
                }

                // Runs for every non-null tag, including tags that matched none of the branches
                // above.
                if (indexBar.pageNavigator != null){
                    indexBar.pageNavigator.onSelect(0);
                }
            }
        }
    }
}
