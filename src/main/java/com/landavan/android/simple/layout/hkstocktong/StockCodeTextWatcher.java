/*
 * Watches a code input of the order panel and starts loading a stock once a full-length
 * alphanumeric code that differs from the current one is typed. Loading stores the code, moves
 * focus to the quantity field, issues a page-specific link request and a data request, hides the
 * keyboard and starts the refresh timer. Dropping to one character below full length clears the
 * code details instead. Apart from the early returns, each change ends with refresh2 on the panel.
 */
package com.landavan.android.simple.layout.hkstocktong;

import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;

import com.landavan.android.simple.app.LinkRequest;
import com.landavan.android.simple.app.QuoteUtils;
import com.landavan.android.simple.base.tztEditText;
import com.landavan.android.simple.tool.Logger;

class StockCodeTextWatcher implements TextWatcher {

    final HkBuyOrSellPanel owner;
	/**
	 * The field this watcher was registered on, compared with the panel's current code field to
	 * decide whether a change is a code entry.
	 */
	private final tztEditText stockCodeEdit;

    StockCodeTextWatcher(final HkBuyOrSellPanel hkbuyorsellpanel,
                         final tztEditText stockcodeedittext) {
        super();
        owner = hkbuyorsellpanel;
        stockCodeEdit = stockcodeedittext;
    }

    @Override
    public void afterTextChanged(Editable editable) {
    }

    @Override
    public void beforeTextChanged(CharSequence charsequence, int i, int j,
                                  int k) {
    }

    @Override
    public void onTextChanged(CharSequence charsequence, int i, int j, int k) {
        Logger.log("SetTextChanged", (new StringBuilder(
                "is stockcodeEditText "))
                .append(stockCodeEdit.hashCode() == owner.stockCodeEdit
                        .hashCode()).toString());
        // Fields are compared by hashCode. Only owner.stockCodeEdit is acted on; for other fields
        // only updateControls runs.
        if (stockCodeEdit.hashCode() == owner.stockCodeEdit.hashCode()) {
            // the first change is only recorded, not handled
            if (!owner.defaultFlag) {
                owner.defaultFlag = true;
                return;
            }
            String str = stockCodeEdit.getText().toString().trim();
            // Text that QuoteUtils.isAlphaNumeric rejects returns here, so refresh2 is skipped
            // too.
            if (QuoteUtils.isAlphaNumeric(str) == false) {
                return;
            }
            Logger.log("SetTextChanged", "STOCK.str=" + str + ";m_sStockCode=" + owner.stockCode);
            // Example with maxCodeLength 5: the fifth character of a new code starts the load, the
            // same code retyped does nothing here, and a 4-character text runs clearCodeInfo.
            if (str.length() == owner.maxCodeLength
                    && !str.equals(owner.stockCode)
                    && stockCodeEdit.hashCode() == owner.stockCodeEdit
                    .hashCode()) {
                owner.stockCode = str;
                owner.inQuery = false;
                owner.pendingPriceEcho = false;
                Logger.log("checkreqed",
                        "str.length() == m_nStockReqLength");
                owner.quantityEdit.setFocusable(true);
                owner.quantityEdit.setFocusableInTouchMode(true);
                owner.quantityEdit.requestFocus();
                // Replaces any existing input filters on the code field with a single
                // 100-character length limit.
                owner.stockCodeEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(100)});
                Logger.log("setCountTextView",
                        "================================");
                LinkRequest linkrequest = null;
                // Only page ids 16010 and 16011 get a link request (5100 and 5101 respectively);
                // every other page goes straight to requestData.
                switch (owner.state.pageId) {
                    default:
                        break;

                    case 16010:
                        linkrequest = new LinkRequest(5100, 1, owner);
                        break;

                    case 16011:
                        linkrequest = new LinkRequest(5101, 1, owner);
                        break;
                }
                if (linkrequest != null) {
                    linkrequest.quiet = false;
                    linkrequest.start();
                }
                owner.requestData(false);
                owner.globals.hideKeyboard();
                owner.startRefreshTimer();
            } else if (str.length() == owner.maxCodeLength - 1) {
                owner.clearCodeInfo();
            }
        }
        owner.refresh2();
    }
}
