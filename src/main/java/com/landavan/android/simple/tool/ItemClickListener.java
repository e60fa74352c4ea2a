/*
 * Handles a tap on a dropdown row's selected image by passing the view, the row position and the
 * view's tag text to the popup's handleAction.
 */
package com.landavan.android.simple.tool;

import android.view.View;

class ItemClickListener implements View.OnClickListener {
    final SpinnerAdapter adapter;
    private final int position;

    ItemClickListener(SpinnerAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }


    @Override
    public void onClick(View v) {
        // The view must carry a tag, because getTag().toString() is not null-checked.
        adapter.popup.handleAction(v, position, v.getTag().toString());
    }

}
