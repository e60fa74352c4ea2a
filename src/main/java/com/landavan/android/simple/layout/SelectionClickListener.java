package com.landavan.android.simple.layout;

import android.view.View;
import android.widget.TextView;

import com.landavan.android.simple.app.QuoteUtils;

/**
 * Copies a tapped price (the latest price) into the margin order's price field.
 */
class SelectionClickListener implements View.OnClickListener {
	final TradeFundBase owner;
	private final TextView target;

	SelectionClickListener(TradeFundBase owner, TextView target) {
		this.owner = owner;
		this.target = target;
	}

	@Override
	public void onClick(View v) {
		String price = target.getText().toString().trim();
		// Only a price above zero is taken, and only while the price field is editable.
		if (QuoteUtils.parseFloatOrDefault(price) > 0f && owner.priceEdit != null && owner.priceEdit.isEnabled()) {
			owner.priceEdit.setText(price);
			owner.onEditFocus(owner.priceEdit, false);
		}
	}
}
