/*
 * Forwards each click on a non-null view to the owning page's onTitleButtonClick.
 */
package com.landavan.android.simple.layout;

import android.view.View;

class PageViewClickListener implements View.OnClickListener {
    final WebPageView outer;

    PageViewClickListener(WebPageView outer2) {
        outer = outer2;
    }

    @Override
    public void onClick(View v) {
        if (v != null) {
            outer.onTitleButtonClick(v);
        }
    }
}
