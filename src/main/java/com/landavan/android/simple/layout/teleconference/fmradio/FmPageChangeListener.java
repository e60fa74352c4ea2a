/*
 * Moves the tab indicator image when the view pager selects a page, using state held on the
 * playback view: tab width, current index, indicator view and current layout.
 */
package com.landavan.android.simple.layout.teleconference.fmradio;

import android.support.v4.view.ViewPager;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

public class FmPageChangeListener implements ViewPager.OnPageChangeListener {

    final FmPlaybackView owner;

    public FmPageChangeListener(FmPlaybackView playbackView) {
        owner = playbackView;
    }

    @Override
    public void onPageScrollStateChanged(int arg0) {
        //Do nothing...
    }

    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {
        //Do nothing....
    }

    @Override
    public void onPageSelected(int toIndex) {
        // The tab width is computed lazily on the first selection as half the content width, which
        // fits two tabs.
        if (owner.textViewWidth == 0) {
            owner.textViewWidth = owner.getContentWidth() / 2;
        }

        // Example: a content width of 360 gives textViewWidth 180, so going from page 0 to page 1
        // translates x from 0 to 180. The start point uses the old index, so currentIndex must be
        // updated only after the animation is built.
        Animation animation = new TranslateAnimation(
                owner.textViewWidth * owner.currentIndex,
                owner.textViewWidth * toIndex,
                0, 0);
        owner.currentIndex = toIndex;
        animation.setFillAfter(true);
        // Zero duration with fillAfter makes the jump instant and keeps the indicator at its new
        // place after the animation ends.
        animation.setDuration(0);
        owner.indicatorImage.startAnimation(animation);
        owner.updateTabColors(owner.currentIndex, owner.currentLayout);
        owner.setIndicatorWidth(owner.textViewWidth);
    }
}
