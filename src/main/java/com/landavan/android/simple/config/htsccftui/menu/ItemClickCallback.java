/*
 * Callback that receives the clicked view. ButtonPopupBar keeps one, set through setCallback.
 */
package com.landavan.android.simple.config.htsccftui.menu;

import android.view.View;

/**
 * Item click callback
 */

public interface ItemClickCallback {

    void onClicked(View view);
}
