/*
 * A PagerAdapter over a fixed list of views in which each page's key object is the view itself.
 * The view is added to the pager when its page is created, removed when the page is destroyed, and
 * matched by identity in isViewFromObject. The page count is the list size.
 */
package com.landavan.android.simple.layout.hkstocktong;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public class ViewPagerAdapter extends PagerAdapter {
	final KeyIndexTrendView owner;
	List views = new ArrayList();
	
	public ViewPagerAdapter(KeyIndexTrendView o, ArrayList views2){
		owner = o;
		// The caller's list is kept, not copied, so changes to it are visible here; a pager
		// generally needs notifyDataSetChanged to pick them up.
		views = views2;
	}
	/**
	 * The view is found by position in the list, so the list must not have shifted since the page
	 * was created.
	 */
	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {    
	    //方法名是destroyItem，实际功能是removeView  
		((ViewPager)container).removeView((View)views.get(position)); 
	}
	@Override
	public boolean isViewFromObject(View arg0, Object arg1) {    
	    return arg0==arg1;   
	}
	@Override
	public int getCount() { 
		  
        return views.size();  
  
    }
	/**
	 * This View overload is reached through PagerAdapter's default ViewGroup version, which
	 * delegates to it.
	 */
	@Override  
    public Object instantiateItem(View arg0, int arg1)  
    {          
        ((ViewPager)arg0).addView((View) views.get(arg1));          
  
        return views.get(arg1);  
    }
}
