/*
 * Adapter that makes a fixed set of views page endlessly. It reports a huge count and maps each
 * position onto the list by modulo, so the same views come round again and again. Views are
 * reused, not rebuilt: instantiateItem detaches a view from any earlier parent before adding it
 * again. destroyItem does nothing. The list set through setItems must be non-empty before any page
 * is instantiated, because its size is the modulo divisor.
 */
package com.landavan.android.simple.tool.viewpager;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.landavan.android.simple.tool.Logger;

import java.util.LinkedList;

public class ViewPagerViewAdapter extends PagerAdapter{
	protected TztViewPager viewPager;
	private LinkedList items;
	public ViewPagerViewAdapter(TztViewPager viewPager){
		this.viewPager=viewPager;
	}
	/**
	 * A null list is replaced with an empty one, so getItems never returns null after this call.
	 */
	public void setItems(LinkedList items){
		this.items=items;
		if(this.items==null){
			this.items=new LinkedList();
		}
	}
	public LinkedList getItems(){
		return this.items;
	}
	@Override
	public int getCount() {
		// A near-unbounded count lets the user keep swiping in either direction.
		return Integer.MAX_VALUE;
	}

	@Override
	public boolean isViewFromObject(View arg0, Object arg1) {
		// instantiateItem returns the View itself as the page key, so identity comparison is
		// enough.
		return arg0 == arg1;
	}

	@Override
	public void destroyItem(View arg0, int arg1, Object arg2) {
	}

	@Override
	public Object instantiateItem(View container, int position) {
		// Example: with 3 views, position 7 maps to index 1.
		int nViewIndex=position%items.size();
		Logger.log("system", "nViewIndex InstantiateItem "+nViewIndex);
		// A View can have only one parent, and addView throws if the child is still attached, so a
		// view left attached from an earlier position is removed first.
		if (((View)items.get(nViewIndex)).getParent() != null) {
			((ViewPager) container).removeView((View)items.get(nViewIndex));
		}
		((ViewPager) container).addView((View)items.get(nViewIndex), 0);
		return items.get(nViewIndex);
	}
}
