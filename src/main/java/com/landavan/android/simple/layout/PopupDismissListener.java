/*
 * Closes the popup window of a VideoTipPopupView when its backdrop or close icon is clicked.
 */
package com.landavan.android.simple.layout;

import android.view.View;

class PopupDismissListener implements View.OnClickListener {
    final VideoTipPopupView owner;

    PopupDismissListener(VideoTipPopupView videoTipPopupView) {
        owner = videoTipPopupView;
    }

    public void onClick(View view) {
        // Does nothing unless a window has been set and is currently showing.
        if (view == null)
            return;
        if (owner.popupWindow != null && owner.popupWindow.isShowing())
            owner.popupWindow.dismiss();
    }
}
