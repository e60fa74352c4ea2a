/*
 * Click handler for a popup entry: it closes the host's current popup first, then asks the host to
 * show its default popup in mode 1704 for the view, item and container captured at construction.
 */
package com.landavan.android.simple.app;

import android.view.View;

import com.landavan.android.simple.base.PageConfig;

class ActionClickListener implements View.OnClickListener {
    final AppController host;
    private final View view;
    private final PageConfig item;
    private final ViewGroupBase container;

    ActionClickListener(AppController host_, View view_, PageConfig item_, ViewGroupBase container_) {
        this.host = host_;
        this.view = view_;
        this.item = item_;
        this.container = container_;
    }

    @Override
    public void onClick(View v) {
        this.host.popupWindow.dismiss();
        this.host.showPopupDefault(1704, this.view, this.item, this.container);
    }
}
