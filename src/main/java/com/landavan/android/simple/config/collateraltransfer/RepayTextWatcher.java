/*
 * Watches an edit field on DirectRepayPage. When its text is exactly six characters and differs
 * from page.lastText, it calls setFieldValue with mode 1. That starts the 406 query only if the
 * field carries the pending-amount tag; other lengths do nothing.
 */
package com.landavan.android.simple.config.collateraltransfer;

import android.text.Editable;
import android.text.TextWatcher;

import com.landavan.android.simple.base.tztEditText;

class RepayTextWatcher implements TextWatcher {
    final DirectRepayPage page;

    private final tztEditText editText;

    RepayTextWatcher(DirectRepayPage page, tztEditText editText) {
        this.page = page;
        this.editText = editText;
    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count,
            int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        String text = "";
        if (editText != null) {
            text = editText.getText().toString();
            // Example: typing "12345" does nothing, "123456" starts a query, and adding a seventh
            // character does not.
            if (text != null && text.length() == 6) {
                if (!text.equals(page.lastText)) {
                    page.setFieldValue(editText, 1, "");
                }
            }
        }
    }
}
