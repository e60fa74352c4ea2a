/*
 * Builds one page View for each integer page code in a list, keeping the input order. A switch on
 * the code picks the view class and sizes it from the shared viewConfig. Each view's height is
 * reduced by the indicator height and, for some codes, by gap. setViewConfig, setContainer and
 * setActivity must be called before createViews, because the cases read those fields directly.
 * Codes with no case become GuidePage views.
 */
package com.landavan.android.simple.tool.viewpager;

import android.app.Activity;
import android.view.View;

import com.landavan.android.simple.app.AppController;
import com.landavan.android.simple.app.ViewGroupBase;
import com.landavan.android.simple.base.FormBase;
import com.landavan.android.simple.base.PageConfig;
import com.landavan.android.simple.layout.LayoutUtil;
import com.landavan.android.simple.layout.TechChartLayout;
import com.landavan.android.simple.layout.TrendLayout;
import com.landavan.android.simple.ui.TechCanvas;
import com.landavan.android.simple.ui.TrendChartView;

import java.util.LinkedList;

public class PageViewFactory {
	private PageConfig viewConfig;
	private ViewGroupBase container;
	private Activity activity;
	/**
	 * No shown code changes this from 0, so the gap subtractions below currently take nothing off.
	 */
	private int gap = 0;
	private TztViewPager viewPager;
	public PageViewFactory(TztViewPager viewPager){
		this.viewPager=viewPager;
	}
	public void setViewConfig(PageConfig pf) {
		viewConfig = pf;
	}

	public void setContainer(ViewGroupBase viewGroup) {
		container = viewGroup;
	}

	public void setActivity(Activity activity) {
		this.activity = activity;
	}

	/**
	 * Elements must be Integers; a null element fails when it is unboxed. The result has one view
	 * per element, in the same order, and an empty input gives an empty list.
	 */
	public LinkedList createViews(LinkedList pages) {
		LinkedList views = new LinkedList();
		views.clear();
		// This height is reserved below each page, and the font height is the fallback when the
		// pager reports none. Example: viewConfig.height 800 and h 30 give most pages a height of
		// 770.
		int h=viewPager.getPointHeight();
		if(h<=0){
			h=FormBase.getFontHeight();
		}
		for (int i = 0; i < pages.size(); i++) {
			int page = (Integer) pages.get(i);
			View view=null;
			// Only the default GuidePage case uses this flag.
			boolean bLast=i == pages.size() - 1;
			switch (page) {
			case 1000:
				PageConfig pc = new PageConfig(viewConfig.left, viewConfig.top,
						viewConfig.width, (viewConfig.height - h));
				// With tabCount 2800, this code builds a LayoutUtil directly instead of going
				// through the container's action helper.
				if (AppController.appState.tabCount == 2800) {
					view=new LayoutUtil(AppController.currentActivity,
							container, page, pc);
				} else {
					view=container.actionHelper.createPageView(
							AppController.currentActivity, container,
							page, pc, false, false);
				}

				break;
			case 1220:
				PageConfig pcromb = new PageConfig(viewConfig.left, viewConfig.top,
						viewConfig.width, (viewConfig.height - h));
				view=container.actionHelper.createPageView(
						AppController.currentActivity, container,
						page, pcromb, false, false);
				break;
			case 1039:
				PageConfig pcromb2 = new PageConfig(viewConfig.left, viewConfig.top,
						viewConfig.width, (viewConfig.height - h - gap));
				// Unlike case 1220, this uses the activity field, also subtracts gap, and passes
				// true as the first flag.
				view = container.actionHelper.createPageView(activity,
						container, page, pcromb2, true,
						false);
				break;
			case 1288:
			case 1289:
				PageConfig pcromb3 = new PageConfig(viewConfig.left, viewConfig.top,
						viewConfig.width, (viewConfig.height - h - gap));
				view =container.actionHelper.createPageView(activity,
						container, page, pcromb3, false,
						false);
				break;
			case 1287:
				PageConfig pchd = new PageConfig(viewConfig.left, viewConfig.top,
						viewConfig.width, (viewConfig.height - h - gap - gap));
				view = new LayoutUtil(activity, container,
						page, pchd);
				break;
			case 1600:
				PageConfig pct = new PageConfig(viewConfig.left, viewConfig.top,
						viewConfig.width, (viewConfig.height - h - gap));
				view = new TrendLayout(activity,
						container, page, pct);
				break;
			case 1587:
				PageConfig tpc = new PageConfig(viewConfig.left, viewConfig.top,
						viewConfig.width, (viewConfig.height - h));
				view = new TrendChartView(
						AppController.currentActivity, container,
						page, tpc);
				break;
			case 1601:
				PageConfig tcnr = new PageConfig(viewConfig.left, viewConfig.top,
						viewConfig.width, (viewConfig.height - h));
				if (AppController.getInstance().isCreateCode(
						AppController.pageHistory.getMarket())) {
					view = new TechChartLayout(activity,
							container, page, tcnr);
				} else {
					view = new TechChartLayout(activity,
							container, page, tcnr);
				}
				break;
			case 1588:
				PageConfig ktc = new PageConfig(viewConfig.left, viewConfig.top,
						viewConfig.width, (viewConfig.height - h - gap));
				view = new TechCanvas(
						AppController.currentActivity, container,
						page, ktc);
				break;
			// Any unlisted code gets the full, unreduced viewConfig plus h, so GuidePage sizes
			// itself around the indicator.
			default:
				view = new GuidePage(activity,
						container, page, viewConfig, h,
						bLast);
				break;
			}
			views.add(view);
		}
		return views;
	}
}
