/*
 * Hosts one web view that shows a detail page for the stock in AppController.pageHistory. onShow
 * builds the view and attaches the progress and URL listeners. requestData(false) picks a settings
 * key by the stock's market, reads the URL template stored under it and fills that template with a
 * code|market pair before loading.
 */
package com.landavan.android.simple.config.tabs;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import com.landavan.android.simple.app.AppController;
import com.landavan.android.simple.base.LayoutBase;
import com.landavan.android.simple.base.PageConfig;
import com.landavan.android.simple.tool.web.TztWebView;
import com.landavan.android.simple.tool.web.TztWebViewClientUrlDealListener;
import com.landavan.android.simple.tool.web.TztWebViewProgressListener;

public class WebPage extends LayoutBase {
	private TztWebView webView;
	/**
	 * Both listeners come from field initializers, which run before the constructor calls onShow,
	 * so they exist when the view is built.
	 */
	private TztWebViewClientUrlDealListener urlDealListener = new WebUrlDealListener2(this);
	private TztWebViewProgressListener progressListener = new WebProgressListener3(this);

	public WebPage(Context context, View parent, int pageIndex, PageConfig config) {
		super(context, parent, config, pageIndex, false);
		state.pageId = pageIndex;
		// Builds the view at construction, so webView exists before requestData can load into it.
		onShow();
	}

	@Override
	public void onShow() {
		removeAllViews();
		setOrientation(LinearLayout.VERTICAL);
		
		this.webView = new TztWebView(getContext());
		this.webView.setWebServer(globals.chartPanel);
		this.webView.setLayoutParams(new LinearLayout.LayoutParams(this.getContentWidth(), this.getContentHeight()));
		this.webView.setTztWebViewProgressListener(this.progressListener);
		this.webView.setTztWebViewClientUrlDealListener(this.urlDealListener);
		this.addView(this.webView);
	}
	
	@Override
	public void requestData(boolean enabled) {
		// Loading happens only on requestData(false). Passing true leaves the page as it is.
		if (!enabled) {
			// Pick the detail page URL by the current stock's type
			String TempUrl = "";
			if( globals.isFlagCode(AppController.pageHistory.getMarket()))
				TempUrl = "tzthqdetailzaiquanurl";
			else if( globals.isSubmitCode(AppController.pageHistory.getMarket()))
				TempUrl = "tzthqdetailfundurl";
			else if( globals.isSubscribeCode(AppController.pageHistory.getMarket()))
				TempUrl = "tzthqdetailhsstockurl";
			else if( globals.isStatusCode(AppController.pageHistory.getMarket())&&( !globals.isAlertCode(AppController.pageHistory.getMarket())))
				TempUrl = "tzthqdetailhkstockurl";
			else
				TempUrl = "tzthqdetailotherstockurl";
			// The key name is replaced by the template stored under it; String.format below fills
			// that template with one argument.
			TempUrl = AppController.getSystemSettings().getValue(TempUrl, 1);
			// Alert, heartbeat and connect markets get a fixed pair; any other stock uses its own
			// code and market, so code 600000 with market 4609 gives 600000|4609.
			if(globals.isAlertCode(AppController.pageHistory.getMarket()))
				TempUrl = String.format(TempUrl, "HSI|8960");
			else if(globals.isHeartbeatCode(AppController.pageHistory.getMarket())||globals.isConnectCode(AppController.pageHistory.getMarket()))
				TempUrl = String.format(TempUrl, "1A0001|4352");
			else
				TempUrl = String.format(TempUrl, (AppController.pageHistory.getCode()+"|"+AppController.pageHistory.getMarket()));
			this.webView.loadUrl(TempUrl);
		}
	}

	@Override
	public void onBack() {
		super.onBack();
	}
}
