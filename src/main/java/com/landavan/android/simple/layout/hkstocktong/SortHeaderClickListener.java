/*
 * Cycles two watchlist column headers through ascending, descending and unsorted states, using
 * each header's own text as the state. A price-header click sorts by key 0 and resets the other
 * two headers' texts. A percent-header click sorts by key 1 and resets only the price header.
 * Going back to unsorted sets sortType to -1 and restores allItems as itemList before refreshing.
 */
package com.landavan.android.simple.layout.hkstocktong;

import android.view.View;

import com.landavan.R;

class SortHeaderClickListener implements View.OnClickListener {

    final UserStockListView owner;

    SortHeaderClickListener(UserStockListView userstocklistview) {
        super();
        owner = userstocklistview;
    }

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.jx_optionallist_pricetext:
			// The state is read back from the label text, so these strings must match exactly what
			// setText writes; any other text leaves the sort as it is, though the other headers
			// are still reset below.
			if (owner.priceSortText.getText().toString().equals("最新⋮")) {
				owner.priceSortText.setText("最新↑");
				owner.sortAndRefresh(0, true);
			} else if (owner.priceSortText.getText().toString().equals("最新↑")) {
				owner.sortAndRefresh(0, false);
				owner.priceSortText.setText("最新↓");
			} else if (owner.priceSortText.getText().toString().equals("最新↓")) {
				// back to the unsorted list
				owner.priceSortText.setText("最新⋮");
				owner.sortType = -1;
				owner.itemList = owner.allItems;
				owner.refreshList();
			}
			owner.changeSortText.setText("涨跌");
			owner.percentSortText.setText("涨幅⋮");
			break;

		case R.id.jx_zhangfu:
			if (owner.percentSortText.getText().toString().contains("涨幅")) {
				if (owner.percentSortText.getText().toString().equals("涨幅⋮")) {
					owner.percentSortText.setText("涨幅↑");
					owner.sortAndRefresh(1, true);// 升序
				} else if (owner.percentSortText.getText().toString().equals("涨幅↑")) {
					owner.percentSortText.setText("涨幅↓");
					owner.sortAndRefresh(1, false);// 降序
				} else if (owner.percentSortText.getText().toString().equals("涨幅↓")) {
					// back to the unsorted list
					owner.percentSortText.setText("涨幅⋮");
					owner.itemList = owner.allItems;
					owner.sortType = -1;
					owner.refreshList();
				}
			}

			owner.priceSortText.setText("最新⋮");

			break;
		}
	}

}
