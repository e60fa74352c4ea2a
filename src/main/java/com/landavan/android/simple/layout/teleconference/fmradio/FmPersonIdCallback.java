/*
 * When an item is selected, stores its id as personId under report key 50301 in the shared
 * ReportItemCache and marks item 50301 checked on the playback view.
 */
package com.landavan.android.simple.layout.teleconference.fmradio;

import com.landavan.android.simple.cache.ReportItem;
import com.landavan.android.simple.cache.ReportItemCache;
import com.landavan.android.simple.layout.teleconference.zhibo.ItemSelectListener;

class FmPersonIdCallback implements ItemSelectListener {
    final FmPlaybackView owner;

    FmPersonIdCallback(FmPlaybackView playbackView) {
        owner = playbackView;
    }

    @Override
    public void onItemSelected(String id) {
        ReportItemCache.getInstance().store(50301, new ReportItem("personId", id));
        owner.setItemChecked(50301, true);
    }
}
