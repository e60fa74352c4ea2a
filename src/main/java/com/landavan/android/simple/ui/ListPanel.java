package com.landavan.android.simple.ui;

import android.app.Activity;
import android.view.View;

import com.landavan.android.simple.base.FormBase;
import com.landavan.android.simple.base.PageConfig;

/**
 * The pad's top panel (the container's footerView) that takes the code typed on the query
 * keyboard (popup 1512). A RefreshTask in mode 3 flips toggled on each tick to blink the panel;
 * closing the keyboard ends the blinking.
 */
public class ListPanel extends FormBase {
	/** Flipped by RefreshTask mode 3 on every tick. */
	public boolean toggled;

	public ListPanel(Activity context, View contentView, int pageId, PageConfig config) {
		super(context, contentView, config, pageId, false);
		pageInfo.pageId = pageId;
	}

	/**
	 * Called by PopupDismissListener when the query keyboard closes.
	 */
	public void onPopupDismissed() {
		cancelTimer();
		toggled = false;
		refresh2();
	}
}
