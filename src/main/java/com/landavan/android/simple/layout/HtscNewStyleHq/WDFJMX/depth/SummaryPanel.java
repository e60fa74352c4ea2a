/*
 * Shows a list of price and volume rows for one stock. load starts a quiet request, serialize
 * fills its parameters, and parse decodes the reply into parallel price and volume arrays. reset
 * turns those arrays into display text and color arrays in reversed row order, and onSelect wraps
 * each row in a ListItem. onSelect then posts message 1 so SummaryHandler can bind the list on its
 * thread. Most of this work runs only when state.pageId is 2101, and the list view must exist
 * first, which the constructor ensures by calling onShow.
 */
package com.landavan.android.simple.layout.HtscNewStyleHq.WDFJMX.depth;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Base64;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.landavan.R;
import com.landavan.android.simple.app.LinkRequest;
import com.landavan.android.simple.app.QuoteUtils;
import com.landavan.android.simple.base.LayoutBase;
import com.landavan.android.simple.base.ListItem;
import com.landavan.android.simple.base.PageConfig;
import com.landavan.android.simple.base.ResultInfo;
import com.landavan.android.simple.layout.HtscNewStyleHq.HtscNewHqTrend.WudangLayoutListener;
import com.landavan.android.simple.layout.HtscNewStyleHq.WDFJMX.buysell.SmallNewFjAdapter;
import com.landavan.android.simple.layout.HtscNewStyleHq.WDFJMX.view.PriceLevelView;
import com.landavan.android.simple.tool.Logger;

import java.util.ArrayList;
import java.util.List;

public class SummaryPanel extends LayoutBase {
	
	/**
	 * Row count of the last decoded Grid. The initial 50 is replaced by every reply that has
	 * BinData, and reset loops over this many entries of volumes and prices.
	 */
	private int maxRows = 50;
	
	/**
	 * Decimal scale taken from the fifth byte of the BinData record and passed to
	 * QuoteUtils.formatChange.
	 */
	private int scale;
	
	/**
	 * volumes and prices are parallel, with one entry per Grid record. volumes stays null until
	 * the first reply with BinData, and reset checks for that.
	 */
	private long[] volumes;
	
	private int[] prices;
	
	/**
	 * Reference price from BinData. Each row's price color comes from comparing the row price with
	 * it.
	 */
	private int priceBase;
	
	View view;
	
	ListView lv;
	
	SmallNewFjAdapter adapter;
	
	WudangLayoutListener trend;

	/**
	 * Calls onShow at once, so the list view exists before load runs or the handler touches it.
	 */
	public SummaryPanel(Context context, View pageView, PageConfig host,
			int pageType) {
		super(context, pageView, host, pageType, false);
		state.pageId = pageType;
		this.host = host;
		onShow();
	}
	
	@Override
    public void onShow()
    {
		removeAllViews();
		view = View.inflate(getContext(), R.layout.jx_fj_small_new,
		null);
		view.setLayoutParams(new LinearLayout.LayoutParams(getContentWidth(), getContentHeight()));
		addView(view);
		onRefreshNewest();
	}
    
    PageConfig host;

	/**
	 * Looks up the list view in the inflated layout. SummaryHandler later attaches the adapter to
	 * it.
	 */
	private void onRefreshNewest(){
		lv = (ListView) view.findViewById(R.id.jx_fj_small_new_listview);
		lv.setCacheColorHint(0);
	}
    
    String stockCode;
    
    ResultInfo stock;
    
	/**
	 * Keeps the stock and the listener, then starts a quiet request. stock.message becomes the
	 * StockCode parameter and stock.status becomes the market number.
	 */
	public void load(ResultInfo data, WudangLayoutListener listener) {
		stock = data;
		stockCode = data.message;
		trend = listener;
		LinkRequest request = new LinkRequest(35, 0, this);
		if (request != null) {
			request.quiet = true;
			request.start();
		}
	}

	@Override
	public byte[] serialize(LinkRequest request) {
		byte[] req=null;
		switch(state.pageId){
		case 2101:
			req=buildRequest(request);
			break;
		}
		return req;
	}
	
	/**
	 * Writes the query onto the request itself: up to 200 rows from position 0 for the saved stock
	 * code and market. Exceptions are logged, not thrown.
	 */
	private byte[] buildRequest(LinkRequest request) {
		try {
			request.onIdle();
			request.setParam("StartPos", "0");
			request.setParam("MaxCount", "200");
			request.setParam("Level", "1");
			request.setParam("StockCode", stockCode);
			request.setParam("AccountIndex", "1");
			request.setParam("NewMarketNo", stock.status+"");
		} catch (Exception err) {
			Logger.log("error", Logger.getStackTrace(err));
		}
		return null;
	}

	@Override
	public synchronized void parse(LinkRequest request) {
		parseResponse(request);
		reset();
		applyRequest(request);
	}
	
	/**
	 * BinData holds fields split by a separator. The second field is Base64, and its first 4 bytes
	 * give priceBase while the fifth gives scale. A missing BinData changes nothing. Otherwise the
	 * row arrays are emptied first, so a reply without Grid leaves zero rows instead of the old
	 * ones.
	 */
	private boolean parseResponse(LinkRequest request) {
		request.answer.getInt("stocktype");
		byte[] BinData = request.answer.getBytes("BinData");
		int binLength = BinData == null ? -1 : BinData.length;
		if (binLength >= 0) {
			int start = LinkRequest.indexOfSeparator(BinData, 0) + 1;
			byte[] recordBase64 = Base64.decode(BinData, start,
					LinkRequest.indexOfSeparator(BinData, start) - start,
					Base64.DEFAULT);
			priceBase = request.decodeBcdSum(recordBase64, 0, 4);
			scale = request.decodeBcdSum(recordBase64, 4, 1);
			byte[] grid = request.answer.getBytes("Grid");
			if (grid != null) {
				grid = Base64.decode(grid, 0, grid.length, Base64.DEFAULT);
			}
			int length2 = grid == null ? -1 : grid.length;
			maxRows = 0;
			volumes = new long[0];
			prices = new int[0];
			if (length2 >= 0 && length2 > 0) {
				// Each record is 8 bytes: price(4), volume(4)
				maxRows = length2 / 8;
				// Integer division drops a partial record: 20 bytes give 2 rows, and fewer than 8
				// bytes give none, which leaves the arrays empty.
				if (maxRows > 0) {
					volumes = new long[maxRows];
					prices = new int[maxRows];
					int offset = 0;
					for (int i = 0; i < maxRows; i++) {
						prices[i] = request.decodeBcdSum(grid, offset, 4);
						offset += 4;
						volumes[i] = request.decodeBcdSum(grid, offset, 4);
						offset += 4;
					}
				}
			}
		}
		return true;
	}

	/**
	 * Display columns. Index 0 holds formatted prices and their colors, and index 1 holds
	 * formatted volumes with one fixed color. reset replaces the inner arrays.
	 */
	private String[][] texts = new String[3][];
	
	private int[][] colors = new int[3][];
	
	@Override
	public void reset() {
		busy = false;
		switch(state.pageId){
		case 2101:
			if (volumes != null) {
				int i;
				int realCount = 0;
				for (i = 0; i < maxRows; i++) {
					if (volumes[i] >= 0) {
						realCount++;
					}
				}
				texts[0] = new String[realCount];
				texts[1] = new String[realCount];
				colors[0] = new int[realCount];
				colors[1] = new int[realCount];
				int j = 0;
				// Rows are stored in reverse order
				for (i = 0; i < maxRows; i++) {
					int price = prices[i];
					if (volumes[i] >= 0) {
						texts[0][realCount - j - 1] = QuoteUtils
								.formatChange(price, false, true, scale,
										stock.status);
						colors[0][realCount - j - 1] = QuoteUtils
								.colorForCompare(price, priceBase);
						texts[1][realCount - j - 1] = globals
								.formatAmount(volumes[i], stock.status)
								+ "";
						colors[1][realCount - j - 1] = -4473925;
						j++;
					}
				}
			}
			break;
		}
	}

	/**
	 * Created when the panel is constructed, so its messages run on the looper of the constructing
	 * thread.
	 */
	Handler handler11 = new SummaryHandler(this);
	
	@Override
	public void onSelect(int action) {
		Message msg=new Message();
		long maxFlag = 0L;
		List tempList = itemList;
		itemList = new ArrayList();
		switch(state.pageId){
		case 2101:
			if (itemList != null) {
				itemList.clear();
			}
			if (tempList != null) {
				tempList.clear();
			}
			int labelWidth = getContentWidth() / 2-15;
			int textWidth = getContentWidth() / 4;
			ListItem item;
			String title = "";
			String zdf = "";
			int net;
			int volume;
			// Nothing is posted until reset has filled texts[0].
			if (texts[0] == null) {
				return;
			} else if(texts.length==1&&texts[0].length==1){
				int contentWidth = getContentWidth();
				item = new ListItem();
				item.price = texts[0][0];
				item.subText = "";
				item.volume = "";
				item.priceColor = -1;
				item.valueColor = -1;
				item.trendColor = -1;
				item.leftWidth = contentWidth;
				item.midWidth = 0;
				item.rightWidth = 0;
				item.flag = -1;
				item.textSize = globals.mainFontSize;
				item.height = globals.getRowHeight();
				itemList.add(item);
			}else{
				for (int i = 0; i < texts[0].length; i++) {
					item = new ListItem();
					title = texts[0][i];
					zdf = texts[1][i];
					net = colors[0][i];
					volume = colors[1][i];
					item.price = title;
					item.subText = "";
					item.volume = PriceLevelView.normalizeVolume(zdf);
					item.priceColor = net;
					item.valueColor = 0;
					item.trendColor = volume;
					item.leftWidth = labelWidth;
					item.midWidth = textWidth;
					item.rightWidth = textWidth;
					item.flag = -1;
					item.textSize = globals.subFontSize;
					// Tracks the largest volume as maxFlag, which needs normalizeVolume to return
					// plain digits for Long.parseLong. The value travels in msg.obj, which
					// SummaryHandler does not read.
					if(Long.parseLong(item.volume)>maxFlag)
						maxFlag=Long.parseLong(item.volume);
					itemList.add(item);
				}
			}
			break;
		}
		msg.what=1;
		msg.obj=maxFlag;
		handler11.sendMessage(msg);
	}

}
