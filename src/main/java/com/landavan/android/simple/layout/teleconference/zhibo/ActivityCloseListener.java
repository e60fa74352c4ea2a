/*
 * Lets the play-list view's back action close the popup activity through closePopup, which also
 * sets the result for the play list.
 */
package com.landavan.android.simple.layout.teleconference.zhibo;

import com.landavan.android.simple.layout.teleconference.playlist.OnBackListener;

class ActivityCloseListener implements OnBackListener {
    final HtscTelePopupActivity activity;

    ActivityCloseListener(HtscTelePopupActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onBack() {
        activity.closePopup();
    }
}
