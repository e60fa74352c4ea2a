/*
 * Watches a tztEditText on a ContractPage. On each text change, once the text is at least six
 * characters long, it passes the full current text to page.applyViewState with mode 1. Shorter
 * text is ignored, and the before and after callbacks do nothing.
 */
package com.landavan.android.simple.config.collateraltransfer;

import android.text.Editable;
import android.text.TextWatcher;

import com.landavan.android.simple.base.tztEditText;

class ContractTextWatcher implements TextWatcher {
    final ContractPage page;
    private final tztEditText editText;

    ContractTextWatcher(ContractPage contractPage, tztEditText editText) {
        page = contractPage;
        this.editText = editText;
    }

    @Override
    public void afterTextChanged(Editable arg0) {
    }

    @Override
    public void beforeTextChanged(CharSequence arg0, int arg1, int arg2,
            int arg3) {
    }

    @Override
    public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
        String text = editText.getText().toString();
        // Unlike RepayTextWatcher, this fires on every change at or beyond six characters, so
        // typing a seventh character calls applyViewState again.
        if (text != null && text.length() >= 6) {
            page.applyViewState(editText, 1, text);
        }
    }

}
