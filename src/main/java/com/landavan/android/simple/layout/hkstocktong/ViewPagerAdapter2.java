/*
 * Serves a LinkedList of prebuilt views to a ViewPager, using each view itself as the page key.
 * instantiateItem detaches a view from any previous parent before adding it, and destroyItem
 * removes it again. Because getItemPosition always reports POSITION_NONE, every data-set change
 * makes the pager rebuild all of its pages.
 */
package com.landavan.android.simple.layout.hkstocktong;

import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import java.util.LinkedList;

public class ViewPagerAdapter2 extends PagerAdapter {
	private LinkedList pages;

	public ViewPagerAdapter2(LinkedList views) {
		super();
		this.pages = views;
	}

	public int getCount() {
		return pages.size();
	}
	
	@Override
	public boolean isViewFromObject(View view, Object object) {
		// A page matches only the exact view object that instantiateItem returned.
		return view == object;
	}

	@Override
	public Parcelable saveState() {
		return null;
	}

	 public int getItemPosition(Object object) {
		return POSITION_NONE;
	 }

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		try {
			((ViewPager) container).removeView((View) pages.get(position));
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		try {
			View view = (View) pages.get(position);
			// The view may still sit in another container. It is detached first because addView
			// throws for a child that already has a parent.
			ViewGroup parent = (ViewGroup) view.getParent();
			if (parent != null) {
				parent.removeView(view);
			}
			((ViewPager) container).addView((View) pages.get(position));
			return pages.get(position);
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Null is returned only when looking up or adding the view threw.
		return null;
	}
}
