/*
 * Turns the QuoteData held by EntrustExpandView into widget updates, reading and writing that
 * view's package-level fields directly. Message 4 (portrait) converts the ten volumes to ints and
 * either creates a StockDataAdapter for listView6 or refreshes the existing one. Message 5
 * (landscape) sets the maximum, progress and color of ten progress bars and fills the price and
 * count texts. Both branches do nothing while the view has no data, and other message codes are
 * ignored.
 */
package com.landavan.android.simple.layout.HtscNewStyleHq.WDFJMX.view;

import android.os.Handler;
import android.os.Message;

import com.landavan.android.simple.app.QuoteUtils;
import com.landavan.android.simple.layout.HtscNewStyleHq.WDFJMX.buysell.StockDataAdapter;

/**
 * 展开五档页面的Handler
 */
class ExpandHandler extends Handler {
	/**
	 * Queued messages reference this handler, and the handler references the view, so the view
	 * stays reachable until they are handled.
	 */
	final EntrustExpandView outer;

	ExpandHandler(EntrustExpandView outer) {
		this.outer = outer;
	}

	/**
	 * Runs on the Looper this handler was bound to when it was created, so every widget update
	 * below happens on that thread.
	 */
	@Override
	public void handleMessage(Message msg) {
		// 竖屏操作
		if (msg.what == 4) {
			if (outer.data != null) {
				int max;//最大数量 
				int p1;
				int p2;
				int p3;
				int p4;
				int p5;

				// p1 to p5 hold volume1 to volume5, and p11 to p55 hold volume6 to volume10. max
				// is the largest of all ten. When max exceeds Integer.MAX_VALUE, each value goes
				// through scaleValue before toInt.
				int p11;
				int p22;
				int p33;
				int p44;
				int p55;
				// 筛选出最大值来赋给 Bar 设置最大像素值
				if (outer.maxOfLevels(outer.data) > Integer.MAX_VALUE) {
					// 取最大值
					max = outer.toInt(outer.scaleValue(outer.maxOfLevels(outer.data)));// 设置各进度条最大值
					// 传过来的变量缩小
					p1 = outer.toInt(outer.scaleValue(outer.data.volume1()));
					p2 = outer.toInt(outer.scaleValue(outer.data.volume2()));
					p3 = outer.toInt(outer.scaleValue(outer.data.volume3()));
					p4 = outer.toInt(outer.scaleValue(outer.data.volume4()));
					p5 = outer.toInt(outer.scaleValue(outer.data.volume5()));

					p11 = outer.toInt(outer.scaleValue(outer.data.volume6()));
					p22 = outer.toInt(outer.scaleValue(outer.data.volume7()));
					p33 = outer.toInt(outer.scaleValue(outer.data.volume8()));
					p44 = outer.toInt(outer.scaleValue(outer.data.volume9()));
					p55 = outer.toInt(outer.scaleValue(outer.data.volume10()));
				} else {
					// 每个值转int
					max = outer.toInt(String.valueOf(outer.maxOfLevels(outer.data)));// 设置各进度条最大值
					// Here every volume is at most the maximum, so the string round trip returns
					// it unchanged: volumes 300 and 800 give p1 = 300 and max = 800.
					p1 = outer.toInt(String.valueOf(outer.data.volume1()));
					p2 = outer.toInt(String.valueOf(outer.data.volume2()));
					p3 = outer.toInt(String.valueOf(outer.data.volume3()));
					p4 = outer.toInt(String.valueOf(outer.data.volume4()));
					p5 = outer.toInt(String.valueOf(outer.data.volume5()));

					p11 = outer.toInt(String.valueOf(outer.data.volume6()));
					p22 = outer.toInt(String.valueOf(outer.data.volume7()));
					p33 = outer.toInt(String.valueOf(outer.data.volume8()));
					p44 = outer.toInt(String.valueOf(outer.data.volume9()));
					p55 = outer.toInt(String.valueOf(outer.data.volume10()));
				}
				// The first portrait message creates the adapter and attaches it to listView6,
				// which exists only in the portrait layout. Later messages pass the new snapshot
				// and values to that same adapter.
				if (outer.adapter == null) {
					outer.adapter = new StockDataAdapter(outer.getContext(),
							outer.layoutType, outer.data, max, p1, p2, p3, p4, p5, p11,
							p22, p33, p44, p55);
					outer.listView6.setAdapter(outer.adapter);
				} else {
					// Refresh data
					outer.adapter.setData(outer.data, max, p1, p2, p3, p4, p5, p11,
							p22, p33, p44, p55);
				}
			}
		}
		// 横屏操作
		else if (msg.what == 5) {
			// p1 to p5 come from volume1 to volume5 and drive the depthBar, countText and
			// priceText rows. p11 to p55 come from volume6 to volume10 and drive the buyBar,
			// buyCount and buyPrice rows. All of these widgets exist only in the landscape layout.
			if (outer.data != null) {
				int p11;
				int p22;
				int p33;
				int p44;
				int p55;

				int max_d;
				int p1;
				int p2;
				int p3;
				int p4;
				int p5;
				// 筛选出最大值来赋给 Bar 设置最大像素值
				if (outer.maxOfLevels(outer.data) > Integer.MAX_VALUE) {
					// 取最大值
					max_d = outer.toInt(outer.scaleValue(outer.maxOfLevels(outer.data)));// 设置各进度条最大值
					p1 = outer.toInt(outer.scaleValue(outer.data.volume1()));
					p2 = outer.toInt(outer.scaleValue(outer.data.volume2()));
					p3 = outer.toInt(outer.scaleValue(outer.data.volume3()));
					p4 = outer.toInt(outer.scaleValue(outer.data.volume4()));
					p5 = outer.toInt(outer.scaleValue(outer.data.volume5()));

					p11 = outer.toInt(outer.scaleValue(outer.data.volume6()));
					p22 = outer.toInt(outer.scaleValue(outer.data.volume7()));
					p33 = outer.toInt(outer.scaleValue(outer.data.volume8()));
					p44 = outer.toInt(outer.scaleValue(outer.data.volume9()));
					p55 = outer.toInt(outer.scaleValue(outer.data.volume10()));
				} else {
					// 每个值转int
					max_d = outer.toInt(String.valueOf(outer.maxOfLevels(outer.data)));// 设置各进度条最大值
					p1 = outer.toInt(String.valueOf(outer.data.volume1()));
					p2 = outer.toInt(String.valueOf(outer.data.volume2()));
					p3 = outer.toInt(String.valueOf(outer.data.volume3()));
					p4 = outer.toInt(String.valueOf(outer.data.volume4()));
					p5 = outer.toInt(String.valueOf(outer.data.volume5()));

					p11 = outer.toInt(String.valueOf(outer.data.volume6()));
					p22 = outer.toInt(String.valueOf(outer.data.volume7()));
					p33 = outer.toInt(String.valueOf(outer.data.volume8()));
					p44 = outer.toInt(String.valueOf(outer.data.volume9()));
					p55 = outer.toInt(String.valueOf(outer.data.volume10()));
				}
				// 设置进度条 和hint 还有颜色
				outer.depthBar1.setMax(max_d);
				outer.depthBar2.setMax(max_d);
				outer.depthBar3.setMax(max_d);
				outer.depthBar4.setMax(max_d);
				outer.depthBar5.setMax(max_d);

				outer.buyBar1.setMax(max_d);
				outer.buyBar2.setMax(max_d);
				outer.buyBar3.setMax(max_d);
				outer.buyBar4.setMax(max_d);
				outer.buyBar5.setMax(max_d);

				// Maximums are set before progress because a ProgressBar clamps progress to its
				// current maximum. All ten bars share max_d, so with max_d 800 a level of 400
				// fills half its bar.
				outer.depthBar1.setProgress(p1);
				outer.depthBar2.setProgress(p2);
				outer.depthBar3.setProgress(p3);
				outer.depthBar4.setProgress(p4);
				outer.depthBar5.setProgress(p5);

				outer.buyBar1.setProgress(p11);
				outer.buyBar2.setProgress(p22);
				outer.buyBar3.setProgress(p33);
				outer.buyBar4.setProgress(p44);
				outer.buyBar5.setProgress(p55);
				// 设置进度条的背景颜色
				outer.setBarColor(outer.depthBar1, outer.data.price1());
				// Each bar is tinted against outer.lastPrice, which setData assigned before
				// posting this message.
				outer.setBarColor(outer.depthBar2, outer.data.price2());
				outer.setBarColor(outer.depthBar3, outer.data.price3());
				outer.setBarColor(outer.depthBar4, outer.data.price4());
				outer.setBarColor(outer.depthBar5, outer.data.price5());

				outer.setBarColor(outer.buyBar1, outer.data.price6());
				outer.setBarColor(outer.buyBar2, outer.data.price7());
				outer.setBarColor(outer.buyBar3, outer.data.price8());
				outer.setBarColor(outer.buyBar4, outer.data.price9());
				outer.setBarColor(outer.buyBar5, outer.data.price10());

				// The texts use the raw long volumes, not the possibly scaled bar values. Each
				// price takes its text color from the matching color accessor.
				outer.countText1.setText(QuoteUtils.formatDoubleTrimmed(outer.data.volume1()));
				outer.priceText1.setText(outer.data.price1());
				outer.priceText1.setTextColor(outer.data.color1());

				outer.countText2.setText(QuoteUtils.formatDoubleTrimmed(outer.data.volume2()));
				outer.priceText2.setText(outer.data.price2());
				outer.priceText2.setTextColor(outer.data.color2());

				outer.countText3.setText(QuoteUtils.formatDoubleTrimmed(outer.data.volume3()));
				outer.priceText3.setText(outer.data.price3());
				outer.priceText3.setTextColor(outer.data.color3());

				outer.countText4.setText(QuoteUtils.formatDoubleTrimmed(outer.data.volume4()));
				outer.priceText4.setText(outer.data.price4());
				outer.priceText4.setTextColor(outer.data.color4());

				outer.countText5.setText(QuoteUtils.formatDoubleTrimmed(outer.data.volume5()));
				outer.priceText5.setText(outer.data.price5());
				outer.priceText5.setTextColor(outer.data.color5());

				// 显示买卖各五档的价格与挂单量
				outer.buyCount1.setText(QuoteUtils.formatDoubleTrimmed(outer.data.volume6()));
				outer.buyPrice1.setText(outer.data.price6());
				outer.buyPrice1.setTextColor(outer.data.color6());

				outer.buyCount2.setText(QuoteUtils.formatDoubleTrimmed(outer.data.volume7()));
				outer.buyPrice2.setText(outer.data.price7());
				outer.buyPrice2.setTextColor(outer.data.color7());

				outer.buyCount3.setText(QuoteUtils.formatDoubleTrimmed(outer.data.volume8()));
				outer.buyPrice3.setText(outer.data.price8());
				outer.buyPrice3.setTextColor(outer.data.color8());

				outer.buyCount4.setText(QuoteUtils.formatDoubleTrimmed(outer.data.volume9()));
				outer.buyPrice4.setText(outer.data.price9());
				outer.buyPrice4.setTextColor(outer.data.color9());

				outer.buyCount5.setText(QuoteUtils.formatDoubleTrimmed(outer.data.volume10()));
				outer.buyPrice5.setText(outer.data.price10());
				outer.buyPrice5.setTextColor(outer.data.color10());
			}
		}

	}
}
