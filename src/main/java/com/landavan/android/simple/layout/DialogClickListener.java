package com.landavan.android.simple.layout;

import android.view.View;
import android.widget.TextView;

import com.landavan.android.simple.app.QuoteUtils;

/**
 * Copies a tapped amount (the available quantity) into the margin order's quantity field; the
 * fraction is dropped.
 */
class DialogClickListener implements View.OnClickListener {
	final TradeFundBase owner;

	DialogClickListener(TradeFundBase owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		String value = ((TextView) v).getText().toString().trim();
		if (value.indexOf(".") > 0)
			value = value.substring(0, value.indexOf("."));
		if (QuoteUtils.isPositiveInteger(value, true) && owner.quantityEdit != null) {
			owner.quantityEdit.setText(value);
			owner.quantityEdit.setSelection(value.length());
		}
	}
}
