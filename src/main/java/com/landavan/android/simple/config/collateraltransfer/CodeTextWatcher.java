/*
 * Watches one code input field and, each time its text changes to exactly six characters, asks the
 * owning page through updateField with action 1 to query accounts for that code; the other two
 * callbacks do nothing.
 */
package com.landavan.android.simple.config.collateraltransfer;

import android.text.Editable;
import android.text.TextWatcher;

import com.landavan.android.simple.base.tztEditText;

/** TextWatcher for code input fields on split/merge pages. */
class CodeTextWatcher implements TextWatcher {
    final FundSplitMerge owner;
    private final tztEditText codeField;

    CodeTextWatcher(FundSplitMerge owner, tztEditText codeField) {
        this.owner = owner;
        this.codeField = codeField;
    }

    @Override
    public void afterTextChanged(Editable editable) {
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
        if (codeField == null) return;
        String code = codeField.getText().toString();
        // Any other length is ignored. Typing the sixth digit of a code fires the query, and so
        // does deleting back down to six.
        if (code == null || code.length() != 6) return;
        // Trigger account list query when code is entered
        owner.updateField(codeField, 1, "");
    }
}
