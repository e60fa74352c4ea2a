/*
 * Click listener that passes a tap on the holder detail page's back button to the page's onBack.
 */
package com.landavan.android.simple.layout.teleconference.forum;

import android.view.View;

class HolderBackClickListener implements View.OnClickListener {
    final HolderDetailView owner;

    HolderBackClickListener(HolderDetailView holderDetailView) {
        owner = holderDetailView;
    }

    @Override
    public void onClick(View view) {
        owner.onBack();
    }
}
