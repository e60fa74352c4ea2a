/*
 * Shows buy and sell order rows for one stock in two expandable lists, using the landscape layout
 * when the mode is 2112. The constructor inflates the layout at once. loadData stores the stock,
 * callback and price and starts a quiet request with action 20184. parse splits the answer into
 * TradeOrderInfo arrays and posts message 6 to BrokerPanelHandler, which builds or refreshes the
 * adapters.
 */
package com.landavan.android.simple.layout.HtscNewStyleHq.detail;

import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;

import com.landavan.R;
import com.landavan.android.simple.app.QuoteUtils;
import com.landavan.android.simple.app.LinkRequest;
import com.landavan.android.simple.base.QuoteData;
import com.landavan.android.simple.base.ResultInfo;
import com.landavan.android.simple.base.LayoutBase;
import com.landavan.android.simple.base.PageConfig;
import com.landavan.android.simple.layout.HtscNewStyleHq.HtscNewHqTrend.WudangLayoutListener;
import com.landavan.android.simple.layout.HtscNewStyleHq.WDFJMX.buysell.BuySellExpandableAdapter;
import com.landavan.android.simple.layout.HtscNewStyleHq.WDFJMX.model.TradeOrderInfo;

public class BrokerBuySellView extends LayoutBase {
	WudangLayoutListener callback;

	ResultInfo stock;
	QuoteData quote;
	public TradeOrderInfo[] buyItems;
	public TradeOrderInfo[] sellItems;
	BuySellExpandableAdapter buyAdapter = null;
	BuySellExpandableAdapter sellAdapter = null;
	ExpandableListView buyList;
	ExpandableListView sellList;
	/**
	 * Found only in the 2112 layout; it stays null in any other mode.
	 */
	public Button closeButton = null;
	String stockCode;
	float price;
	View rootView = null;
	/**
	 * Bound to the Looper of the thread constructing this view, so list updates posted from parse
	 * run on that thread.
	 */
	Handler handler9 = new BrokerPanelHandler(this);
	/**
	 * Construction mode, read by onShow to pick the layout and by BrokerPanelHandler when it
	 * builds the adapters.
	 */
	int mode5;

	public BrokerBuySellView(Context context, View parentView,
			PageConfig pageConfig, int mode) {
		super(context, parentView, pageConfig, mode, false);
		state.pageId = mode;
		// Must be assigned before onShow below, which reads it.
		mode5 = mode;
		onShow();
	}

	@Override
	public void onShow() {
		this.removeAllViews();
		// 如果是横屏 模式。。 采用另外一个原形
		if (mode5 == 2112) {
			rootView = View.inflate(this.getContext(),
					R.layout.jx_maimaijingji_landscape, null);
			closeButton = (Button) rootView
					.findViewById(R.id.mmjj_landscape_close_button);
		} else {
			rootView = View.inflate(getContext(),
					R.layout.jx_maimaijingji_small, null);
		}
		rootView.setLayoutParams(new LinearLayout.LayoutParams(getContentWidth(),
				getContentHeight()));
		this.addView(rootView);
		onRefreshNewest();
	}

	/**
	 * 加载数据
	 */
	public void loadData(ResultInfo stock, WudangLayoutListener callback,
			String stockPrice) {
		this.stock = stock;
		this.callback = callback;
		// The stock code sent in the request comes from the ResultInfo's message field.
		this.stockCode = stock.message;
		// "--" maps to a price of 0.0; any other text must parse as a float, or
		// NumberFormatException is thrown.
		if (stockPrice.equals("--")) {
			this.price = 0.0f;
		} else {
			this.price = Float.parseFloat(stockPrice);
		}

		LinkRequest request = new LinkRequest(
				20184, 0, this);
		request.quiet = true;
		request.start();
	}

	@Override
	public byte[] serialize(LinkRequest request) {
		byte[] sendData = null;
		switch (request.action) {
		case 20184:
			sendData = buildRequest(request);
			break;
		}
		return sendData;
	}

	/**
	 * Sends stockCode as the StockCode parameter and returns null, so serialize returns null for
	 * every action.
	 */
	private byte[] buildRequest(LinkRequest request) {

		request.onIdle();
		request.addParam("StockCode", stockCode);

		return null;
	}

	@Override
	public synchronized void parse(LinkRequest request) {
		switch (request.action) {
		case 20184:
			handleResponse(request);
			break;
		}
		applyRequest(request);
	}

	private boolean handleResponse(LinkRequest request) {

		String[] lines;

		// Grid lines become buy rows and Bindata lines become sell rows; a field that splits to
		// null leaves the previous array in place.
		String s = request.answer.getString("Grid");
		lines = QuoteUtils.split2(s, "\r\n");
		if (lines != null) {
			TradeOrderInfo[] spui = new TradeOrderInfo[lines.length];
			for (int i = 0; i < lines.length; i++) {
				spui[i] = new TradeOrderInfo(true, lines[i]);
			}
			buyItems = spui.clone();
		}

		s = request.answer.getString("Bindata");
		lines = QuoteUtils.split2(s, "\r\n");
		if (lines != null) {
			TradeOrderInfo[] spui = new TradeOrderInfo[lines.length];
			for (int i = 0; i < lines.length; i++) {
				spui[i] = new TradeOrderInfo(false, lines[i]);
			}
			sellItems = spui.clone();
		}

		// Only the first response fills quote, taking it from globals.cachedData.
		if (quote == null) {
			quote = globals.cachedData;
		}

		handler9.sendEmptyMessage(6);
		return true;
	}

	/**
	 * Unlike BigBuySellView, no click listeners are attached here, so group headers keep the
	 * list's default tap behaviour.
	 */
	private void onRefreshNewest() {
		buyList = (ExpandableListView) rootView
				.findViewById(R.id.expandableListView_buy);
		// disable horizontal & vertical scrollbar
		buyList.setGroupIndicator(null);
		buyList.setVerticalFadingEdgeEnabled(false);
		buyList.setHorizontalFadingEdgeEnabled(false);
		buyList.setVerticalScrollBarEnabled(false);
		buyList.setHorizontalScrollBarEnabled(false);
		buyList.setDividerHeight(0);
		buyList.setCacheColorHint(0);

		sellList = (ExpandableListView) rootView
				.findViewById(R.id.expandableListView_sell);
		sellList.setGroupIndicator(null);
		sellList.setVerticalFadingEdgeEnabled(false);
		sellList.setHorizontalFadingEdgeEnabled(false);
		sellList.setVerticalScrollBarEnabled(false);
		sellList.setHorizontalScrollBarEnabled(false);
		sellList.setDividerHeight(0);
		sellList.setCacheColorHint(0);
	}
}
