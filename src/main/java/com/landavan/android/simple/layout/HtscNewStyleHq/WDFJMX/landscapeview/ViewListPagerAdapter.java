/*
 * Pages through a list of ready-made views that is held by reference, not copied. instantiateItem
 * adds the view at a position to the ViewPager and returns that same view as the page key, which
 * isViewFromObject matches by identity. destroyItem removes the view again.
 */
package com.landavan.android.simple.layout.HtscNewStyleHq.WDFJMX.landscapeview;

import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public class ViewListPagerAdapter extends PagerAdapter {
    final PagerPanel panel ;
    List views = new ArrayList();
    public ViewListPagerAdapter(PagerPanel ref,ArrayList lists){
    	super();
    	panel = ref;
    	views =lists;
    }

    @Override
    public void destroyItem(ViewGroup view, int position, Object arg2) {
    	((ViewPager) view).removeView((View) views.get(position));
    }

    @Override
    public int getCount() {
        return views.size();
    }
    @Override
    public Object instantiateItem(View view, int position) {
    	ViewPager vp = (ViewPager) view;
    	try{
    		// Any exception from addView is printed, and the view is still returned as the key.
    		vp.addView((View) views.get(position));
    	}catch(Exception e){
    		e.printStackTrace();
    	}    	
        return views.get(position);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public void restoreState(Parcelable arg0, ClassLoader arg1) {      
    }

    @Override
    public Parcelable saveState() {
        // Together with the empty restoreState, this means no page state is saved or restored.
        return null;
    }

    @Override
    public void startUpdate(View arg0) {
    }

}
