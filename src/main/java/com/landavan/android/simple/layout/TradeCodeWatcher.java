/*
 * Watches a code field on a TradeFragment owner. When the text reaches six characters and differs
 * from owner.lastCode, it records the text there. It then either shows a dialog for a disallowed
 * code on option-code pages or hides the keyboard.
 */
package com.landavan.android.simple.layout;

import android.text.Editable;
import android.text.TextWatcher;

import com.landavan.android.simple.app.QuoteUtils;
import com.landavan.android.simple.base.tztEditText;

class TradeCodeWatcher
    implements TextWatcher
{
    final TradeFragment owner;
    private final tztEditText editText;
    
    TradeCodeWatcher( TradeFragment tradefragment1, tztEditText tztedittext )
    {
        owner = tradefragment1;
        editText = tztedittext;
    }

    @Override
    public void afterTextChanged(Editable editable)
    {
    }

    @Override
    public void beforeTextChanged(CharSequence charsequence, int i, int j, int k)
    {
    }

    @Override
    public void onTextChanged(CharSequence charsequence, int i, int j, int k)
    {
        tztEditText tztedittext = editText;
        // Acts only while the watched field is the owner's current codeEditText.
        if(tztedittext == owner.codeEditText)
        {
            String s = tztedittext.getText().toString();
            if(s.length() >= 6 && !s.equals(owner.lastCode))
            {
                // lastCode is set before validation, so retyping the same rejected code does not
                // show the dialog again.
                owner.lastCode = s;
                if(QuoteUtils.isOptionCode(owner.state.pageId) && !QuoteUtils.isCodeAllowed(editText.getText().toString(), false))
                {
                    owner.showDialog2(941, "\u63D0\u793A\u4FE1\u606F", "\u8BF7\u8F93\u5165\u6B63\u786E\u7684\u7D2B\u91D1\u7406\u8D22\u4EA7\u54C1\u4EE3\u7801!", 1);
                } else
                {
                    owner.globals.hideKeyboard();
                }
            }
        }
    }
}
