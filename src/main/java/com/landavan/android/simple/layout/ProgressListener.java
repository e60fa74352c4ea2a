package com.landavan.android.simple.layout;

import com.landavan.android.simple.tool.web.TztWebViewProgressListener;

/**
 * Tracks WebPageView2's loading state: a page load in progress blocks back, and a finished load
 * refreshes the title.
 */
class ProgressListener implements TztWebViewProgressListener {
    final WebPageView2 owner;

    ProgressListener(WebPageView2 owner) {
        this.owner = owner;
    }

    @Override
    public void StartPageProgress() {
        owner.loading = true;
        owner.setStyle(false, true, 0);
    }

    @Override
    public void StopPageProgress() {
        owner.loading = false;
        owner.setStyle(false, true, 100);
        owner.updateTitle();
    }

    @Override
    public void StartProgress() {
        owner.setStyle(false, true, 0);
    }

    @Override
    public void StopProgress() {
        owner.setStyle(false, true, 100);
    }
}
