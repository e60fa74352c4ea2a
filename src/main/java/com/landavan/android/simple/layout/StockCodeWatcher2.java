/*
 * Watches a stock code field on TradeActivity. Each edit copies the text into owner.searchText.
 * Once the text reaches six characters, it either shows a dialog for a disallowed code on
 * option-code pages, or hides the keyboard and hands the field to owner.onInput. It then calls
 * refresh2.
 */
package com.landavan.android.simple.layout;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

import com.landavan.android.simple.app.QuoteUtils;

class StockCodeWatcher2
    implements TextWatcher
{
    final TradeActivity owner;
    private final EditText editText;
    
    StockCodeWatcher2( TradeActivity tradeactivity1, EditText edittext )
    {
        owner = tradeactivity1;
        editText = edittext;
    }

    @Override
    public void onTextChanged(CharSequence charsequence, int i, int j, int k)
    {
        owner.searchText = editText.getText().toString();
        if(owner.searchText.length() >= 6)
        {
            if(QuoteUtils.isOptionCode(owner.state.pageId) && !QuoteUtils.isCodeAllowed(editText.getText().toString(), false))
            {
                owner.showDialog2(941, "\u63D0\u793A\u4FE1\u606F", "\u8BF7\u8F93\u5165\u6B63\u786E\u7684\u7D2B\u91D1\u4EA7\u54C1\u4EE3\u7801!", 1);
                // Returning here skips refresh2, so a rejected code leaves the screen unrefreshed.
                return;
            } else
            {
                owner.globals.hideKeyboard();
                owner.onInput(editText, 1, "");
            }
        }

        owner.refresh2();
    }

    @Override
    public void beforeTextChanged(CharSequence charsequence, int i, int j, int k)
    {
    }

    @Override
    public void afterTextChanged(Editable editable)
    {
    }
}
