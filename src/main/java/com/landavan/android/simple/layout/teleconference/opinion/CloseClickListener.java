/*
 * Handles the close tap on the post detail page by storing a ReportItem of "1" under cache key
 * 50300 and then leaving through onBack; a successful delete stores "0" under the same key
 * instead.
 */
package com.landavan.android.simple.layout.teleconference.opinion;

import android.view.View;

import com.landavan.android.simple.cache.ReportItem;
import com.landavan.android.simple.cache.ReportItemCache;

class CloseClickListener implements View.OnClickListener {
    final PostDetailView owner;

    CloseClickListener(PostDetailView postDetailView) {
        this.owner = postDetailView;
    }

    @Override
    public void onClick(View v) {
        ReportItemCache.getInstance().store(50300, new ReportItem("1"));
        owner.onBack();
    }
}
