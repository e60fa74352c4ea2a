/*
 * A ranking list page tied to its owning HqTrendPanel, with no extra work when its data changes.
 */
package com.landavan.android.simple.layout.HtscNewStyleHq.HtscNewHqTrend;

import android.content.Context;
import android.view.View;

import com.landavan.android.simple.base.PageConfig;
import com.landavan.android.simple.layout.hkstocktong.RankListPage;

class HqTrendSubPanelA extends RankListPage {
	final HqTrendPanel owner;

	HqTrendSubPanelA(HqTrendPanel panel, Context context, View hostview,
			int subType, PageConfig initLayout) {
		super(context, hostview, subType, initLayout);
		this.owner = panel;
	}

	/**
	 * Left empty, so new data has no follow-up effect here.
	 */
	@Override
	public void onDataChanged() {

	}
}
