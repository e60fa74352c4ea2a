/*
 * Click handler for the reply entry. It closes the host popup and, when the captured view is a
 * LayoutBase, opens the publish screen in mode 13 titled for replying.
 */
package com.landavan.android.simple.app;

import android.view.View;

import com.landavan.android.simple.base.LayoutBase;

class ReplyClickListener implements View.OnClickListener {
    final AppController host;
    private final View view;
    private final Object tag;

    ReplyClickListener(AppController host_, View view_, Object tag_) {
        this.host = host_;
        this.view = view_;
        this.tag = tag_;
    }

    @Override
    public void onClick(View v) {
        this.host.popupWindow.dismiss();
        if (this.view instanceof LayoutBase) {
            Boolean isFromCmp = false;
            // The tag is used only when it is a Boolean; null or any other type means false.
            if (this.tag != null && (this.tag instanceof Boolean)) {
                isFromCmp = (Boolean) this.tag;
            }
            ((LayoutBase) this.view).openPublish(13, "回复", isFromCmp.booleanValue(), 0);
        }
    }
}
