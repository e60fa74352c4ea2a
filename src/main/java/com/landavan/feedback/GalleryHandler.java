/*
 * Moves the gallery's pager to page 0, 1 or 2 for messages with those what values and records that
 * page in the static currentIndex; other values are ignored. The activity is held weakly, so
 * messages arriving after it is collected do nothing.
 */
package com.landavan.feedback;

import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;

class GalleryHandler extends Handler {
    private WeakReference activityRef;

    public GalleryHandler(HtscGalleryActivity activity) {
        activityRef = new WeakReference(activity);
    }

    @Override
    public void handleMessage(Message message) {
        super.handleMessage(message);

        HtscGalleryActivity activity = (HtscGalleryActivity)activityRef.get();
        if (activity != null) {
            switch (message.what) {
                case 0:
                    activity.pager.setCurrentItem(0);
                    HtscGalleryActivity.currentIndex = 0;
                    break;
                case 1:
                    activity.pager.setCurrentItem(1);
                    HtscGalleryActivity.currentIndex = 1;
                    break;
                case 2:
                    activity.pager.setCurrentItem(2);
                    HtscGalleryActivity.currentIndex = 2;
                    break;
            }
        }
    }
}
