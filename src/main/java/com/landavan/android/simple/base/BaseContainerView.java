package com.landavan.android.simple.base;

import android.app.Activity;
import android.graphics.Canvas;
import android.view.View;

import com.landavan.android.simple.app.AppController;

/**
 * Base of the pages that hold other content (WebPageView, WebPageView2, TechChartLayout): a
 * LayoutBase built from the page id and bounds in the order these pages pass them, with the
 * area and the content view they lay out and the hooks they override.
 */
public class BaseContainerView extends LayoutBase {
	/** Area the content is laid out in; the page's own bounds until a subclass sets another. */
	public PageConfig screenBounds;
	/** Page id of the content shown; starts as this page's id. */
	public int menuActionCode;
	/** The content view. */
	public View contentView;
	/** Height of the strip above the content. */
	public int tabHeight;

	public BaseContainerView(Activity activity, View hostView, int pageId, PageConfig pageConfig) {
		super(activity, hostView, pageConfig, pageId, false);
		screenBounds = baseBounds;
		menuActionCode = pageId;
		tabHeight = AppController.getTabBarHeight();
	}

	/**
	 * The first draw, which runs LayoutBase's reload, also loads the content; true keeps what a
	 * caller has already loaded.
	 */
	@Override
	protected void onDraw(Canvas canvas) {
		boolean first = !initialized;
		super.onDraw(canvas);
		if (first)
			reload2(true);
	}

	/** Loads the content; keepUrl keeps what is already shown. */
	public void reload2(boolean keepUrl) {
	}

	/** Builds the page's views. */
	public void buildLayout() {
	}

	/** Lays out the page's views for its bounds. */
	public void initLayout() {
	}

	/** Sets state.title for the page. */
	public void updateTitleText() {
	}

	/** Reads the page's bottom bar items into buttonData. */
	public void loadBarUrl() {
	}
}
