/*
 * Click listener that marks item 1012 as checked on its owning MarketIndexPage whenever tapped.
 */
package com.landavan.android.simple.layout;

import android.view.View;

class PageClickListener implements View.OnClickListener {

    final MarketIndexPage owner;

    PageClickListener(MarketIndexPage owner) {
        this.owner = owner;
    }

    public void onClick(View v) {
        this.owner.setItemChecked(1012, true);
    }

}
