/*
 * Builds or refreshes the SdDataAdapter of EntrustListView from its current QuoteData when message
 * 5 arrives; other codes do nothing. Twenty volumes are converted to ints and handed to the
 * adapter together with a maximum. They are scaled with the view's scaleValue when the ten-level
 * maximum exceeds Integer.MAX_VALUE.
 */
package com.landavan.android.simple.layout.HtscNewStyleHq.WDFJMX.view;

import android.os.Handler;
import android.os.Message;

import com.landavan.android.simple.layout.HtscNewStyleHq.WDFJMX.buysell.SdDataAdapter;

/**
 * 
 * 买卖五档列表的Handler
 * 
 */
class ListHandler extends Handler {
	/**
	 * Queued messages reference this handler, and the handler references the view, so the view
	 * stays reachable until they are handled.
	 */
	final EntrustListView outer;

	ListHandler(EntrustListView outer) {
		this.outer = outer;
	}

	/**
	 * Runs on the Looper of the thread that constructed the view, so the list is updated on that
	 * thread.
	 */
	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {

		case 5:
			// 显示数据
			if (outer.data != null) {
				// p1 to p5 come from volume1 to volume5, p111 to p555 from volume6 to volume10,
				// p11 to p55 from volume11 to volume15, and p1111 to p5555 from volume16 to
				// volume20. max_d comes from maxOfLevels, which covers volume1 to volume10 only.
				int max_d;
				int p1;
				int p2;
				int p3;
				int p4;
				int p5;
				int p11;
				int p22;
				int p33;
				int p44;
				int p55;

				int p111;
				int p222;
				int p333;
				int p444;
				int p555;

				int p1111;
				int p2222;
				int p3333;
				int p4444;
				int p5555;
				// 筛选出最大值来赋给 Bar 设置最大像素值
				if (outer.maxOfLevels(outer.data) > Integer.MAX_VALUE) {
					// 取最大值
					max_d = outer.toInt(outer.scaleValue(outer
							.maxOfLevels(outer.data)));// 设置各进度条最大值
					p1 = outer.toInt(outer.scaleValue(outer.data.volume1()));
					p2 = outer.toInt(outer.scaleValue(outer.data.volume2()));
					p3 = outer.toInt(outer.scaleValue(outer.data.volume3()));
					p4 = outer.toInt(outer.scaleValue(outer.data.volume4()));
					p5 = outer.toInt(outer.scaleValue(outer.data.volume5()));

					p11 = outer.toInt(outer.scaleValue(outer.data.volume11()));
					p22 = outer.toInt(outer.scaleValue(outer.data.volume12()));
					p33 = outer.toInt(outer.scaleValue(outer.data.volume13()));
					p44 = outer.toInt(outer.scaleValue(outer.data.volume14()));
					p55 = outer.toInt(outer.scaleValue(outer.data.volume15()));

					p111 = outer.toInt(outer.scaleValue(outer.data.volume6()));
					p222 = outer.toInt(outer.scaleValue(outer.data.volume7()));
					p333 = outer.toInt(outer.scaleValue(outer.data.volume8()));
					p444 = outer.toInt(outer.scaleValue(outer.data.volume9()));
					p555 = outer.toInt(outer.scaleValue(outer.data.volume10()));

					p1111 = outer.toInt(outer.scaleValue(outer.data.volume16()));
					p2222 = outer.toInt(outer.scaleValue(outer.data.volume17()));
					p3333 = outer.toInt(outer.scaleValue(outer.data.volume18()));
					p4444 = outer.toInt(outer.scaleValue(outer.data.volume19()));
					p5555 = outer.toInt(outer.scaleValue(outer.data.volume20()));
				} else {
					// 每个值转int
					max_d = outer.toInt(String.valueOf(outer
							.maxOfLevels(outer.data)));// 设置各进度条最大值
					// Each volume is turned into its decimal string and parsed back, so 1200 stays
					// 1200.
					p1 = outer.toInt(String.valueOf(outer.data.volume1()));
					p2 = outer.toInt(String.valueOf(outer.data.volume2()));
					p3 = outer.toInt(String.valueOf(outer.data.volume3()));
					p4 = outer.toInt(String.valueOf(outer.data.volume4()));
					p5 = outer.toInt(String.valueOf(outer.data.volume5()));

					p11 = outer.toInt(String.valueOf(outer.data.volume11()));
					p22 = outer.toInt(String.valueOf(outer.data.volume12()));
					p33 = outer.toInt(String.valueOf(outer.data.volume13()));
					p44 = outer.toInt(String.valueOf(outer.data.volume14()));
					p55 = outer.toInt(String.valueOf(outer.data.volume15()));

					p111 = outer.toInt(String.valueOf(outer.data.volume6()));
					p222 = outer.toInt(String.valueOf(outer.data.volume7()));
					p333 = outer.toInt(String.valueOf(outer.data.volume8()));
					p444 = outer.toInt(String.valueOf(outer.data.volume9()));
					p555 = outer.toInt(String.valueOf(outer.data.volume10()));

					p1111 = outer.toInt(String.valueOf(outer.data.volume16()));
					p2222 = outer.toInt(String.valueOf(outer.data.volume17()));
					p3333 = outer.toInt(String.valueOf(outer.data.volume18()));
					p4444 = outer.toInt(String.valueOf(outer.data.volume19()));
					p5555 = outer.toInt(String.valueOf(outer.data.volume20()));

				}
				// The first message creates the adapter, attaches it and scrolls the list to
				// position 5. Later messages only push new values through adapter.setData, so this
				// code does not move the scroll position again.
				if (outer.adapter == null) {
					outer.adapter = new SdDataAdapter(outer.getContext(),
							outer.layoutType, outer.data, max_d, p1, p2, p3, p4, p5,
							p11, p22, p33, p44, p55, p111, p222, p333, p444,
							p555, p1111, p2222, p3333, p4444, p5555);
					outer.listView7.setAdapter(outer.adapter);
					outer.listView7.setSelection(5);

				} else {
					// Refresh data
					outer.adapter.setData(outer.data, max_d, p1, p2, p3, p4, p5, p11,
							p22, p33, p44, p55, p111, p222, p333, p444, p555,
							p1111, p2222, p3333, p4444, p5555);

				}
			}
			break;

		default:
			break;
		}
	}

}
