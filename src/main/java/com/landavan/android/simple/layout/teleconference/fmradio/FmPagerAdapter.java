/*
 * Pager adapter that serves a list of page views by index. Each page's key object is the view
 * itself, which isViewFromObject checks by identity. No state is saved or restored.
 */
package com.landavan.android.simple.layout.teleconference.fmradio;

import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import java.util.List;

public class FmPagerAdapter extends PagerAdapter {

    final FmPlaybackView host;

    /**
     * This is a raw list whose elements are cast to View when they are added or removed, so every
     * element must be a View; getCount reads its size on each call.
     */
    public List items;

    public FmPagerAdapter(FmPlaybackView fmPlaybackView, List pages) {
        host = fmPlaybackView;
        items = pages;

    }

    @Override
    public void destroyItem(View arg0, int arg1, Object arg2) {
        // Skips removal for an index past the list end, for example after the list has shrunk,
        // which leaves that view attached.
        if (arg1 < items.size()) {
            ((ViewPager) arg0).removeView((View) items.get(arg1));
        }
    }

    @Override
    public void finishUpdate(View arg0) {
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object instantiateItem(View arg0, int arg1) {
        ((ViewPager) arg0).addView((View) items.get(arg1), 0);
        return items.get(arg1);
    }

    @Override
    public boolean isViewFromObject(View arg0, Object arg1) {

        return (arg0 == arg1);
    }

    @Override
    public void restoreState(Parcelable arg0, ClassLoader arg1) {

    }

    @Override
    public Parcelable saveState() {
        return null;
    }

    @Override
    public void startUpdate(View arg0) {
    }

}
