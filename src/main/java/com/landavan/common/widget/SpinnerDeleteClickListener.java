/*
 * Sends a delete-image click and its row index to onItemAction. The view's tag string, not this
 * class, picks the action, so the view must have a tag.
 */
package com.landavan.common.widget;

import android.view.View;

class SpinnerDeleteClickListener implements View.OnClickListener{
    final SpinnerAdapter spinnerAdapter;
    private final int position;

    SpinnerDeleteClickListener(SpinnerAdapter spinnerAdapter, int position) {
        this.spinnerAdapter = spinnerAdapter;
        this.position = position;
    }
    @Override
    public void onClick(View view) {
        spinnerAdapter.popup.onItemAction(view,position,view.getTag().toString());
    }
}
