/*
 * Watches an edit field on ZjhkPage. When the text is exactly six characters, it calls
 * setFieldValue mode 1 on the field; for any other non-empty length, it calls page.refreshFields.
 * Empty text does nothing.
 */
package com.landavan.android.simple.config.collateraltransfer;

import android.text.Editable;
import android.text.TextWatcher;

import com.landavan.android.simple.base.tztEditText;

class ZjhkTextWatcher implements TextWatcher {
    final ZjhkPage page;

    private final tztEditText editText;

    ZjhkTextWatcher(ZjhkPage zjhkPage, tztEditText editText) {
        page = zjhkPage;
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
            // Example: "12345" refreshes the fields, "123456" sends mode 1, and "1234567"
            // refreshes again.
            if (text != null && text.length() == 6) {
                page.setFieldValue(editText, 1, "");
            } else if (text.length() > 0) {
                page.refreshFields();
            }
        }
    }
}
