/*
 * Click handler for rows of StockQueryListView's table. It resets each row to the normal
 * background and gives the clicked row the highlighted one. For a tagged row it passes the first
 * cell to onRowSelected before calling onRefreshNewest.
 */
package com.landavan.android.simple.layout;

import android.view.View;
import android.widget.TableRow;

import com.landavan.android.simple.app.QuoteUtils;

class RowHighlightListener implements android.view.View.OnClickListener {

	final StockQueryListView outer;

	RowHighlightListener(StockQueryListView outer) {
		super();
		this.outer = outer;
	}

	@Override
	public void onClick(View view) {
		TableRow row = (TableRow) view;
		if (outer.queryTable != null) {
			for (int i = 0; i < outer.queryTable.getChildCount(); i++) {
				TableRow row_bg = (TableRow) outer.queryTable
						.getChildAt(i);
				// With stockRows null no row is reset, yet the clicked row is still highlighted.
				if (row_bg != null && outer.stockRows != null) {
					row_bg.setBackgroundResource(QuoteUtils
							.getDrawableId(outer.getContext(),
									"tzt_padquerylist_xk"));
				}
			}

		}
		View v = row.getChildAt(0);
		row.setBackgroundResource(QuoteUtils.getDrawableId(outer.getContext(),
				"tzt_padquerylist_xkz"));

		if (v != null && view.getTag() != null) {

			outer.onRowSelected(v);
			outer.onRefreshNewest();
		}
	}
}
