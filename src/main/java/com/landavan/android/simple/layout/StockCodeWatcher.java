/*
 * Watches the TradeOrderPanel stock code field and starts a quote request once the typed code
 * reaches maxCodeLength. Changes on pages 16010 and 16011 are ignored, and a code that is not
 * alphanumeric stops handling without refresh2(). A code of at least maxCodeLength is stored,
 * inQuery is cleared, data is requested, the keyboard hidden and the refresh timer started; a
 * shorter code calls onEnd().
 */
package com.landavan.android.simple.layout;

import android.text.Editable;
import android.text.TextWatcher;

import com.landavan.android.simple.app.QuoteUtils;
import com.landavan.android.simple.base.tztEditText;
import com.landavan.android.simple.tool.Logger;

class StockCodeWatcher implements TextWatcher {
    final TradeOrderPanel panel;
    private final tztEditText stockCodeEdit;

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count,
                                  int after) {
    }

    StockCodeWatcher(TradeOrderPanel tradeOrderPanel, tztEditText tztedittext) {
        this.panel = tradeOrderPanel;
        this.stockCodeEdit = tztedittext;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        switch (panel.state.pageId) {
            case 16010:
                case 16011:
                return;
        }
        if (stockCodeEdit == panel.stockCodeEdit) {
            String code = stockCodeEdit.getText().toString().trim();
            if (QuoteUtils.isAlphaNumeric(code)) {
                Logger.log("SetTextChanged", (new StringBuilder(String.valueOf("STOCK.str=")))
                        .append(code).append(";m_sStockCode=").append(panel.stockCode).toString());
                // Reaching or passing the limit fires the request, so with maxCodeLength 6 both
                // the sixth and a seventh character trigger it.
                if (code.length() >= panel.maxCodeLength
                        && stockCodeEdit.hashCode() == panel.stockCodeEdit.hashCode()) {
                    panel.stockCode = code;
                    panel.inQuery = false;
                    panel.requestData(false);
                    panel.globals.hideKeyboard();
                    panel.startRefreshTimer();
                } else if (code.length() < panel.maxCodeLength) {
                    panel.onEnd();
                }
            } else {
                return;
            }
        }
        // Also reached when the watched field is not the panel's stock code field, which skips all
        // the code checks above.
        panel.refresh2();
        return;
    }

    @Override
    public void afterTextChanged(Editable s) {

    }
}
