/*
 * PagerAdapter that makes a short list of views loop: it reports Integer.MAX_VALUE pages and maps
 * each position onto the list by remainder, so the same view objects serve many positions.
 * setItems must supply a non-empty list of Views before the pager asks for items.
 */
package com.landavan.android.simple.layout.HtscNewStyleHq.viewpager;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import java.util.LinkedList;

public class LoopPagerAdapter extends PagerAdapter {

    private LinkedList items;
    protected TztViewPager pager;

    public LoopPagerAdapter(TztViewPager owenViewPager) {
        this.pager = owenViewPager;
    }

    public void setItems(LinkedList items) {
        this.items = items;
        if (this.items == null) {
            this.items = new LinkedList();
            return;
        }
    }

    public LinkedList getItems() {
        return items;
    }

    @Override
    public int getCount() {
        // 数量；循环
        return Integer.MAX_VALUE;
    }

    @Override
    public boolean isViewFromObject(View view, Object obj) {
        return view == obj;
    }

    @Override
    public void destroyItem(View container, int position, Object object) {
    }

    @Override
    public Object instantiateItem(View container, int position) {

        // With 3 items, position 301 maps to item 1. A view that already has a parent is removed
        // from the pager first, because one view serves every position with the same remainder.
        position = position % items.size();

        if(
                ((View)items.get(position))
                        .getParent() != null)
            ((ViewPager) container).removeView((View)items.get(position));

        View c = (View)items.get(position);
        ((ViewPager) container).addView(c, 0);

        return c;

    }

}
