/*
 * Watches one of the trade view's edit fields, and onTextChanged tells which one by identity. A
 * stock code of six characters sets off quote loading, while changes in the volume and price
 * fields call adjustPriceStep. Every path, including the early return, ends with updateClearIcon.
 */
package com.landavan.simulatedtrade.internal;

import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.widget.EditText;

import com.landavan.android.simple.app.QuoteUtils;
import com.landavan.android.simple.app.StockItem;
import com.landavan.android.simple.tool.Logger;

class StockCodeTextWatcher implements TextWatcher {

	final JyBuyOrSellView tradeView;
	private final EditText editText;

	StockCodeTextWatcher(JyBuyOrSellView view, EditText edittext) {
		tradeView = view;
		editText = edittext;
	}

	@Override
	public void afterTextChanged(Editable s) {
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		if (editText == tradeView.codeEdit) {
			String s1 = editText.getText().toString().trim();
			// A non-alphanumeric code only refreshes the clear icon; the return comes before the
			// logging, quote and chart resets.
			if (!QuoteUtils.isAlphaNumeric(s1)) {
				tradeView.updateClearIcon();
				return;
			}
			Logger.info("SetTextChanged", (new StringBuilder("STOCK.str=")).append(s1).append(";m_sStockCode=")
					.append(tradeView.stockCode).toString());
			// A new six-character code such as "abc123" is stored, focus moves to the volume area,
			// a quote is requested, the keyboard is hidden and the listener is told. Retyping the
			// current code does not request again.
			if (s1.length() == 6 && !s1.equals(tradeView.stockCode)
					&& editText.hashCode() == tradeView.codeEdit.hashCode()) {
				tradeView.stockCode = s1;
				tradeView.requesting = false;
				tradeView.volumeLayout.setFocusable(true);
				tradeView.volumeLayout.setFocusableInTouchMode(true);
				tradeView.volumeLayout.requestFocus();
				// After a code is accepted, the field's length limit is replaced with 100.
				tradeView.codeEdit.setFilters(new InputFilter[] { new android.text.InputFilter.LengthFilter(100) });
				tradeView.requestQuote(false);
				tradeView.appConfig.hideKeyboard();
				if (tradeView.tradeListener != null) {
					tradeView.tradeListener.setStockCode(tradeView.stockCode);
				}
			} else if (s1.length() < 6) {
				tradeView.clearAll();
			}
			// These resets run for every alphanumeric change to the code field, including one that
			// repeats the current code.
			if (tradeView.chartView != null) {
				tradeView.chartView.reset();
			}
			if (tradeView.tradeSettingView != null) {
				tradeView.tradeSettingView.setStock((StockItem) null, 0);
			}
		} else if (editText == tradeView.volumeEdit) {
			tradeView.adjustPriceStep();
		} else if (editText == tradeView.priceEdit) {
			tradeView.adjustPriceStep();
		}
		tradeView.updateClearIcon();
	}
}
