package com.landavan.android.simple.layout;

import android.view.View;

/**
 * Back image of the title bar WebPageView2 builds itself: goes back like the back key.
 */
class BackClickListener implements View.OnClickListener {
    final WebPageView2 owner;

    BackClickListener(WebPageView2 owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        owner.onBack();
    }
}
