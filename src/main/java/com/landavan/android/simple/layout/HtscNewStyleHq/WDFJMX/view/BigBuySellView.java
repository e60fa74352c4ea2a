/*
 * Shows buy and sell order rows for one stock in two expandable lists. loadData inflates the
 * layout on first use, stores the price, code and callback, and starts a quiet request with action
 * 20184. parse turns the Grid and Bindata answer fields into TradeOrderInfo arrays, then posts
 * message 6 to BigPanelHandler, which builds or refreshes the list adapters.
 */
package com.landavan.android.simple.layout.HtscNewStyleHq.WDFJMX.view;

import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;

import com.landavan.R;
import com.landavan.android.simple.app.QuoteUtils;
import com.landavan.android.simple.app.LinkRequest;
import com.landavan.android.simple.base.QuoteData;
import com.landavan.android.simple.base.LayoutBase;
import com.landavan.android.simple.base.PageConfig;
import com.landavan.android.simple.layout.HtscNewStyleHq.HtscNewHqTrend.WudangLayoutListener;
import com.landavan.android.simple.layout.HtscNewStyleHq.WDFJMX.buysell.BuySellExpandableAdapter;
import com.landavan.android.simple.layout.HtscNewStyleHq.WDFJMX.model.TradeOrderInfo;

public class BigBuySellView extends LayoutBase {
	/** 接口回调 */
	WudangLayoutListener callback;

	/**
	 * Taken from globals.cachedData on the first response only; later responses keep the same
	 * object.
	 */
	QuoteData quote;
	public TradeOrderInfo[] buyItems;
	public TradeOrderInfo[] sellItems;
	BuySellExpandableAdapter buyAdapter;
	BuySellExpandableAdapter sellAdapter;
	ExpandableListView buyList;
	ExpandableListView sellList;
	String stockCode;
	float price;
	/**
	 * Stays null until onShow, which lets loadData inflate the layout lazily on its first call.
	 */
	View rootView = null;
	/**
	 * The no-argument Handler binds to the Looper of the thread constructing this view, so adapter
	 * work posted from parse runs on that thread.
	 */
	Handler handler8 = new BigPanelHandler(this);
	
	public BigBuySellView(Context context, View parentView,
			PageConfig pageConfig, int mode) {
		super(context, parentView, pageConfig, mode, false);
		state.pageId = mode;
	}

	@Override
	public void onShow() {
		removeAllViews();
		rootView = View.inflate(getContext(),
				R.layout.jx_buysell_big, null);
		rootView.setLayoutParams(new LinearLayout.LayoutParams(getContentWidth(),
				getContentHeight()));
		addView(rootView);
		// bindGroupViews must run first, because onRefreshNewest attaches listeners to the lists
		// it looks up.
		bindGroupViews();
		onRefreshNewest();
	}
	
	private void onRefreshNewest(){
		sellList.setOnItemClickListener(new BigSellItemClickListener(this));
		
		buyList.setOnItemClickListener(new BigBuyItemClickListener(this));
	}

	/**
	 * 加载数据
	 */
	public void loadData(String stockCode, WudangLayoutListener listener,
			String stockPrice) {
		if (rootView == null) {
			onShow();
		}
		// stockPrice must parse as a float; Float.parseFloat throws NumberFormatException on text
		// such as "--".
		this.price = Float.parseFloat(stockPrice);
		this.stockCode = stockCode;
		this.callback = listener;
	    LinkRequest request = new LinkRequest(20184 , 0, this);
		request.quiet = true;
		request.start();
	}

	/** 发起请求 。。。 */
	@Override
	public byte[] serialize(LinkRequest request) {
		byte[] sendData = null;
		switch (request.action) {
		case 20184:
			sendData = buildRequest(request);
		}
		return sendData;
	}

	/**
	 * Puts stockCode in the StockCode parameter and returns null, so serialize also yields null
	 * for this action.
	 */
	private byte[] buildRequest(LinkRequest request) {

		request.onIdle();
		request.addParam("StockCode", stockCode);

		return null;
	}

	/** 解析数据 */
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

		// Grid lines become buy rows (first argument true) and Bindata lines become sell rows
		// (false); a Grid value that splits into two lines gives a two-element buy array.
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

		if (quote == null) {
			quote = globals.cachedData;
		}

		handler8.sendEmptyMessage(6);
		return true;
	}

	private void bindGroupViews() {
		buyList = (ExpandableListView) rootView
				.findViewById(R.id.big_expandableListView_buy);
		// disable horizontal & vertical scrollbar
		buyList.setGroupIndicator(null);
		buyList.setVerticalFadingEdgeEnabled(false);
		buyList.setHorizontalFadingEdgeEnabled(false);
		buyList.setVerticalScrollBarEnabled(false);
		buyList.setHorizontalScrollBarEnabled(false);
		buyList.setDividerHeight(0);
		buyList.setCacheColorHint(0);
		// Both lists get group listeners that return true, which keeps the groups expanded by the
		// handler from toggling on tap.
		buyList.setOnGroupClickListener(new BigBuyGroupClickListener(this));

		sellList = (ExpandableListView) rootView
				.findViewById(R.id.big_expandableListView_sell);
		sellList.setGroupIndicator(null);
		sellList.setVerticalFadingEdgeEnabled(false);
		sellList.setHorizontalFadingEdgeEnabled(false);
		sellList.setVerticalScrollBarEnabled(false);
		sellList.setHorizontalScrollBarEnabled(false);
		sellList.setDividerHeight(0);
		sellList.setCacheColorHint(0);
		sellList.setOnGroupClickListener(new BigSellGroupClickListener(this));
	}
}
