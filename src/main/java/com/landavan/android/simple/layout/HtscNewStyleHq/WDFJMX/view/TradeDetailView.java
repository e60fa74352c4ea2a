/*
 * Shows a time-and-sales list for one stock. loadDetail records the reference price and starts a
 * quiet request; serialize fills its parameters, and parse hands the answer to
 * TradeDetailLoadTask, which calls parseBinData, reset and isKeyAllowed in that order in the
 * background. parseBinData decodes grid rows of time, price, volume and direction, reset formats
 * them into cellTexts and cellColors, and isKeyAllowed turns those into ListItems coloured against
 * currentPrice.
 */
package com.landavan.android.simple.layout.HtscNewStyleHq.WDFJMX.view;

import android.content.Context;
import android.util.Base64;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.landavan.R;
import com.landavan.android.simple.app.LinkRequest;
import com.landavan.android.simple.app.QuoteUtils;
import com.landavan.android.simple.base.LayoutBase;
import com.landavan.android.simple.base.PageConfig;
import com.landavan.android.simple.base.ResultInfo;
import com.landavan.android.simple.layout.HtscNewStyleHq.WDFJMX.buysell.TradeDetailAdapter;
import com.landavan.android.simple.base.ListItem;
import com.landavan.android.simple.tool.Logger;

import java.util.ArrayList;
import java.util.List;

public class TradeDetailView extends LayoutBase {
	View contentView = null;
	ResultInfo stock;
	String[][] cells = null;
	/**
	 * Sent as StartPos; nothing here changes it from 1.
	 */
	int page = 1;
	private int rowCount = 10;
	private String[][] cellTexts = new String[3][];
	private int[][] cellColors = new int[3][];
	TradeDetailAdapter adapter = null;
	boolean firstLoad = true;
	float currentPrice;
	List detailRows;
	ListView listView5;
	ArrayList colors = new ArrayList();
	String price;
	private int[][] grid;
	private int digits;
	private int flags;
	PageConfig parentPage;

	public TradeDetailView(Context context, View parentView,
			PageConfig pageConfig, int pageId) {
		super(context, parentView, pageConfig, pageId, false);
		parentPage = pageConfig;
		state.pageId = pageId;
		onShow();
	}

	@Override
	public void onShow() {

		removeAllViews();
		contentView = View.inflate(getContext(), R.layout.jx_mx,
				null);
		contentView.setLayoutParams(new LinearLayout.LayoutParams(
				getContentWidth(), getContentHeight()));
		addView(contentView);
		onRefreshNewest();
	}

	private void onRefreshNewest() {
		listView5 = (ListView) contentView.findViewById(R.id.jx_mx_zk_listview);
		listView5.setCacheColorHint(0);
	}

	/**
	 * A price of "--" is stored as "0"; any other non-numeric text makes Float.parseFloat throw
	 * here, before the request starts.
	 */
	public void loadDetail(ResultInfo stock, String price) {
		this.price = price;
		if (this.price.equals("--")) {
			this.price = "0";
		}
		this.currentPrice = Float.parseFloat(this.price);
		this.stock = stock;
		LinkRequest request = new LinkRequest(44, 0, this);
		if (request != null) {
			request.quiet = true;
			request.start();
		}
	}

	@Override
	public byte[] serialize(LinkRequest request) {
		return buildRequestParams(request);
	}

	/**
	 * Parameters are set on vr itself and the method always returns null. A null stock throws
	 * inside the try, which is logged, and the remaining parameters are left unset.
	 */
	private byte[] buildRequestParams(LinkRequest vr) {
		try {
			vr.onIdle();
			vr.addParam("StartPos", page + "");
			vr.addParam("MaxCount", "300");
			vr.addParam("StockCode", stock.message);
			vr.addParam("Level", "1");
			vr.addParam("AccountIndex", globals.getNewHqFlag());
			vr.addParam("NewMarketNo", String.valueOf(stock.status));
		} catch (Exception e) {
			Logger.log("error", Logger.getStackTrace(e));
		}
		return null;
	}

	@Override
	public void parse(LinkRequest request) {
		synchronized (this) {
			if (request == null) {
				return;
			}
			currentRequest = null;
			currentRequest = new LinkRequest(request.action, 0, this);
			currentRequest.quiet = request.quiet;
			synchronized (this) {
				TradeDetailLoadTask tradeDelailLoadTask = new TradeDetailLoadTask(
						this);
				tradeDelailLoadTask.execute(request, currentRequest);
			}
		}

	}

	/**
	 * Formats every grid row into three columns: time text, price text coloured by comparing it
	 * against flags, and volume text whose colour slot holds the direction code. colors gains
	 * three entries on each call; only indices 0 to 2 are read, which are the grey, fall and rise
	 * colours added first.
	 */
	@Override
	public void reset() {

		if (grid == null) {
			return;
		}
		if (rowCount > 0) {
			cellTexts = new String[3][rowCount];
			cellColors = new int[3][rowCount];
			for (int i = 0; i < rowCount; i++) {
				cellTexts[0][i] = this.formatTime(grid[i][0]);
				cellColors[0][i] = 0xfff0f0f0;
				cellTexts[1][i] = QuoteUtils.formatChange(grid[i][1],
						false, true, this.digits, stock.status);
				cellColors[1][i] = QuoteUtils.colorForCompare(grid[i][1],
						this.flags);
				cellTexts[2][i] = globals.formatAmount((long) grid[i][2], stock.status)
						+ "";
				cellColors[2][i] = grid[i][3];
			}
			try {
				colors.add(0xffbbbbbb);
				colors.add(QuoteUtils.colorFall);
				colors.add(QuoteUtils.colorRise);

			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * BinData starts with a code up to the first separator, then a Base64 header whose first four
	 * bytes give flags and fifth gives digits. With BinData missing, or Grid missing, empty or at
	 * least 100000 bytes long, grid keeps its earlier rows. Always returns true.
	 */
	boolean parseBinData(LinkRequest packet) {
		state.maxCount = packet.answer.getInt("MaxCount");
		byte[] temp = packet.answer.getBytes("BinData");
		int len = temp == null ? -1 : temp.length;
		if (len >= 0) {
			int k = LinkRequest.indexOfSeparator(temp, 0);
			String code = new String(temp, 0, k - 0);
			code = code.trim();
			int n = k + 1;
			int m = LinkRequest.indexOfSeparator(temp, n);
			byte[] b = Base64.decode(temp, n, m - n, Base64.DEFAULT);
			this.flags = packet.decodeBcdSum(b, 0, 4);
			this.digits = packet.decodeBcdSum(b, 4, 1);
			temp = packet.answer.getBytes("Grid");
			if (temp != null) {
				temp = Base64.decode(temp, 0, temp.length, Base64.DEFAULT);
			}
			len = temp == null ? -1 : temp.length;
			if (len >= 0) {
				if (len > 0 && len < 100000) {// 限制长度
					// 每行 11 字节：时间 2 字节，价格 4 字节，成交量 4 字节，方向 1 字节
					rowCount = len / 11;
					if (rowCount > 0) {
						grid = new int[rowCount][];
						int k2 = 0;
						for (int i = 0; i < rowCount; i++) {
							grid[i] = new int[4];
							grid[i][0] = packet.readBcdPair(temp, k2);
							k2 = k2 + 2;
							grid[i][1] = packet.decodeBcdSum(temp, k2, 4);
							k2 = k2 + 4;
							grid[i][2] = packet.decodeBcdSum(temp, k2, 4);
							k2 = k2 + 4;
							// The raw direction byte is then doubled mod 3: 0 stays 0, 1 becomes 2
							// (up arrow), and 2 becomes 1 (down arrow); isKeyAllowed picks the
							// icon and colour from the result.
							grid[i][3] = packet.decodeBcdSum(temp, k2, 1);
							// 确定色彩、方向依据
							grid[i][3] = grid[i][3] * 2 % 3;
							k2++;
						}
					}
					temp = packet.answer.getBytes("Level2Bin");
					if (temp != null) {
						temp = Base64.decode(temp, 0, temp.length,
								Base64.DEFAULT);
					}
					len = temp == null ? -1 : temp.length;
					// Level2Bin adds one byte per row as seconds: a time of 1030 with a byte value
					// of 15 becomes 103015, which formatTime renders as 10:30:15.
					if (len > 0) {
						int k3 = 0;
						for (int i = 0; i < rowCount; i++) {
							int valueTemp = 0;
							valueTemp = grid[i][0] * 100
									+ packet.decodeBcdSum(temp, k3, 1);
							grid[i][0] = valueTemp;
							k3++;
						}
					}
				}
			}
		}
		return true;
	}

	/**
	 * Clears the previous itemList in place and builds a new detailRows list from cellTexts;
	 * returns null until reset has filled cellTexts[0]. The last colon segment of the time is cut,
	 * so "10:30:15" shows as "10:30" and "10:30" as "10". A price above currentPrice takes
	 * colorRise, one below takes colorFall, and an equal one takes grey; "--" compares as 0.
	 */
	public List isKeyAllowed(int type) {
		List oldList = itemList;
		detailRows = new ArrayList();
		if (detailRows != null) {
			detailRows.clear();
		}
		if (oldList != null) {
			oldList.clear();
		}
		// Each of the three columns gets a third of the content width less 15 dp.
		int w = getContentWidth() / 3 - globals.dpToPixels(15);
		if (cellTexts[0] != null) {
			for (int i = 0; i < cellTexts[0].length; i++) {
				ListItem item = new ListItem();
				String time = cellTexts[0][i];
				if (time != null && time.lastIndexOf(":") != -1) {
					time = time.substring(0, time.lastIndexOf(":"));
				}
				item.label = time;
				item.price = cellTexts[1][i];
				String price = cellTexts[1][i];
				if(price.equals("--")){
					price = "0";
				}
				if (this.currentPrice < Float.parseFloat(price)) {
					item.trendColor = QuoteUtils.colorRise;
				} else if (this.currentPrice > Float.parseFloat(price)) {
					item.trendColor = QuoteUtils.colorFall;
				} else {
					item.trendColor = 0xffbbbbbb;
				}
				// Direction codes 0, 1 and 2 pick the flat line, the down arrow and the up arrow.
				switch (cellColors[2][i]) {
				case 0:
					item.volume = cellTexts[2][i];
					item.trendIcon = R.drawable.level2_white_line;
					break;
				case 1:
					item.volume = cellTexts[2][i];
					item.trendIcon = R.drawable.level2_down_arrow;
					break;
				case 2:
					item.volume = cellTexts[2][i];
					item.trendIcon = R.drawable.level2_up_arrow;
					break;
				}
				item.timeColor = cellColors[0][i];
				item.priceColor = cellColors[1][i];
				item.volumeColor = (Integer) colors.get(cellColors[2][i]);
				item.timeWidth = w;
				item.priceWidth = w;
				item.volumeWidth = w;
				item.textSize = globals.mainFontSize;
				detailRows.add(item);
			}
			return detailRows;
		}
		return null;
	}

	/**
	 * Reads n as hhmm, or as hhmmss once it is above 9999, padding each part to two digits: 930
	 * gives 09:30 and 93015 gives 09:30:15.
	 */
	private String formatTime(int n) {
		String hour = Integer.toString(n / 100);
		String minute = Integer.toString(n % 100);
		String second = null;
		if (n > 9999) {
			hour = Integer.toString(n / 10000);
			minute = Integer.toString((n / 100) % 100);
			second = Integer.toString(n % 100);
		}
		if (hour.length() < 2) {
			hour = "0" + hour;
		}
		if (minute.length() < 2) {
			minute = "0" + minute;
		}
		if (second != null && second.length() < 2) {
			second = "0" + second;
		}
		return hour + ":" + minute + (second != null ? ":" + second : "");
	}

}
