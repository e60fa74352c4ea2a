/*
 * Shows a per-price volume list for one stock. setStock starts a quiet request, serialize fills
 * its parameters, and parse hands the answer to PriceLevelLoadTask, which calls parseBinData,
 * reset and onRefreshNewest off the UI thread before the adapter is updated. Those three steps
 * share state in that order: parseBinData fills prices and volumes, reset turns them into
 * cellTexts and cellColors, and onRefreshNewest turns those into ListItems and raises maxVolume.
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
import com.landavan.android.simple.base.ListItem;
import com.landavan.android.simple.base.PageConfig;
import com.landavan.android.simple.base.ResultInfo;
import com.landavan.android.simple.layout.HtscNewStyleHq.WDFJMX.buysell.PriceLevelAdapter;
import com.landavan.android.simple.tool.Logger;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class PriceLevelView extends LayoutBase {
	View contentView = null;
	ResultInfo stock;
	String[][] cells = new String[2][3];
	private long[] volumes;
	private int[] prices;
	/**
	 * Row count from parseBinData; the starting 50 is never read by reset, because volumes is only
	 * filled in the same step that replaces it.
	 */
	private int rowCount = 50;
	private int scale;
	private int digits;
	private String[][] cellTexts = new String[3][];
	private int[][] cellColors = new int[3][];
	PriceLevelAdapter adapter = null;
	ListView listView4;
	boolean firstLoad = true;
	long maxVolume = 0;
	int pageId;

	public PriceLevelView(Context context, View parentView,
			PageConfig pageConfig, int pageId) {
		super(context, parentView, pageConfig, pageId, false);
		state.pageId = pageId;
		this.pageId = pageId;
		onShow();
	}

	@Override
	public void onShow() {
		removeAllViews();
		// Page 2109 uses the landscape layout; every other page id uses the portrait one.
		if (pageId == 2109) {
			contentView = View.inflate(getContext(),
					R.layout.jx_fj_landscape, null);
		} else {
			contentView = View.inflate(getContext(), R.layout.jx_fj,
					null);
		}
		contentView.setLayoutParams(new LinearLayout.LayoutParams(
				getContentWidth(), getContentHeight()));
		addView(contentView);
		initListView();

	}

	private void initListView() {
		listView4 = (ListView) contentView.findViewById(R.id.fj_listview);
		listView4.setCacheColorHint(0);
	}

	public void setStock(ResultInfo stock) {
		this.stock = stock;
		// Action 35 carries the stock stored above; serialize reads it when the request is built.
		LinkRequest request = new LinkRequest(35, 0, this);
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
	 * Parameters are added to vr itself and the method always returns null; with no stock set,
	 * nothing is added.
	 */
	private byte[] buildRequestParams(LinkRequest vr) {
		try {
			if (stock != null) {
				vr.onIdle();
				vr.addParam("StartPos", "0");
				vr.addParam("MaxCount", "300");
				vr.addParam("Level", "1");
				vr.addParam("StockCode", stock.message);
				vr.addParam("AccountIndex", globals.getNewHqFlag());
				vr.addParam("NewMarketNo", String.valueOf(stock.status));
			}
		} catch (Exception e) {
			Logger.log("error", Logger.getStackTrace(e));
		}
		return null;
	}

	@Override
	public void parse(LinkRequest request) {
		synchronized (this) {
			synchronized (this) {
				// Decoding and list building run in the task's background, so parse returns at
				// once.
				PriceLevelLoadTask humanLoadTask = new PriceLevelLoadTask(this);
				humanLoadTask.execute(request);
			}
		}
	}

	/**
	 * Counts rows with a non-negative volume, then fills those cells back to front so the last
	 * such row lands at index 0. For volumes {5, -1, 7}: cellCount is 2, row 0 goes to index 1 and
	 * row 2 to index 0. Only slots 0 and 1 of cellTexts and cellColors are used.
	 */
	@Override
	public void reset() {
		this.busy = false;
		if (volumes == null) {
			return;
		}
		int cellCount = 0;
		if (rowCount > 0) {
			for (int i = 0; i < rowCount; i++) {
				cellCount = volumes[i] >= 0 ? cellCount + 1 : cellCount;
			}
			cellTexts[0] = new String[cellCount];
			cellTexts[1] = new String[cellCount];
			cellColors[0] = new int[cellCount];
			cellColors[1] = new int[cellCount];
			int t = 0;
			for (int i = 0; i < rowCount; i++) {
				int pt = this.prices[i];
				if (volumes[i] >= 0) {
					cellTexts[0][cellCount - t - 1] = (QuoteUtils
							.formatChange(pt, false, true, this.digits,
									stock.status));
					cellColors[0][cellCount - t - 1] = QuoteUtils
							.colorForCompare(pt, this.scale);
					cellTexts[1][cellCount - t - 1] = (globals.formatAmount(
							volumes[i], stock.status)
							+ "");
					cellColors[1][cellCount - t - 1] = 0xffbbbbbb;
					t++;
				}
			}
		}
	}

	/**
	 * Clearing the old list also empties any list an adapter still holds; this runs in the load
	 * task's background, so the clearing is posted to the UI thread and the adapter told of it.
	 * maxVolume only grows here; the load task resets it to 0 after use.
	 */
	public void onRefreshNewest() {
		final List oldList = this.itemList;
		itemList = new ArrayList();
		if (itemList != null) {
			itemList.clear();
		}
		if (oldList != null) {
			handler.post(new Runnable() {
				@Override
				public void run() {
					oldList.clear();
					adapter.notifyDataSetChanged();
				}
			});
		}
		// For a content width of 400, w is 185 and colw is 100.
		int w = getContentWidth() / 2 - 15;
		int colw = getContentWidth() / 4;
		if (cellTexts[0] != null) {
			for (int i = 0; i < cellTexts[0].length; i++) {
				ListItem item = new ListItem();
				item.label = cellTexts[0][i];
				item.text4 = "";
				// Volume text goes through normalizeVolume so Long.parseLong below can read it;
				// text that is still not a plain number makes parseLong throw, which the load task
				// catches.
				item.volume = normalizeVolume(cellTexts[1][i]);
				item.labelColor = cellColors[0][i];
				item.color4 = 0;
				item.color5 = cellColors[1][i];
				item.width3 = w;
				item.width4 = colw;
				item.width5 = colw;
				item.extraColor = 0xffffffff;
				item.textSize = globals.mainFontSize;
				if (Long.parseLong(item.volume) > maxVolume)
					maxVolume = Long.parseLong(item.volume);
				itemList.add(item);
			}
		}
	}

	/**
	 * BinData holds a field up to the first separator, then a Base64 header up to the second,
	 * whose first four bytes give scale and fifth gives digits. Grid is separate Base64 data. With
	 * BinData missing, or Grid missing or empty, prices and volumes keep their earlier contents.
	 * Always returns true.
	 */
	boolean parseBinData(LinkRequest httpPacket) {
		byte[] buffer = httpPacket.answer.getBytes("BinData");
		int len = buffer == null ? -1 : buffer.length;
		if (len >= 0) {
			int pos = LinkRequest.indexOfSeparator(buffer, 0) + 1;
			int pos2 = LinkRequest.indexOfSeparator(buffer, pos);
			byte[] head = Base64.decode(buffer, pos, pos2 - pos, Base64.DEFAULT);
			scale = httpPacket.decodeBcdSum(head, 0, 4);
			digits = httpPacket.decodeBcdSum(head, 4, 1);
			byte[] answerGrid = httpPacket.answer.getBytes("Grid");
			if (answerGrid != null) {
				answerGrid = Base64.decode(answerGrid, 0, answerGrid.length,
						Base64.DEFAULT);
			}
			int gridLen = answerGrid == null ? -1 : answerGrid.length;
			if (gridLen >= 0) {
				if (gridLen > 0) {
					// 每行 8 字节：价格 4 字节，成交量 4 字节
					rowCount = gridLen / 8;
					// Bytes beyond a multiple of 8 are dropped: 20 bytes give 2 rows; fewer than 8
					// give 0 rows and the arrays stay as they were.
					if (rowCount > 0) {
						volumes = new long[rowCount];
						prices = new int[rowCount];
						int k = 0;
						for (int i = 0; i < rowCount; i++) {
							prices[i] = httpPacket
									.decodeBcdSum(answerGrid, k, 4);
							k += 4;
							volumes[i] = httpPacket.decodeBcdSum(answerGrid, k,
									4);
							k += 4;
						}
					}
				}
			}
		}
		return true;
	}

	/**
	 * Turns volume text into whole units: 万 multiplies by 10000 and 亿 by 100000000, each assuming
	 * the unit is the last character, then everything from a decimal point on is dropped. "1.5万"
	 * becomes "15000", "12.7" becomes "12", and null becomes "0".
	 */
	public static String normalizeVolume(String volume) {
		DecimalFormat df = new DecimalFormat("0");
		if (volume != null) {
			if (volume.contains("万")) {
				volume = String
						.valueOf(df.format(Float.parseFloat(volume.substring(0,
								volume.length() - 1)) * 10000));
			} else if (volume.contains("亿")) {
				volume = String.valueOf(df.format(Float.parseFloat(volume
						.substring(0, volume.length() - 1)) * 100000000));
			}
			if (volume.contains(".")) {
				volume = volume.substring(0, volume.indexOf("."));
			}
		} else {
			volume = "0";
		}
		return volume;
	}
}
