/*
 * Forwards a click on the zlt_level2_sd view to the WudangLayoutListener's dispatchEvent with the
 * level2Count and level2Subtitle constants, and does nothing when no listener is set.
 */
package com.landavan.hqlevel2.widget.depth;

import android.view.View;

import com.landavan.common.AppConstants;

class SdClickListener implements View.OnClickListener {
    final LevelTwoPager pager;

    SdClickListener(LevelTwoPager levelTwoPager) {
        pager = levelTwoPager;
    }

    @Override
    public void onClick(View arg0) {
        if (pager.pageCallback != null)
            pager.pageCallback.dispatchEvent(AppConstants.level2Count, AppConstants.level2Subtitle);

    }
}
