/*
 * A full-size ten-level order book widget for one stock: it inflates its layout once, looks up
 * twenty price rows plus four summary fields, and fetches data over the network. show() builds the
 * views and schedules DepthRefreshTask on uiHandler, which calls requestLevel2().
 * DepthResponseCallback parses the reply into quoteInfo, levelData and summaryData, then posts
 * messages that Level2DepthHandler turns into widget updates through findMaxVolume and bindRow.
 * Those three fields are the state shared between callback and handler. The widget fields stay
 * null until show() has run.
 */
package com.landavan.hqlevel2.widget.detail;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.landavan.R;
import com.landavan.android.simple.app.StockItem;
import com.landavan.android.simple.tool.Logger;
import com.landavan.common.request.ProgressRequest;
import com.landavan.common.text.Level2Parser;
import com.landavan.common.text.OrderBookParser;
import com.landavan.common.text.PriceParser;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@SuppressLint({ "HandlerLeak", "ViewConstructor" })
public class Level2DepthView extends LinearLayout {

	// Package-private so Level2DepthHandler can write them. Each number is the level, and only
	// initViews fills both sets.
	TextView sellPrice1, sellCount1, sellPrice2, sellCount2, sellPrice3,
			sellCount3, sellPrice4, sellCount4, sellPrice5, sellCount5,
			sellPrice6, sellCount6, sellPrice7, sellCount7, sellPrice8,
			sellCount8, sellPrice9, sellCount9, sellPrice10, sellCount10;
	TextView buyPrice1, buyCount1, buyPrice2, buyCount2, buyPrice3, buyCount3,
			buyPrice4, buyCount4, buyPrice5, buyCount5, buyPrice6, buyCount6,
			buyPrice7, buyCount7, buyPrice8, buyCount8, buyPrice9, buyCount9,
			buyPrice10, buyCount10;

	// One bar per level; its length is a percentage of the largest volume in levelData.
	ProgressBar sellProgress1, sellProgress2, sellProgress3, sellProgress4,
			sellProgress5, sellProgress6, sellProgress7, sellProgress8,
			sellProgress9, sellProgress10, buyProgress1, buyProgress2,
			buyProgress3, buyProgress4, buyProgress5, buyProgress6,
			buyProgress7, buyProgress8, buyProgress9, buyProgress10;

	TextView totalSellPrice, totalSellCount, totalBuyPrice, totalBuyCount;

	// DepthResponseCallback writes these on each reply and Level2DepthHandler reads them. Each one
	// is replaced, not updated in place.
	PriceParser quoteInfo;
	OrderBookParser summaryData;
	Level2Parser levelData = null;
	private StockItem stockInfo;
	private View contentView;
	// Changed only through setRequested; while it is true, refreshIfIdle sends nothing.
	private boolean requested = false;

	// Handler's no-argument constructor binds to the looper of the thread that constructs this
	// view, so all 513/514 work and the delayed refresh run there.
	Handler uiHandler = new Level2DepthHandler(this);

	private Runnable refreshTask = new DepthRefreshTask(this);

	public Level2DepthView(Context context, StockItem stock) {
		super(context);
		stockInfo = stock;
	}

	// Guarded by contentView, so repeated calls neither add a second copy of the layout nor
	// schedule another request.
	public void show() {
		if (contentView == null) {
			initViews();
			// The first request goes out 100 ms later on uiHandler's thread, after the views
			// exist.
			uiHandler.postDelayed(refreshTask, 100);
		}
	}

	private void initViews() {
		// Inflating with no parent drops the root's layout params, so MATCH_PARENT params are set
		// by hand before addView.
		contentView = LayoutInflater.from(getContext()).inflate(
				R.layout.level2_zhc_sd_big_layout, null);
		contentView.setLayoutParams(new LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

		// findViewById returns null for an id not in the layout, and bindRow would then throw on
		// that row's setText.
		sellPrice1 = (TextView) contentView
				.findViewById(R.id.zhc_level2_sell_price_big1);
		sellCount1 = (TextView) contentView
				.findViewById(R.id.zhc_level2_sell_count_big1);
		sellProgress1 = (ProgressBar) contentView
				.findViewById(R.id.zhc_level2_sell_progress_big1);

		sellPrice2 = (TextView) contentView
				.findViewById(R.id.zhc_level2_sell_price_big2);
		sellCount2 = (TextView) contentView
				.findViewById(R.id.zhc_level2_sell_count_big2);
		sellProgress2 = (ProgressBar) contentView
				.findViewById(R.id.zhc_level2_sell_progress_big2);

		sellPrice3 = (TextView) contentView
				.findViewById(R.id.zhc_level2_sell_price_big3);
		sellCount3 = (TextView) contentView
				.findViewById(R.id.zhc_level2_sell_count_big3);
		sellProgress3 = (ProgressBar) contentView
				.findViewById(R.id.zhc_level2_sell_progress_big3);

		sellPrice4 = (TextView) contentView
				.findViewById(R.id.zhc_level2_sell_price_big4);
		sellCount4 = (TextView) contentView
				.findViewById(R.id.zhc_level2_sell_count_big4);
		sellProgress4 = (ProgressBar) contentView
				.findViewById(R.id.zhc_level2_sell_progress_big4);

		sellPrice5 = (TextView) contentView
				.findViewById(R.id.zhc_level2_sell_price_big5);
		sellCount5 = (TextView) contentView
				.findViewById(R.id.zhc_level2_sell_count_big5);
		sellProgress5 = (ProgressBar) contentView
				.findViewById(R.id.zhc_level2_sell_progress_big5);

		sellPrice6 = (TextView) contentView
				.findViewById(R.id.zhc_level2_sell_price_big6);
		sellCount6 = (TextView) contentView
				.findViewById(R.id.zhc_level2_sell_count_big6);
		sellProgress6 = (ProgressBar) contentView
				.findViewById(R.id.zhc_level2_sell_progress_big6);

		sellPrice7 = (TextView) contentView
				.findViewById(R.id.zhc_level2_sell_price_big7);
		sellCount7 = (TextView) contentView
				.findViewById(R.id.zhc_level2_sell_count_big7);
		sellProgress7 = (ProgressBar) contentView
				.findViewById(R.id.zhc_level2_sell_progress_big7);

		sellPrice8 = (TextView) contentView
				.findViewById(R.id.zhc_level2_sell_price_big8);
		sellCount8 = (TextView) contentView
				.findViewById(R.id.zhc_level2_sell_count_big8);
		sellProgress8 = (ProgressBar) contentView
				.findViewById(R.id.zhc_level2_sell_progress_big8);

		sellPrice9 = (TextView) contentView
				.findViewById(R.id.zhc_level2_sell_price_big9);
		sellCount9 = (TextView) contentView
				.findViewById(R.id.zhc_level2_sell_count_big9);
		sellProgress9 = (ProgressBar) contentView
				.findViewById(R.id.zhc_level2_sell_progress_big9);

		sellPrice10 = (TextView) contentView
				.findViewById(R.id.zhc_level2_sell_price_big10);
		sellCount10 = (TextView) contentView
				.findViewById(R.id.zhc_level2_sell_count_big10);
		sellProgress10 = (ProgressBar) contentView
				.findViewById(R.id.zhc_level2_sell_progress_big10);

		buyPrice1 = (TextView) contentView
				.findViewById(R.id.zhc_level2_buy_price_big1);
		buyCount1 = (TextView) contentView
				.findViewById(R.id.zhc_level2_buy_count_big1);
		buyProgress1 = (ProgressBar) contentView
				.findViewById(R.id.zhc_level2_buy_progress_big1);

		buyPrice2 = (TextView) contentView
				.findViewById(R.id.zhc_level2_buy_price_big2);
		buyCount2 = (TextView) contentView
				.findViewById(R.id.zhc_level2_buy_count_big2);
		buyProgress2 = (ProgressBar) contentView
				.findViewById(R.id.zhc_level2_buy_progress_big2);

		buyPrice3 = (TextView) contentView
				.findViewById(R.id.zhc_level2_buy_price_big3);
		buyCount3 = (TextView) contentView
				.findViewById(R.id.zhc_level2_buy_count_big3);
		buyProgress3 = (ProgressBar) contentView
				.findViewById(R.id.zhc_level2_buy_progress_big3);

		buyPrice4 = (TextView) contentView
				.findViewById(R.id.zhc_level2_buy_price_big4);
		buyCount4 = (TextView) contentView
				.findViewById(R.id.zhc_level2_buy_count_big4);
		buyProgress4 = (ProgressBar) contentView
				.findViewById(R.id.zhc_level2_buy_progress_big4);

		buyPrice5 = (TextView) contentView
				.findViewById(R.id.zhc_level2_buy_price_big5);
		buyCount5 = (TextView) contentView
				.findViewById(R.id.zhc_level2_buy_count_big5);
		buyProgress5 = (ProgressBar) contentView
				.findViewById(R.id.zhc_level2_buy_progress_big5);

		buyPrice6 = (TextView) contentView
				.findViewById(R.id.zhc_level2_buy_price_big6);
		buyCount6 = (TextView) contentView
				.findViewById(R.id.zhc_level2_buy_count_big6);
		buyProgress6 = (ProgressBar) contentView
				.findViewById(R.id.zhc_level2_buy_progress_big6);

		buyPrice7 = (TextView) contentView
				.findViewById(R.id.zhc_level2_buy_price_big7);
		buyCount7 = (TextView) contentView
				.findViewById(R.id.zhc_level2_buy_count_big7);
		buyProgress7 = (ProgressBar) contentView
				.findViewById(R.id.zhc_level2_buy_progress_big7);

		buyPrice8 = (TextView) contentView
				.findViewById(R.id.zhc_level2_buy_price_big8);
		buyCount8 = (TextView) contentView
				.findViewById(R.id.zhc_level2_buy_count_big8);
		buyProgress8 = (ProgressBar) contentView
				.findViewById(R.id.zhc_level2_buy_progress_big8);

		buyPrice9 = (TextView) contentView
				.findViewById(R.id.zhc_level2_buy_price_big9);
		buyCount9 = (TextView) contentView
				.findViewById(R.id.zhc_level2_buy_count_big9);
		buyProgress9 = (ProgressBar) contentView
				.findViewById(R.id.zhc_level2_buy_progress_big9);

		buyPrice10 = (TextView) contentView
				.findViewById(R.id.zhc_level2_buy_price_big10);
		buyCount10 = (TextView) contentView
				.findViewById(R.id.zhc_level2_buy_count_big10);
		buyProgress10 = (ProgressBar) contentView
				.findViewById(R.id.zhc_level2_buy_progress_big10);

		totalSellPrice = (TextView) contentView
				.findViewById(R.id.zhc_level2_total_sell_price_big);
		totalSellCount = (TextView) contentView
				.findViewById(R.id.zhc_level2_total_sell_count_big);
		totalBuyPrice = (TextView) contentView
				.findViewById(R.id.zhc_level2_total_buy_price_big);
		totalBuyCount = (TextView) contentView
				.findViewById(R.id.zhc_level2_total_buy_count_big);

		addView(contentView);
	}

	// Requests only when the requested flag is false and a stock was given; stockInfo is set only
	// in the constructor.
	public void refreshIfIdle() {
		if (!requested)
			if (stockInfo != null) {
				requestLevel2();
			}
	}

	public void setRequested(boolean requested) {
		this.requested = requested;
	}

	// Sends request 20115 for stockInfo's code with fixed AccountIndex 1 and Level 2. Unlike
	// refreshIfIdle, it does not check stockInfo, so a null stock throws here.
	public void requestLevel2() {

		Map<String, String> postData = new HashMap<String, String>();
		postData.put("StockCode", stockInfo.getCode());
		postData.put("AccountIndex", "1");
		postData.put("Level", "2");
		Logger.debug("zhc", "大十档发了请求");

		// Each call makes a new DepthResponseCallback, so overlapping replies each overwrite the
		// shared parser fields when they complete.
		ProgressRequest.sendRequest(20115, postData, true,
				new DepthResponseCallback(this));
	}

	// Returns the largest volume over all entries, widened to long. An empty entries array makes
	// Collections.max throw, so callers must check for entries first, as DepthResponseCallback
	// does before posting 514.
	long findMaxVolume(Level2Parser levelData) {
		List<Integer> list = new ArrayList<Integer>();
		for (int i = 0; i < levelData.entries.length; i++) {
			list.add(levelData.entries[i].volume);
		}
		return Collections.max(list);
	}

	// Fills one row from levels.entries[row]. A negative price shows dashes with an empty bar.
	// Otherwise the price text is shown, the bar drawable is picked by comparing price to
	// basePrice (above, equal or below), and the bar length is the volume's whole percentage of
	// maxVolume.
	final void bindRow(Level2Parser levels, TextView priceCtl, TextView countCtl,
			ProgressBar progressCtl, int row, long maxVolume, float basePrice) {

		// A negative price is the only empty-level test, so a zero price takes the normal branch.
		if (levels.entries[row].price < 0) {
			priceCtl.setText("--");
			countCtl.setText("--");
			progressCtl.setProgress(0);
		} else {
			priceCtl.setText(levels.entries[row].priceText);
			if (levels.entries[row].price > basePrice) {
				progressCtl.setProgressDrawable(getContext().getResources()
						.getDrawable(R.drawable.zhc_progress_sd_left_red_big));

			} else if (levels.entries[row].price == basePrice) {
				progressCtl.setProgressDrawable(getContext().getResources()
						.getDrawable(R.drawable.jx_probg_left_gray));
			} else {
				progressCtl
						.setProgressDrawable(getContext()
								.getResources()
								.getDrawable(
										R.drawable.zhc_progress_sd_left_green_big));

			}
			// All-zero volumes give maxVolume 0, and this branch avoids dividing by it.
			if (maxVolume == 0) {
				progressCtl.setProgress(0);
			} else {
				// Multiplying as long before dividing keeps the fraction. For example, volume 3
				// with maxVolume 500 gives 300 / 500 = 0, and volume 250 gives 25000 / 500 = 50.
				// The largest level always gets 100.
				int percent = (int) (levels.entries[row].volume * 100L / maxVolume);
				// Zero volume gives an empty bar. A non-zero volume that rounds down to 0, like 3
				// of 500, goes to the next branch.
				if (levels.entries[row].volume == 0) {
					progressCtl.setProgress(0);
				} else if (percent < 1) {
					// a non-empty level always shows at least a sliver
					progressCtl.setProgress(1);
				} else {
					progressCtl.setProgress(percent);
				}
			}
			// The count text comes from the parser's formatted text, not from the raw volume used
			// for the bar.
			countCtl.setText(levels.entries[row].volumeText);
		}
	}
}
