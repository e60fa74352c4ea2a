/*
 * Feeds ViewPager scroll callbacks back into fields of a Gjviewpager. During a drag,
 * onPageScrolled compares each pixel offset with the previous one, which is kept in
 * activePointerId, and sets dragging and scrollEnabled from the result. When settling begins, that
 * pair is reported to the pager's listener and then reset.
 */
package com.landavan.android.simple.layout.hkstocktong;

import android.support.v4.view.ViewPager;

import com.landavan.android.simple.tool.Logger;

public class PageChangeListener2 implements ViewPager.OnPageChangeListener {
	final Gjviewpager pager;
	
	
	public PageChangeListener2(Gjviewpager pager)
	{
		this.pager = pager;
	}
	public void onPageScrollStateChanged(int state) {
		// State 1 is SCROLL_STATE_DRAGGING, the only state in which onPageScrolled updates the
		// direction flags.
		if(state == 1){
			pager.settling = true;
		}else{
			pager.settling = false;
		}
		// State 2 is SCROLL_STATE_SETTLING; the flags are handed on before being cleared for the
		// next gesture.
		if(state == 2){
			if(pager.pageListener != null){
				pager.pageListener.onStateChanged(pager.scrollEnabled,pager.dragging);
			}
			pager.dragging = pager.scrollEnabled = false;
		}
		
	}

	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		
		if(pager.settling){
			// A shrinking offset sets dragging, a growing offset sets scrollEnabled, and an equal
			// offset clears both.
			if(pager.activePointerId > positionOffsetPixels){
				pager.dragging = true;
				pager.scrollEnabled = false;
			}else if(pager.activePointerId < positionOffsetPixels){
				pager.dragging = false;
				pager.scrollEnabled = true;
				
			}else if(pager.activePointerId == positionOffsetPixels)
			{
				pager.dragging = pager.scrollEnabled = false;
			}
		}
		
		Logger.debug("meityitianViewPager", "meityitianViewPager onPageScrolled  last :arg2  ,"+pager.activePointerId+":"+positionOffsetPixels);
		pager.activePointerId = positionOffsetPixels;
	}

	public void onPageSelected(int position) {
		if(pager.pageListener != null){
			pager.pageListener.onPageIndexChanged(position);
		}
		
	}

}
