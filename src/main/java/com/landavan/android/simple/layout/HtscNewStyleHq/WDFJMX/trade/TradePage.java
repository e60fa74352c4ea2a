/*
 * Shows the buy and sell order queues of one stock in two expandable lists. The constructor calls
 * onShow, which inflates the layout for the mode and finds both lists. setData stores the stock
 * and previous close and starts a quiet request. serialize adds the stock code to that request.
 * parse splits the reply into TradeOrderInfo rows and posts message 6 to uiHandler, where
 * QueueHandler fills the lists. The fields set here are shared with QueueHandler, which reads them
 * directly.
 */
package com.landavan.android.simple.layout.HtscNewStyleHq.WDFJMX.trade;

import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.landavan.R;
import com.landavan.android.simple.app.LinkRequest;
import com.landavan.android.simple.app.QuoteUtils;
import com.landavan.android.simple.base.LayoutBase;
import com.landavan.android.simple.base.PageConfig;
import com.landavan.android.simple.base.QuoteData;
import com.landavan.android.simple.base.ResultInfo;
import com.landavan.android.simple.layout.HtscNewStyleHq.HtscNewHqTrend.WudangLayoutListener;
import com.landavan.android.simple.layout.HtscNewStyleHq.WDFJMX.buysell.BuySellExpandableAdapter;
import com.landavan.android.simple.layout.HtscNewStyleHq.WDFJMX.initwidgit.EnjoinExpandListView;
import com.landavan.android.simple.layout.HtscNewStyleHq.WDFJMX.model.TradeOrderInfo;

public class TradePage extends LayoutBase {
    int viewType;
    View rootView = null;
	BuySellExpandableAdapter buyAdapter = null;
	BuySellExpandableAdapter sellAdapter = null;
	EnjoinExpandListView buyList;
	EnjoinExpandListView sellList;
	public Button closeButton = null;
	PageConfig displayInfo = null;
	public TradePage(Context context, View parent, PageConfig display, int mode) {
		super(context, parent, display, mode, false);
		// The mode is both the page id and viewType, which picks the layout in onShow.
		state.pageId = mode;
		viewType = mode;
		displayInfo = display;
		onShow();
	}

	@Override
	public void onShow() {
		// Clears the earlier content so repeated calls replace the layout instead of stacking it.
		this.removeAllViews();
		// 2112: 横屏全屏模式
		if (viewType == 2112) {
			rootView = inflate(getContext(), R.layout.jx_maimaijingji_landscape,
					null);
			// Only this layout has a close button; in other modes closeButton stays null.
			closeButton = (Button) rootView
					.findViewById(R.id.mmjj_landscape_close_button);
		} else {
			rootView = inflate(getContext(), R.layout.jx_maimaijingji_small,
					null);
		}
		rootView.setLayoutParams(new LinearLayout.LayoutParams(getContentWidth(),
				getContentHeight()));
		this.addView(rootView);
		// Needs rootView already inflated, since it looks both lists up inside it.
		onRefreshNewest();
	}

	ResultInfo stockInfo;
	WudangLayoutListener trendSource;
	float preClose;
	public void setData(ResultInfo data, WudangLayoutListener trendSource,
			String preClose) {
		stockInfo = data;
		this.trendSource = trendSource;
		// fillRequest reads stockCode when the request is serialized, so it must be set before
		// start.
		stockCode = data.message;
		// "--" becomes 0. Any other text must parse as a float, for example "12.35" gives 12.35f,
		// or Float.parseFloat throws NumberFormatException.
		if (preClose.equals("--")) {
			this.preClose = 0f;
		} else {
			this.preClose = Float.parseFloat(preClose);
		}
		// serialize and parse both route on this action number.
		LinkRequest request = new LinkRequest(20184, 0,
				this);
		request.quiet = true;
		request.start();
	}

	@Override
	public byte[] serialize(LinkRequest request) {
		switch (request.action) {
		case 20184:
			return fillRequest(request);
		}
		return null;
	}

	String stockCode;
	private byte[] fillRequest(LinkRequest request) {
		request.onIdle();
		// Sends the stockCode stored by setData as the StockCode parameter.
		request.putParam("StockCode", stockCode);
		return null;
	}

	@Override
	public synchronized void parse(LinkRequest request) {
		switch (request.action) {
		case 20184:
			parseResponse(request);
			break;
		}
		// Runs for every action, matched or not, after parsing.
		applyRequest(request);
	}

	public TradeOrderInfo[] buyItems;
	public TradeOrderInfo[] sellItems;
	QuoteData quote;
	private boolean parseResponse(LinkRequest request) {
		// Buy rows come from the Grid field and sell rows from Bindata, one TradeOrderInfo per
		// CRLF-separated line. When split2 returns null, the previous array is kept.
		String[] gridBuy = QuoteUtils.split2(request.answer.getString("Grid"), "\r\n");
		if (gridBuy != null) {
			TradeOrderInfo[] temp = new TradeOrderInfo[gridBuy.length];
			for (int i = 0; i < gridBuy.length; i++) {
				temp[i] = new TradeOrderInfo(true, gridBuy[i]);
			}
			buyItems = temp.clone();
		}

		String[] gridSell = QuoteUtils.split2(request.answer.getString("Bindata"), "\r\n");
		if (gridSell != null) {
			TradeOrderInfo[] temp = new TradeOrderInfo[gridSell.length];
			for (int i = 0; i < gridSell.length; i++) {
				temp[i] = new TradeOrderInfo(false, gridSell[i]);
			}
			sellItems = temp.clone();
		}
		// Taken from globals.cachedData only on the first reply; later replies keep that quote.
		if (quote == null) {
			quote = globals.cachedData;
		}
		// List updates run in QueueHandler on uiHandler's looper, not on the thread calling parse.
		uiHandler.sendEmptyMessage(6);
		return true;
	}

	Handler uiHandler = new QueueHandler(this);

	private void onRefreshNewest() {
		buyList = (EnjoinExpandListView) rootView
				.findViewById(R.id.expandableListView_buy);
		// Both lists drop the group indicator, fading edges, scroll bars and dividers, and use a
		// cache color hint of 0.
		buyList.setGroupIndicator(null);
		buyList.setVerticalFadingEdgeEnabled(false);
		buyList.setHorizontalFadingEdgeEnabled(false);
		buyList.setVerticalScrollBarEnabled(false);
		buyList.setHorizontalScrollBarEnabled(false);
		buyList.setDividerHeight(0);
		buyList.setCacheColorHint(0);
		// The sell list gets exactly the same setup as the buy list.
		sellList = (EnjoinExpandListView) rootView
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
