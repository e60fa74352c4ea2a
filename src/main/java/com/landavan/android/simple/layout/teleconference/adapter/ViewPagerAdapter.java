/*
 * Pager adapter over a fixed list of page views. Each page's key object is the view itself, which
 * is added to the pager when instantiated and removed when destroyed. Saving and restoring state
 * do nothing.
 */
package com.landavan.android.simple.layout.teleconference.adapter;

import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public class ViewPagerAdapter extends PagerAdapter
{
    final StockDetailView	owner;

    public ViewPagerAdapter(StockDetailView owner, ArrayList<View> views)
    {
        super();
        this.owner = owner;
        this.views = views;
    }

    /**
     * The initializer runs before the constructor body, so this empty list is always replaced by
     * the list passed in, held by reference.
     */
    List	views	= new ArrayList<View>();

    @Override
    public void destroyItem(ViewGroup container, int position, Object object)
    {
        ((ViewPager) container).removeView((View) views.get(position));
    }

    @Override
    public boolean isViewFromObject(View arg0, Object arg1)
    {
        // This matches because instantiateItem returns the view itself as the key.
        return arg0 == arg1;
    }

    @Override
    public int getCount()
    {
        return views.size();
    }

    @Override
    public Object instantiateItem(View container, int position)
    {
        ViewPager pager = (ViewPager) container;
        try {
            // If addView throws, for example when the view already has a parent, the exception is
            // printed and the view is still returned as the key.
            pager.addView((View) views.get(position));

        } catch (Exception e) {
            e.printStackTrace();
        }
        return views.get(position);
    }

    @Override
    public void restoreState(Parcelable arg0, ClassLoader arg1)
    {

    }

    @Override
    public Parcelable saveState()
    {
        // Returning null gives the pager no adapter state to save.
        return null;
    }

    @Override
    public void startUpdate(View arg0)
    {

    }

}
