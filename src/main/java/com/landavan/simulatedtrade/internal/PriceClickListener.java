/*
 * Copies a tapped price label into the trade view's price field and then runs the same follow-up
 * that handler case 564 uses.
 */
package com.landavan.simulatedtrade.internal;

import android.view.View;
import android.widget.TextView;

import com.landavan.android.simple.app.QuoteUtils;

class PriceClickListener implements android.view.View.OnClickListener {

	final JyBuyOrSellView tradeView;
	private final TextView priceText;

	PriceClickListener(JyBuyOrSellView view, TextView textview) {
		tradeView = view;
		priceText = textview;
	}

	@Override
	public void onClick(View v) {
		String s = priceText.getText().toString();
		// Keeps only the text before the first space, so "12.30 +1.2%" becomes "12.30". A space at
		// index 0 is not cut, because the test requires a position above 0.
		if (s.indexOf(" ") > 0) {
			s = s.substring(0, s.indexOf(" "));
		}
		// Nothing is copied when the field is missing or disabled, when the text is empty, or when
		// it contains a minus sign, such as "--".
		if (tradeView.priceEdit != null && !QuoteUtils.isEmptyString(s) && s.indexOf("-") < 0
				&& tradeView.priceEdit.isEnabled()) {
			tradeView.setEditTextWithFlag(tradeView.priceEdit, s, "SetPriceByTextViewClick");
			tradeView.onEditFocusChanged(tradeView.priceEdit, false);
		}
	}
}
