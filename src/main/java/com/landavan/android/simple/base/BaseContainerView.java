package com.landavan.android.simple.base;

import android.app.Activity;
import android.view.View;

/**
 * Base of the pages that hold a web view (WebPageView, WebPageView2): a LayoutBase built from
 * the page id and bounds in the order the web pages pass them, and the hooks they override.
 */
public class BaseContainerView extends LayoutBase {

	public BaseContainerView(Activity activity, View hostView, int pageId, PageConfig pageConfig) {
		super(activity, hostView, pageConfig, pageId, false);
	}

	/** Loads the page; keepUrl keeps the address already shown. */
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
