/*
 * PagerAdapter over a fixed list of ready-made page views. It adds and removes those same views
 * from the ViewPager instead of creating new ones. Each page object is the view itself, and no
 * pager state is saved or restored.
 */
package com.landavan.weakaccount.layout;

import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import java.util.List;

public class CommentPagerAdapter extends PagerAdapter {
    public List pages;
    final CommentPageView owner;

    public CommentPagerAdapter(CommentPageView owner, List pages) {
        this.owner = owner;
        this.pages = pages;
    }

    /**
     * Only detaches the view. The instance stays in the list and is re-added when the pager asks
     * for that position again.
     */
    @Override
    public void destroyItem(View arg0, int arg1, Object arg2) {
        ((ViewPager) arg0).removeView((View) pages.get(arg1));
    }

    @Override
    public void finishUpdate(View arg0) {
    }

    @Override
    public int getCount() {
        return pages.size();
    }

    @Override
    public Object instantiateItem(View arg0, int arg1) {
        ((ViewPager) arg0).addView((View) pages.get(arg1), 0);
        return pages.get(arg1);
    }

    @Override
    public boolean isViewFromObject(View arg0, Object arg1) {
        return arg0 == arg1;
    }

    @Override
    public void restoreState(Parcelable arg0, ClassLoader arg1) {
    }

    /**
     * Returning null means the pager keeps no adapter state across a save and restore cycle.
     */
    @Override
    public Parcelable saveState() {
        return null;
    }

    @Override
    public void startUpdate(View arg0) {
    }
}
