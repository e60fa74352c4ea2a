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
	public void initData(){
		// Each entry pairs a display label with its order-type code.
		categories = new String[][] { {"定价买入", "OB"}, {"定价卖出", "OS"}};
		
	}
	
	@Override
	public void onDataChanged(){
		// The page name is overwritten here, so the title always shows this fixed name.
		pageConfig.pageName = "股转行情";
		setPageTitle(pageConfig.pageName, "", "");
	}
}
