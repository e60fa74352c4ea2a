/*
 * On a float action, stores the playback view's current infoType and infoId under report key 50401
 * in ReportItemCache and marks item 50401 checked on the view.
 */
package com.landavan.android.simple.layout.teleconference.fmradio;

import com.landavan.android.simple.cache.ReportItem;
import com.landavan.android.simple.cache.ReportItemCache;

class FmReplayListener implements FloatActionListener{
    final FmPlaybackView owner;
    FmReplayListener(FmPlaybackView playbackView){
        owner = playbackView;
    }
    @Override
    public void onFloatAction() {
        ReportItemCache.getInstance().store(50401, new ReportItem(owner.infoType, owner.infoId, ""));
        owner.setItemChecked(50401, true);
    }
}
