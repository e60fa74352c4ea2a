/*
 * Shows a list of rows for one stock, each with a time, a price, a volume and a direction mark.
 * load builds the view if needed and starts a quiet request with action 44, and serialize fills
 * its parameters. parse decodes Grid into gridData, turns it into text and color arrays in reset,
 * then builds ListItems in onSelect. onSelect stores them in displayRows and posts message 111 so
 * DetailHandler binds the list. The constructor does not inflate the view, so load calls onShow
 * while view is still null.
 */
package com.landavan.android.simple.layout.HtscNewStyleHq.detail;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.util.Base64;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.landavan.R;
import com.landavan.android.simple.app.AppController;
import com.landavan.android.simple.app.LinkRequest;
import com.landavan.android.simple.app.QuoteUtils;
import com.landavan.android.simple.app.StockItem;
import com.landavan.android.simple.base.LayoutBase;
import com.landavan.android.simple.base.ListItem;
import com.landavan.android.simple.base.PageConfig;
import com.landavan.android.simple.base.ResultInfo;
import com.landavan.android.simple.layout.HtscNewStyleHq.WDFJMX.buysell.TradeDetailLandAdapter;
import com.landavan.android.simple.tool.Logger;

import java.lang.reflect.Array;
import java.util.ArrayList;
import java.util.List;

public class DetailPanel extends LayoutBase {
	
	private int scale;
	
	/**
	 * Holds one int[4] per Grid record: time, price, volume and a mapped direction code.
	 */
	private int[][] gridData;
	
	private int priceBase;
	
	View view;
	
	String stockType;
	
	ListView lv;
	
	TradeDetailLandAdapter adapter;
	
	boolean flagRepeatRefresh2 = true;

	public DetailPanel(Context context, View pageView, PageConfig host,
			int pageType) {
		super(context, pageView, host, pageType, false);
		// Stores this panel's page type in state.pageId.
		state.pageId = pageType;
	}
	
	@Override
	public void onShow(){
		removeAllViews();
		view = View.inflate(getContext(), R.layout.jx_mx_landscape,
		null);
		view.setLayoutParams(new LinearLayout.LayoutParams(getContentWidth(), getContentHeight()));
		addView(view);
		onRefreshNewest();
	}
	
	private void onRefreshNewest(){
		lv = (ListView) view.findViewById(R.id.jx_mx_landscape_listview);
		lv.setCacheColorHint(0);
		lv.getLayoutParams();
	}
	
	ResultInfo stock;
	
	/**
	 * stock.message is sent as StockCode and stock.status as the market number.
	 */
	public void load(ResultInfo data,String stockType2){
		if(view==null){
			onShow();
		}
		stockType = stockType2;
		stock = data;
		LinkRequest request = new LinkRequest(44, 0, this);
		if (request != null) {
			request.quiet = true;
			request.start();
		}
	}

	@Override
	public byte[] serialize(LinkRequest request) {
		byte[] req=null;
		 req=buildRequest(request);
		return req;
	}
	
	String stockCode;
	/**
	 * Asks for up to 200 rows starting at startPos, with AccountIndex taken from
	 * globals.getNewHqFlag(). Exceptions are logged, not thrown.
	 */
	private byte[] buildRequest(LinkRequest request) {
		try {
			request.onIdle();
			request.setParam("StartPos", startPos+"");
			request.setParam("MaxCount", "200");
			request.setParam("StockCode", stock.message);
			request.setParam("Level", "1");
			request.setParam("AccountIndex",globals.getNewHqFlag());
			request.setParam("NewMarketNo", stock.status+"");
		} catch (Exception err) {
			Logger.log("error", Logger.getStackTrace(err));
		}
		return null;
	}

	@Override
	public synchronized void parse(LinkRequest request) {
		if (request != null) {
			switch(request.action) {
			case 44:
				parseResponse(request);
				break;
			}
			reset();
			currentRequest = null;
			currentRequest = new LinkRequest(request.action, 0, this);
			currentRequest.quiet = request.quiet;
			onSelect(currentRequest.action);
		}
	}
	
	String[][] cells = null;

	List displayRows;
	
	int startPos = 1;
	
	/**
	 * Number of gridData rows that reset reads. The initial 10 matters only while gridData is
	 * null, and reset skips that case.
	 */
	private int rowCount = 10;

	private String[][] texts = new String[3][];
	
	private int[][] colors = new int[3][];
	
	Handler handler10 = new DetailHandler(this);
	
	@Override
	public void reset() {
		if (gridData != null && rowCount > 0) {
			texts = (String[][]) Array.newInstance(String.class, new int[] {
					3, rowCount });
			colors = (int[][]) Array.newInstance(int.class, new int[] { 3,
					rowCount });
			for (int i = 0; i < rowCount; i++) {
				texts[0][i] = isKeyAllowed(gridData[i][0]);
				colors[0][i] = -986896;
				texts[1][i] = QuoteUtils.formatChange(gridData[i][1], false,
						true, scale, AppController.pageHistory.getMarket());
				colors[1][i] = QuoteUtils.colorForCompare(gridData[i][1], priceBase);
				texts[2][i] = globals.formatAmount((long) gridData[i][2],
						AppController.pageHistory.getMarket()) + "";
				colors[2][i] = gridData[i][3];
			}
			try {
			   colorList.add(Integer.valueOf(Color.parseColor("#3F3D4A")));
			   colorList.add(Integer.valueOf(Color.parseColor("#00b454")));
			   colorList.add(Integer.valueOf(Color.parseColor("#DB0305")));
			} catch(Exception e) {
				e.printStackTrace();
			}
		}
	}
	
	// Formats HHMM or HHMMSS as HH:MM or HH:MM:SS
	private String isKeyAllowed(int key) {
		// Example: 93000 is over 9999, so it splits into 9, 30 and 0 and is padded to 09:30:00,
		// while 1530 gives 15:30.
		String hour = Integer.toString(key / 100);
		String min = Integer.toString(key % 100);
		String second = null;
		if (key > 9999) {
			hour = Integer.toString(key / 10000);
			min = Integer.toString(key / 100 % 100);
			second = Integer.toString(key % 100);
		}
		if (hour.length() < 2) {
			hour = "0" + hour;
		}
		if (min.length() < 2) {
			min = "0" + min;
		}
		if (second != null && second.length() < 2) {
			second = "0" + second;
		}
		return hour + ":" + min
				+ (second != null ? ":" + second : "");
	}

	/**
	 * Filled by reset. onSelect reads the entry whose index equals the direction code, so only the
	 * first three entries are used.
	 */
	ArrayList colorList = new ArrayList();
	
	@Override
	public void onSelect(int num) {
		List tempList = itemList;
		itemList = new ArrayList();
		List rows = new ArrayList();
		if (itemList != null) {
			itemList.clear();
		}
		if (rows != null) {
			rows.clear();
		}
		if (tempList != null) {
			tempList.clear();
		}
		int labelWidth = getContentWidth() / 3- globals.dpToPixels(15);
		// Returns without posting when reset has never produced texts.
		if (texts[0] == null) {
			return;
		} else {
			if(texts.length==1&&texts[0].length==1){
				int contentWidth = getContentWidth();
				ListItem item = new ListItem();
				item.text = texts[0][0];
				item.subText = "";
				item.suffix = "";
				item.labelColor = -1;
				item.valueColor = -1;
				item.trendColor = -1;
				item.leftWidth = contentWidth;
				item.midWidth = 0;
				item.rightWidth = 0;
				item.textSize = globals.mainFontSize;
				item.height = globals.getRowHeight();
				itemList.add(item);
			}else{
				for (int i = 0; i < texts[0].length; i++) {
					ListItem item = new ListItem();
					String time = texts[0][i];
					// Drop the seconds part of the time
					if(time!=null&&time.indexOf(":")!=time.lastIndexOf(":")){
						time = time.substring(0,time.lastIndexOf(":"));
					}
					item.label = time;
					item.price = texts[1][i];
					switch(colors[2][i]){
					case 2:
						item.volume = texts[2][i]+"↑";
						break;
					case 1:
						item.volume = texts[2][i] + "↓";
						break;
					case 0:
						item.volume = texts[2][i] + "-";
						break;
					}
					item.labelColor = colors[0][i];
					item.priceColor = colors[1][i];
					item.volumeColor = (Integer) colorList.get(colors[2][i]);
					item.leftWidth = labelWidth;
					item.midWidth = labelWidth;
					item.rightWidth = labelWidth;
					item.textSize = globals.subFontSize;
					itemList.add(item);
					rows.add(item);
				}
			}
			// DetailHandler reads displayRows on its own thread after message 111.
			displayRows = rows;
			handler10.sendEmptyMessage(111);
		}
	}
	
	/**
	 * Reads MaxCount into state, then parses BinData. The text before the first separator is the
	 * stock code, and the next field is Base64 whose first 4 bytes give priceBase and whose fifth
	 * byte gives scale.
	 */
	private boolean parseResponse(LinkRequest request) {
		state.maxCount = request.answer.getInt("MaxCount");
		request.answer.getInt("stocktype");
		byte[] BinData = request.answer.getBytes("BinData");
		int binLength = BinData == null ? -1 : BinData.length;
		if (binLength >= 0) {
			int start = 0;
			int end = LinkRequest.indexOfSeparator(BinData, start);
			String stockCode = new String(BinData, start, end - start).trim();
			start = end + 1;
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
			// Empty grids, or grids of 100000 bytes or more, are skipped and leave gridData as it
			// was. Example: 22 bytes give 2 records.
			if (length2 >= 0 && length2 > 0 && length2 < 100000) {
				// Each record is 11 bytes: time(2), price(4), volume(4), direction(1)
				rowCount = length2 / 11;
				if (rowCount > 0) {
					gridData = new int[rowCount][];
					int s = 0;
					for (int i = 0; i < rowCount; i++) {
						gridData[i] = new int[4];
						gridData[i][0] = request.readBcdPair(grid, s);
						s += 2;
						gridData[i][1] = request.decodeBcdSum(grid, s, 4);
						s += 4;
						gridData[i][2] = request.decodeBcdSum(grid, s, 4);
						// The compound s+=4 moves past the volume before the direction byte is
						// read. Multiplying by 2 and taking the remainder mod 3 turns 0 into 0, 1
						// into 2 and 2 into 1.
						gridData[i][3] = request.decodeBcdSum(grid,
								s+=4, 1) * 2 % 3;
						s+=1;
					}
				}
				byte[] level2Bin = request.answer.getBytes("Level2Bin");
				if (level2Bin != null) {
					level2Bin = Base64.decode(level2Bin, 0, level2Bin.length,
							Base64.DEFAULT);
				}
				int l = level2Bin == null ? -1 : level2Bin.length;
				// Level2Bin gives one byte per row, appended as two more time digits, so it needs
				// at least rowCount bytes. Example: 1530 with a byte that decodes to 45 becomes
				// 153045, which reset formats as 15:30:45.
				if (l > 0) {
					for (int s = 0, i = 0; i < rowCount; i++) {
						gridData[i][0] = gridData[i][0] * 100
								+ request.decodeBcdSum(level2Bin, s++, 1);
					}
				}
				int marketNo = request.answer.getInt("NewMarketNo");
				// Only a non-empty stock code replaces AppController.pageHistory, which reset then
				// uses for the market.
				if (!QuoteUtils.isEmptyString(stockCode)) {
					AppController.pageHistory = new StockItem(stockCode, this.stockCode,
							marketNo);
				}
			}
		}
		return true;
	}

}
