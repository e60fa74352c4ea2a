/*
 * Forwards a tap on the trend page's header back arrow to the page's onBack.
 */
package com.landavan.android.simple.layout;

import android.view.View;

class HeaderBackClickListener implements View.OnClickListener {
    private final HqHeaderTrendView owner;

    HeaderBackClickListener(HqHeaderTrendView owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        owner.onBack();
    }
}
