/*
 * Query view whose categories are two fixed order types. On a data change it sets the title and
 * opens a dialog showing it.
 */
package com.landavan.android.simple.config.collateraltransfer;

import android.app.Activity;
import android.view.View;

import com.landavan.android.simple.base.PageConfig;
import com.landavan.android.simple.layout.SanbanQueryView;

public class FundOrderTypeView extends SanbanQueryView {
	
	public FundOrderTypeView(final Activity value, final View initParam, final int param, final PageConfig  pageConfig1){
		super(value, initParam, param, pageConfig1);
	}

	@Override
	public void onRefreshNewest(){
		// Each entry pairs a display label with the code OB or OS.
		categories = new String[][] { {"定价买入", "OB"}, {"定价卖出", "OS"}};
		
	}
	
	@Override
	public void onDataChanged(){
		state.title = "股转行情";
		openDialog(state.title, "", "");
	}
}
