/*
 * After each edit, measures the text with QuoteUtils.getDisplayWidth. Above 16 it shows the
 * warning and marks the profile layout's nickname invalid; otherwise it hides the warning and
 * marks it valid.
 */
package com.landavan.android.simple.layout.teleconference;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.TextView;

import com.landavan.android.simple.app.QuoteUtils;

class NicknameTextWatcher implements TextWatcher
{
    @Override
    public void onTextChanged(CharSequence charSequence, int start,int before, int count)
    {
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int start,int count, int after)
    {
    }

    @Override
    public void afterTextChanged(Editable editable)
    {
        // A width of exactly 16 still passes; only 17 or more fails.
        if(QuoteUtils.getDisplayWidth(editable.toString()) >16)
        {
        	owner.owner.nicknameValid = false;
            counterView.setVisibility(View.VISIBLE);
        }
        else
        {
        	owner.owner.nicknameValid = true;
            // 4 is View.INVISIBLE, so the hidden warning still keeps its space.
            counterView.setVisibility(4);
        }
    }

    NicknameTextWatcher(NicknameEditClickListener editListener, TextView textView)
    {
        owner = editListener;
        counterView=textView;
    }

    final NicknameEditClickListener owner;
    private final TextView counterView;
}
