/*
 * Callback to which TztViewPager forwards page selection and scroll-state changes.
 */
package com.landavan.android.simple.layout.HtscNewStyleHq.viewpager;

public interface PageChangeListener {
    
    public void onPageSelected(int i);

    public void onScrollStateChanged(int state, int scrollDirection);
}
