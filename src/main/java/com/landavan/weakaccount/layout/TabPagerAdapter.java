/*
 * Serves a fixed list of Views as pager pages: the key object for each page is the View itself,
 * added to the container when the pager instantiates it.
 */
package com.landavan.weakaccount.layout;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

class TabPagerAdapter extends PagerAdapter {

    public TabPagerAdapter(ArrayList pages) {
        this.pages = pages;
    }

    @Override
    public int getCount() {
        return pages.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Matches by identity because instantiateItem returns the page View as its key.
        return view == object;
    }

    @Override
    public int getItemPosition(Object object) {
        return super.getItemPosition(object);
    }

    @Override
    public Object instantiateItem(ViewGroup view, int position) {
        view.addView((View) pages.get(position));
        return pages.get(position);
    }

    @Override
    public void destroyItem(ViewGroup view, int position, Object object) {
        // Removes every child view of the container, whatever position is given.
        view.removeAllViews();
    }

    private ArrayList pages;

}
