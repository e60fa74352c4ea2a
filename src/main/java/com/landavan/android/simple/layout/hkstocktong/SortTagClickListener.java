/*
 * Handles taps on three header labels identified by their view tags. Each tap flips the shared
 * scrollOffset direction, puts an arrow on the tapped label, rebuilds the other two labels through
 * buildHeaderTitle and stores a sort key in the shared state.
 */
package com.landavan.android.simple.layout.hkstocktong;

import android.view.View;

class SortTagClickListener implements View.OnClickListener {

    final UserStockListView owner;

    SortTagClickListener(UserStockListView userstocklistview) {
        super();
        owner = userstocklistview;
    }

	@Override
	public void onClick(View view) {
		if (view.getTag() == null) {
			return;
		}
		// toggles between ascending (0) and descending (1)
		owner.state.scrollOffset = (owner.state.scrollOffset + 1) % 2;
		// The direction is shared by all columns and is not reset on a column change: from 0, a
		// tap on name gives 1 (down arrow), then a tap on price gives 0 (up arrow).
		String s = view.getTag().toString();
		// Sort keys are 7 for tagname, 8 for tagnewprice and 0 for tagprice; an unknown tag still
		// flips the direction but changes no label or key.
		if (s.equals("tagname")) {
			owner.nameLabel.setText((new StringBuilder(String.valueOf(owner.nameHeader)))
					.append((owner.state.scrollOffset == 0) ? "↑" : "↓").toString());
			owner.priceLabel.setText(owner.buildHeaderTitle(owner.priceHeader));
			owner.changeLabel.setText(owner.buildHeaderTitle(owner.rangeHeader));
			owner.state.sortType = 7;
		} else if (s.equals("tagnewprice")) {
			owner.priceLabel.setText((new StringBuilder(String.valueOf(owner.priceHeader)))
					.append((owner.state.scrollOffset == 0) ? "↑" : "↓").toString());
			owner.nameLabel.setText(owner.buildHeaderTitle(owner.nameHeader));
			owner.changeLabel.setText(owner.buildHeaderTitle(owner.rangeHeader));
			owner.state.sortType = 8;
		} else if (s.equals("tagprice")) {
			owner.changeLabel.setText((new StringBuilder(String.valueOf(owner.rangeHeader)))
					.append((owner.state.scrollOffset == 0) ? "↑" : "↓").toString());
			owner.priceLabel.setText(owner.buildHeaderTitle(owner.priceHeader));
			owner.nameLabel.setText(owner.buildHeaderTitle(owner.nameHeader));
			owner.state.sortType = 0;
		}
	}

}
