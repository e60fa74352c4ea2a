/*
 * Sizes the video area once, on the first global layout pass, using otherView's measured width and
 * height.
 */
package com.landavan.android.simple.config.tabs;

import android.view.ViewTreeObserver;

class VideoSizeLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {

    VideoActivity activity;
    
    VideoSizeLayoutListener( VideoActivity activity ) {
        this.activity = activity;
    }
    
    public void onGlobalLayout() {
        // The flag stops repeat resizing on later layout passes.
        if( !activity.bVideoAreaLoaded ) {
            activity.adjuestVideoSize( activity.otherView.getWidth(), activity.otherView.getHeight() );
            activity.bVideoAreaLoaded = true;
        }
    }

}
