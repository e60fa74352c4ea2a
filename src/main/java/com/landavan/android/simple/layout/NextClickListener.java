/*
 * Click handler for the InfoPage next-item button. It calls nextItem.
 */
package com.landavan.android.simple.layout;

import android.view.View;

class NextClickListener implements View.OnClickListener {
    final InfoPage page;

    NextClickListener(InfoPage infopage) {
        page = infopage;
    }

    public void onClick(View view) {
        page.nextItem();
    }

}
