/*
 * Click handler for the third and fourth column cells of a StockQueryListView row, whose tag holds
 * the row index. It selects the row first and builds a StockItem from the view's current stock
 * fields. It then sets stockMarket, calls addPage (false for column three, true for column four)
 * and refreshes that row's icon pair. Any tagged click then starts a quiet request 55.
 */
package com.landavan.android.simple.layout;

import android.view.View;
import android.widget.ImageView;

import com.landavan.android.simple.app.AppController;
import com.landavan.android.simple.app.LinkRequest;
import com.landavan.android.simple.app.QuoteUtils;
import com.landavan.android.simple.app.StockItem;

class ColumnClickListener implements android.view.View.OnClickListener {

	final StockQueryListView outer;

	ColumnClickListener(StockQueryListView outer) {
		super();
		this.outer = outer;

	}

	@Override
	public void onClick(View v) {
		if (v != null && v.getTag() != null) {
			outer.onRowSelected(v);
			int row = QuoteUtils.parseIntOrDefault(v.getTag().toString());
			StockItem item = new StockItem(outer.stockName, outer.stockCode,
					outer.stockType);

			if (v.getId() == QuoteUtils.getViewId(
					AppController.currentActivity, "tzt_querystock_list_col3")) {
				outer.stockMarket = 1;
				outer.globals.addPage(false, item);
				// There are four cells per row, so tag 2 uses cellViews[10] and [11].
				outer.setIconPair(
						(ImageView) outer.cellViews[row * 4 + 2],
						(ImageView) outer.cellViews[row * 4 + 3], item);
			} else if (v.getId() == QuoteUtils.getViewId(
					AppController.currentActivity, "tzt_querystock_list_col4")) {
				outer.stockMarket = 0;
				outer.globals.addPage(true, item);
				outer.setIconPair(
						(ImageView) outer.cellViews[row * 4 + 2],
						(ImageView) outer.cellViews[row * 4 + 3], item);
			}
			LinkRequest request = new LinkRequest(55, 0, outer.selfRef);
			if (request != null) {
				request.quiet = true;
				request.start();
			}
		}
	}
}
