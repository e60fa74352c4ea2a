/*
 * A trend view that always shows markers and refreshes itself. It sends its quote request only
 * after the access check and only when a stock code is set. It drops the pending price whenever
 * the page is loaded for a different stock.
 */
package com.landavan.android.simple.config.htsccftui.tradesetting;

import com.landavan.android.simple.app.AppController;
import android.app.Activity;
import android.view.View;

import com.landavan.android.simple.app.LinkRequest;
import com.landavan.android.simple.app.QuoteUtils;
import com.landavan.android.simple.app.StockItem;
import com.landavan.android.simple.base.PageConfig;
import com.landavan.android.simple.layout.HtscNewStyleHq.HtscNewHqTrend.HqTrendView;
import com.landavan.android.simple.layout.HtscNewStyleHq.HtscNewHqTrend.HtscNewHqBitmap;
import com.landavan.android.simple.layout.HtscNewStyleHq.KLineEventListener;
import com.landavan.android.simple.tool.Logger;

public class PriceEditPage extends HqTrendView {
	private String pendingPrice = "";

	public PriceEditPage(Activity hostActivity, View container, HtscNewHqBitmap bitmap, int pageId, PageConfig pageConfig, StockItem stockItem,
			KLineEventListener listener ) {
		super(hostActivity,container,bitmap,pageId,pageConfig,stockItem,listener);
		this.showMarkers = true;
		this.pendingPrice = "";
		setAutoRefresh(true);
	}
	
	@Override
	public void requestData(boolean quiet) {
		// Sends a request only when AppController.checkFeatureAccess returns false and a stock code is set.
		// Otherwise the call does nothing.
		if ((!AppController.checkFeatureAccess(this.request.pageId, AppController.getInstance().toViewGroup(this.view)))&&(!QuoteUtils.isEmptyString(currentStockCode))) {
			// The loading flag is set only on the path that actually sends a request.
			this.loading = true;
			LinkRequest hqRequest = new LinkRequest(20109,0,this);
			if (hqRequest != null) {
				hqRequest.quiet = quiet;
				hqRequest.start();
			}
		}
	}
	
	@Override
	public void onPageLoaded(PageConfig pageConfig, String stockCode) {
		// currentStockCode still holds the previous code here, because super.onPageLoaded runs
		// last. For example, a previous code of 600000 and a new code of 000001 clear
		// pendingPrice, and an empty previous code clears it too. The same code keeps it.
		if (QuoteUtils.isEmptyString(currentStockCode)||(!currentStockCode.equals(stockCode))) {
			pendingPrice = "";
			Logger.log("LasePriceEditTextValue","ResizePage");
		}
		// The selection goes back to the first item on every load, before the base class handles
		// the page.
		this.selectedIndex =0;
		super.onPageLoaded(pageConfig, stockCode);
	}

}
