/*
 * Handles a tap on a dropdown row's delete image by sending the tapped view, the row's position
 * and the view's tag text to the popup's handleAction.
 */
package com.landavan.android.simple.tool;

import android.view.View;

class DeleteClickListener implements View.OnClickListener {
    final SpinnerAdapter adapter;
    private final int position;

    DeleteClickListener(SpinnerAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        // The tapped view must carry a tag, because toString is called on it without a null check.
        adapter.popup.handleAction(v, position, v.getTag().toString());
    }
}
