/*
 * Serves a fixed list of views as ViewPager pages. Each view is added when its page is created and
 * removed when the page is destroyed.
 */
package com.landavan.hqlevel2.widget;

import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public class PageViewAdapter extends PagerAdapter {
	List views = new ArrayList();
	final HtscHqLevelBasePager pager;
	
	public PageViewAdapter(HtscHqLevelBasePager pager,ArrayList views) {
		super();
		this.pager = pager;
		// The list is held, not copied, and each view also serves as the key object for its page.
		this.views = views;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		((ViewPager) container).removeView((View) views.get(position));
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == (object);
	}

	@Override
	public int getCount() {
		return views.size();
	}

	@Override
	public Object instantiateItem(View container, int position) {
		ViewPager pager = (ViewPager) container;
		// addView throws if the view already has a parent. The exception is printed, and the same
		// view is still returned as the page key.
		try {
			pager.addView((View) views.get(position));
		} catch (Exception e) {
			e.printStackTrace();
		}
		return views.get(position);
	}

	@Override
	public void restoreState(Parcelable state, ClassLoader loader) {
	}

	@Override
	public Parcelable saveState() {
		return null;
	}

	@Override
	public void startUpdate(View container) {
	}
}
