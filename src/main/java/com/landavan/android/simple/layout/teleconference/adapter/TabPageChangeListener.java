/*
 * Keeps the two tab headers in step with the pager. Selecting page 0 highlights the all-news tab
 * and page 1 the bigV tab: the selected tab's underline is shown and its text gets the accent
 * color, while the other tab's underline is hidden and its text turns gray.
 */
package com.landavan.android.simple.layout.teleconference.adapter;

import android.graphics.Color;
import android.support.v4.view.ViewPager;
import android.view.View;

public class TabPageChangeListener implements ViewPager.OnPageChangeListener
{
    final StockDetailView	owner;

    public TabPageChangeListener(StockDetailView owner)
    {
        this.owner = owner;
    }

    @Override
    public void onPageScrollStateChanged(int arg0)
    {
    }

    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2)
    {
    }

    @Override
    public void onPageSelected(int position)
    {
        switch (position) {
        case 0:
            owner.allNewsLine.setVisibility(View.VISIBLE);
            owner.bigVLine.setVisibility(View.INVISIBLE);
            owner.allNewsText.setTextColor(Color.parseColor("#A4302E"));
            owner.bigVText.setTextColor(Color.parseColor("#A8A8A8"));
            break;
        case 1:
            owner.allNewsLine.setVisibility(View.INVISIBLE);
            owner.bigVLine.setVisibility(View.VISIBLE);
            owner.allNewsText.setTextColor(Color.parseColor("#A8A8A8"));
            owner.bigVText.setTextColor(Color.parseColor("#A4302E"));
            break;
        // Any other page index leaves both headers unchanged.
        default:
            break;
        }
    }

}
