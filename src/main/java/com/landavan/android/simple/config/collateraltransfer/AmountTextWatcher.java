/*
 * Watches one tztEditText and, each time its text changes, tells the owning FundCompareView to
 * call setFieldValue on that same field with kind 1 and an empty string once the field holds
 * exactly six characters; the before and after callbacks do nothing.
 */
package com.landavan.android.simple.config.collateraltransfer;

import android.text.Editable;
import android.text.TextWatcher;

import com.landavan.android.simple.base.tztEditText;

class AmountTextWatcher implements TextWatcher {

    final FundCompareView owner;
    private final tztEditText editText;

    //用editText来观察
    AmountTextWatcher(FundCompareView _owner, tztEditText _e) {
        owner = _owner;
        editText = _e;
    }

    /*(non-Javadoc)
     * @see android.text.TextWatcher#afterTextChanged(android.text.Editable)*/
    @Override
    public void afterTextChanged(Editable editable) {
    }

    /*(non-Javadoc)
     * @see android.text.TextWatcher#beforeTextChanged(java.lang.CharSequence, int, int, int)*/
    @Override
    public void beforeTextChanged(CharSequence charsequence, int i, int j, int k) {
    }

    /*(non-Javadoc)
     * @see android.text.TextWatcher#onTextChanged(java.lang.CharSequence, int, int, int)
     * 输入满6位时处理*/
    @Override
    public void onTextChanged(CharSequence charsequence, int i, int j, int k) {
        if (this.editText != null) {
            String s = this.editText.getText().toString();
            // This reads the field's own current text, not the changed sequence passed in. It
            // fires only at exactly six characters, so typing a seventh or deleting back to five
            // does nothing.
            if (s != null && s.length() == 6) {
                owner.setFieldValue(this.editText, 1, "");
            }
        }
    }
}
