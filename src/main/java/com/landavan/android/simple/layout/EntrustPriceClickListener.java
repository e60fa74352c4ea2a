/*
 * Copies the price shown in a text view into the panel's price field when the view is clicked,
 * then calls onEditFocus for that field.
 */
package com.landavan.android.simple.layout;

import android.view.View;
import android.widget.TextView;

import com.landavan.android.simple.app.QuoteUtils;

class EntrustPriceClickListener implements View.OnClickListener {
    final TradeOrderView panel;
    private final TextView priceView;

    EntrustPriceClickListener(TradeOrderView tradeOrderView, TextView textview) {
        this.panel = tradeOrderView;
        this.priceView = textview;
    }

    @Override
    public void onClick(View v) {
        String s = priceView.getText().toString();
        // Only the text before the first space is kept, so "10.52 +1%" becomes "10.52"; a space at
        // index 0 leaves the text whole.
        if (s.indexOf(" ") > 0) {
            s = s.substring(0, s.indexOf(" "));
        }
        // Empty text, text containing a dash, and a missing or disabled price field all leave the
        // price unchanged.
        if (panel.priceEdit != null && !QuoteUtils.isEmptyString(s) && s.indexOf("-") < 0
                && panel.priceEdit.isEnabled()) {
            panel.setPriceEditWidgetText(s, "SetPriceByTextViewClick");
            panel.onEditFocus(panel.priceEdit, false);
        }
    }
}
