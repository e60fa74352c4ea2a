/*
 * Feeds pager scroll events back into HqViewFlow. Every state is stored in its scrollState, which
 * requestData checks, and a stop on a new page updates currentPage and deactivates the pager.
 */
package com.landavan.android.simple.hq;

import com.landavan.android.simple.tool.viewpager.PageEventListener;

class HqPageChangeListener implements PageEventListener {
    final HqViewFlow outer;

    HqPageChangeListener(HqViewFlow outer) { this.outer = outer; }

    @Override
    public void onPageSelected(int index) {
    }

    @Override
    public void onPageScrolled(int state) {
        outer.scrollState = state;
        switch (state) {
            // 0: 滚动已停止
            case 0: {
                // Only a settle on a different page counts; returning to the same page leaves
                // currentPage and the pager untouched.
                if (outer.currentPage != outer.viewPager.getCurrentIndex()) {
                    outer.currentPage = outer.viewPager.getCurrentIndex();

                    outer.viewPager.setPageActive(false);
                    System.gc();
                }
                break;
            }
        }
    }

}
