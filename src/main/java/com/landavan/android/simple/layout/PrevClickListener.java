/*
 * Click handler for the InfoPage previous-item button. It calls prevItem.
 */
package com.landavan.android.simple.layout;

import android.view.View;

class PrevClickListener implements View.OnClickListener {
    final InfoPage page;

    PrevClickListener(InfoPage infopage) {
        page = infopage;
    }

    public void onClick(View view) {
        page.prevItem();
    }

}
