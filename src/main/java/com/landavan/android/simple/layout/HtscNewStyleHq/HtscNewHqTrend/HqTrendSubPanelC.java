/*
 * A ranking list page tied to its owning HqTrendPanel, with no extra work when its data changes.
 */
package com.landavan.android.simple.layout.HtscNewStyleHq.HtscNewHqTrend;

import android.content.Context;
import android.view.View;

import com.landavan.android.simple.base.PageConfig;
import com.landavan.android.simple.layout.hkstocktong.RankListPage;

class HqTrendSubPanelC extends RankListPage {
	final HqTrendPanel owner;

	/**
	 * The owner passes v as startid: 1 for categories 2 to 4 and 0 otherwise. It goes straight to
	 * the superclass constructor.
	 */
	HqTrendSubPanelC(HqTrendPanel panel, Context context, View hostview,
			int subType, PageConfig initLayout,int v) {
		super(context, hostview, subType, initLayout,v);
		this.owner = panel;
	}


	@Override
	public void onDataChanged() {
	}

}
