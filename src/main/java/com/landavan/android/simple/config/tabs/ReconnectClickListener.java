/*
 * View click handler that passes straight to the activity's confirmManualExit, holding nothing but
 * the activity reference.
 */
package com.landavan.android.simple.config.tabs;

import android.view.View;

class ReconnectClickListener implements View.OnClickListener {
    final HtKaiHuVideoActivity activity;

    ReconnectClickListener(HtKaiHuVideoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.confirmManualExit();
    }
}
