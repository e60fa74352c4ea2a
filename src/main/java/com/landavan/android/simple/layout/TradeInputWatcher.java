/*
 * One TextWatcher type serves the stock code, count and price fields, each instance reacting
 * according to the field it was built with. A stock code change requests data when the code
 * reaches exactly maxInputLength and differs from stockCode, and then refreshes the price page and
 * resets the order book widget. Count and price changes recompute the total money, and a non-empty
 * price also goes to onStockChanged. Changes on pages 16010 and 16011 are ignored; apart from the
 * swallowed first change, every path past that check ends with updateClearIcon().
 */
package com.landavan.android.simple.layout;

import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;

import com.landavan.android.simple.app.QuoteUtils;
import com.landavan.android.simple.base.tztEditText;
import com.landavan.android.simple.tool.Logger;

class TradeInputWatcher implements TextWatcher {
    final TradeOrderView panel;
    private final tztEditText entryEdit;

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count,
                                  int after) {
    }


    TradeInputWatcher(TradeOrderView tradeOrderView, tztEditText tztedittext) {
        this.panel = tradeOrderView;
        this.entryEdit = tztedittext;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        switch (panel.state.pageId) {
            case 16010:
                case 16011:
                return;
        }
        if (entryEdit == panel.stockCodeEdit) {
            // The first change after initialState is cleared is swallowed and only re-arms the
            // flag.
            if (!panel.initialState) {
                panel.initialState = true;
                return;
            }
            String code = entryEdit.getText().toString().trim();
            if (!QuoteUtils.isAlphaNumeric(code)) {
                panel.updateClearIcon();
                return;
            }
            Logger.log("SetTextChanged", (new StringBuilder(String.valueOf("STOCK.str=")))
                    .append(code).append(";m_sStockCode=").append(panel.stockCode).toString());
            // Only an exact length match fires: with maxInputLength 6 a sixth character sends the
            // request, while a seventh character triggers neither this nor onEnd(). Retyping the
            // current code also does nothing here.
            if (code.length() == panel.maxInputLength && !code.equals(panel.stockCode) && entryEdit.hashCode() == panel.stockCodeEdit.hashCode()) {
                panel.stockCode = code;
                panel.isReq = false;
                // Moves focus from the code field to countDisplayLabel.
                panel.countDisplayLabel.setFocusable(true);
                panel.countDisplayLabel.setFocusableInTouchMode(true);
                panel.countDisplayLabel.requestFocus();
                // Once a full code is accepted the field's limit becomes 100 characters, and this
                // replaces any filters set before.
                panel.stockCodeEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(100)});
                panel.requestData(false);
                panel.globals.hideKeyboard();
                panel.startRefreshTimer();
                // The callback gets the new code only after the request and refresh timer have
                // been started.
                if (panel.stockCodeCallback != null) {
                    panel.stockCodeCallback.setStockCode(panel.stockCode);
                }
            } else if (code.length() < panel.maxInputLength) {
                panel.onEnd();
            }
            // These run after every alphanumeric code change, whether or not the code is complete.
            if (panel.priceEditPage != null) {
                panel.priceEditPage.refresh2();
            }
            if (panel.levelTwoWidget != null) {
                panel.levelTwoWidget.resetStock();
            }
        } else if (entryEdit == panel.countEdit) {
            panel.countTotalMoney();
        } else if (entryEdit == panel.priceEdit) {
            panel.countTotalMoney();
            String price = entryEdit.getText().toString().trim();
            // Empty price text still updates the total but skips onStockChanged.
            if (!QuoteUtils.isEmptyString(price)) {
                panel.onStockChanged(price);
            }
        }

        panel.updateClearIcon();
        return;
    }

    @Override
    public void afterTextChanged(Editable s) {

    }
}
