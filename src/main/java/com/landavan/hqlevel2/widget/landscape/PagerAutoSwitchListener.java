/*
 * A click on the pager moves it forward one page and wraps to the first page after the last.
 */
package com.landavan.hqlevel2.widget.landscape;

import com.landavan.hqlevel2.widget.ClickCallback;
import com.landavan.hqlevel2.widget.HtscHqLevelBasePager;

class PagerAutoSwitchListener implements ClickCallback {

    private final HtscHqLevelBasePager.HqViewPager viewPager;
    final LandscapePager pager;

    PagerAutoSwitchListener(LandscapePager pager, HtscHqLevelBasePager.HqViewPager viewPager) {
        this.pager = pager;
        this.viewPager = viewPager;
    }

    @Override
    public void onClick() {
        // From page 0 this gives 1. From page 2 it gives 3, which is reset to 0. The literal 3
        // must equal the number of pages LandscapePager creates.
        int nextIndex = viewPager.getCurrentItem() + 1;
        if (nextIndex >=3) {
            nextIndex = 0;
        }
        viewPager.setCurrentItem(nextIndex);
    }
}
