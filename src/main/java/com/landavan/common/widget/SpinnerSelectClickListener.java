/*
 * Sends a select-image click and its row index to onItemAction, which acts on the view's tag, the
 * same dispatch the delete listener uses.
 */
package com.landavan.common.widget;

import android.view.View;

class SpinnerSelectClickListener implements View.OnClickListener{
    final SpinnerAdapter spinnerAdapter;
    private final int position;
    SpinnerSelectClickListener(SpinnerAdapter adapter, int i){
        spinnerAdapter = adapter;
        position = i;
    }
    @Override
    public void onClick(View view) {
        spinnerAdapter.popup.onItemAction(view,position,view.getTag().toString());
    }
}
