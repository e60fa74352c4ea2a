/*
 * On click, copies the whole text of a text view into the TradeOrderPanel price field and then
 * calls onEditFocus for that field.
 */
package com.landavan.android.simple.layout;

import android.view.View;
import android.widget.TextView;

import com.landavan.android.simple.app.QuoteUtils;

class PriceTextClickListener implements View.OnClickListener {
    final TradeOrderPanel panel;
    private final TextView priceView;

    PriceTextClickListener(TradeOrderPanel tradeOrderPanel, TextView textview) {
        this.panel = tradeOrderPanel;
        this.priceView = textview;
    }

    @Override
    public void onClick(View v) {
        String s = priceView.getText().toString();
        // The text is used without trimming at a space; empty text, text containing a dash, or a
        // missing or disabled field leave the price unchanged.
        if (panel.priceEdit != null && !QuoteUtils.isEmptyString(s) && s.indexOf("-") < 0
                && panel.priceEdit.isEnabled()) {
            panel.priceEdit.setText(s);
            panel.onEditFocus(panel.priceEdit, false);
        }
    }
}
