/*
 * Landscape trend page that shows a swipeable pager when it has more than one stock and a single
 * TrendLandscapeLayout otherwise. buildViewPager builds the container, opens the pager on the
 * stock whose code equals selectedCode2, attaches it, then offers an update tip for some page ids.
 * Hiding the page keeps only the pager's page view in the container and finishes the activity.
 */
package com.landavan.android.simple.layout.HtscNewStyleHq.HtscNewHqTrendLandScape;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.landavan.android.simple.base.PageConfig;
import com.landavan.android.simple.layout.HtscNewStyleHq.HtscNewHqTrend.HqTrendLayout;
import com.landavan.android.simple.layout.HtscNewStyleHq.HtscNewHqTrend.HqTrendPage;
import com.landavan.android.simple.layout.HtscNewStyleHq.viewpager.TztViewPager;
import com.landavan.android.simple.tool.Logger;
import com.landavan.android.simple.tool.softupdatetip.TztSoftUpdateTipView;

public class LandTrendContainer extends HqTrendPage {
	private String selectedCode2 = "";
	public Activity activity;

	public LandTrendContainer(Activity activity, View parentView, int id, PageConfig pageConfig,String selectedCode2) {
		super(activity,parentView, id, pageConfig);
		this.activity = activity;
		this.baseBounds = pageConfig;
		this.selectedCode2 = selectedCode2;
	}


    @Override
    public void onPageHidden() {
	   hideSinglePage();
	   activity.finish();
	}

	public void hideSinglePage() {
		// Only the multi-stock layout has a pager; the page view it returns for -1 is detached
		// from its parent, the container emptied and the pager dropped, leaving that view as the
		// sole child.
		if (this.viewPager != null && stocks.length > 1) {
			singlePage = (HqTrendLayout) this.viewPager.getPageView(-1);
			((ViewGroup) singlePage.getParent()).removeView(singlePage);
			this.container.removeAllViews();
			this.viewPager = null;
			this.container.addView(singlePage);
		}
	}

    @Override
	public void buildViewPager() {
    	// The starting item is the page index plus one.
    	int currentItem = state.pageIndex + 1;
		container = new RelativeLayout(getContext());
		LinearLayout.LayoutParams containerParams = new LinearLayout.LayoutParams(baseBounds.width(),
				baseBounds.height());
		container.setLayoutParams(containerParams);

		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(baseBounds.width(), baseBounds.height());
		params.alignWithParent = true;
		params.addRule(RelativeLayout.ALIGN_PARENT_TOP);

		if (stocks.length > 1) {
			// The first stock whose code equals selectedCode2 becomes the start index; with no
			// match stockIndex is left unchanged.
			for(int i=0; i<stocks.length; i++){
				if(stocks[i].getCode().equals(selectedCode2)) {
					stockIndex = i;
					break;
				}
			}
			this.viewPager = new TztViewPager(container.getContext(),
					 LandTrendContainer.this,stocks, 0, stockIndex);
			this.viewPager.setBackgroundColor(0xff23222b);
			this.viewPager.setLayoutParams(params);
			this.viewPager.setActivity(activity);
			this.viewPager.setParentView(parentGroup);
			this.viewPager.setFormInfo(baseBounds);
			this.viewPager.setPageData(actionIds);
			this.viewPager.setBottomOffset(0);
			this.viewPager.setCurrentPage(currentItem);
			this.viewPager.setCallback(pageListener);
			this.viewPager.initPages();
			container.addView(this.viewPager);
		} else {
			singlePage = new TrendLandscapeLayout(activity, hostView, this,
					state.pageId, baseBounds, stocks[0]);
			singlePage.setLayoutParams(new LinearLayout.LayoutParams(baseBounds
					.width(), baseBounds.height()));
			container.addView(singlePage);
		}

		addView(container);
		// The tip check runs after the container exists, because isKeyAllowed returns early while
		// container is null.
		isKeyAllowed(state.pageId);
	}

	@Override
	public void isKeyAllowed(int key) {
		// The tip is shown at most once until hideTipView clears the flag. A negative key means
		// state.pageId.
		if (container == null || updateTipShown)
			return;

		int nKey = key;
		if (nKey < 0) {
			nKey = state.pageId;
		}

		// Only page ids 1004 and 1235 to 1242 show the tip; updateTipShown stores showInLayout's
		// result, so a tip that fails to show can be tried again.
		switch (nKey) {
		case 1004:
		case 1235:
		case 1236:
		case 1237:
		case 1238:
		case 1239:
		case 1240:
		case 1241:
		case 1242:
			updateTipView = new TztSoftUpdateTipView(getContext(), activity);
			updateTipShown = updateTipView.showInLayout(104, container);
			Logger.info("zll", "landviewFlow showLandView ");
			break;
		default:
			break;
		}
	}

	/**
	 * Returns true only when it removed a visible tip, clearing the flag so isKeyAllowed may show
	 * one again; otherwise nothing changes.
	 */
	public boolean hideTipView() {
		if(updateTipShown && updateTipView != null && updateTipView.isTipShown()) {
			updateTipShown = false;
			updateTipView.removeFromRoot();
			updateTipView = null;
			Logger.warn("zll", "onKeyUp mTipView hideView");
			return true;
		}

		return false;
	}

	@Override
	protected void fillActionIds() {

		// Adds action id 1587 once per stock, at most three times; with no stocks none are added.
		for (int i = Math.min(3, stocks.length); i > 0; --i) {
			actionIds.add(Integer.valueOf(1587));
		}
	}

}
