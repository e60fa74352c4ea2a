/*
 * Click listener that asks its owning MarketIndexPage to refresh the newest data on any tap.
 */
package com.landavan.android.simple.layout;

import android.view.View;

class OwnerClickListener implements View.OnClickListener {

    final MarketIndexPage owner;

    OwnerClickListener(MarketIndexPage owner) {
        this.owner = owner;
    }

    public void onClick(View v) {
        this.owner.onRefreshNewest();
    }

}
