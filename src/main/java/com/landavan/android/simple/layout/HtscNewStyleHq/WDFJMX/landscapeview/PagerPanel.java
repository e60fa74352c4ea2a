/*
 * Abstract panel whose content comes from subclass hooks. The constructor stores the layout type
 * as the page id and calls onShow, which clears the children and adds the view from
 * onRefreshNewest. bindData keeps the result, builds pages, gives the same list to each pager that
 * is non-null at that moment, then calls onDataLoaded.
 */
package com.landavan.android.simple.layout.HtscNewStyleHq.WDFJMX.landscapeview;

import android.content.Context;
import android.view.View;

import com.landavan.android.simple.base.LayoutBase;
import com.landavan.android.simple.base.PageConfig;
import com.landavan.android.simple.base.ResultInfo;
import com.landavan.android.simple.layout.HtscNewStyleHq.WDFJMX.initwidgit.JX_viewpager;
import com.landavan.android.simple.layout.HtscNewStyleHq.WDFJMX.initwidgit.JX_viewpager_big;

import java.util.ArrayList;

public abstract class PagerPanel extends LayoutBase {	
		
	JX_viewpager viewPager = null;
	JX_viewpager_big bigViewPager = null;
	ArrayList pageViews = null;
	View contentView;
	ResultInfo data;
	public PagerPanel(Context context, View hostView, PageConfig config,int layoutT) {
		super(context, hostView, config, layoutT, false);
		state.pageId = layoutT;
		// Because this runs inside the constructor, subclass overrides execute before the
		// subclass's own field initializers have run.
		onShow();
	}
	@Override
	public void onShow() {
		removeAllViews();
		contentView = onRefreshNewest();
		this.addView(contentView);
	}
	
	public void bindData(View child, ResultInfo data) {
		this.data = data;
		pageViews = this.buildPageViews(data);
		// attach the page views to whichever pager is present
		if(viewPager!=null) {
			viewPager.setAdapter(new ViewListPagerAdapter(this,pageViews));
			viewPager.setOnPageChangeListener(new PageChangeListener(this));
		}
		if(bigViewPager!=null) {
			bigViewPager.setAdapter(new BigViewListPagerAdapter(this,pageViews));
			bigViewPager.setOnPageChangeListener(new PageChangeListener(this));
		}
		// Runs after the adapters are attached, so the pagers already hold the new pages.
		onDataLoaded();
	}
	public abstract View onRefreshNewest();
	public abstract void onDataLoaded();
	public abstract ArrayList buildPageViews(ResultInfo data);
	public abstract void onPageSelected(int position,ResultInfo data);
}
