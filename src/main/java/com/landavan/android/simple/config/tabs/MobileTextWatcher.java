/*
 * Keeps the mobile-number row and the login button in step with typing. Each change resets the
 * mobile row's icon and colour and hides the shared error tip, then enables the login button only
 * while both the mobile and code fields hold text, the same rule CodeTextWatcher applies.
 */
package com.landavan.android.simple.config.tabs;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;

import com.landavan.R;
import com.landavan.android.simple.tool.Logger;

class MobileTextWatcher implements TextWatcher {
    final WeakLoginLayout owner;

    MobileTextWatcher(WeakLoginLayout owner) {
        this.owner = owner;
    }


    @Override
    public void afterTextChanged(Editable s) {

    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Hiding the tip here clears an error left by a failed number check as soon as the user
        // edits.
        owner.mobileErrorLayout.setVisibility(View.INVISIBLE);
        owner.mobileIcon.setImageResource(R.drawable.weak_ft_mobile);
        owner.mobileInput.setTextColor(0xff555555);
        // The listener is attached here because onShow leaves the button unclickable and gives it
        // no listener until both fields are filled.
        if (!TextUtils.isEmpty(owner.mobileInput.getText()) && !TextUtils.isEmpty(owner.codeInput.getText())) {
            Logger.debug(WeakLoginLayout.TAG, "is not Empty");
            owner.loginButton.setBackgroundResource(R.drawable.rb_login_btn);
            owner.loginButton.setClickable(true);
            owner.loginButton.setOnClickListener(owner.clickListener);

        } else {
            Logger.debug(WeakLoginLayout.TAG, "isEmpty");
            // Emptying either field turns the button back to the disabled look and makes it
            // unclickable; the listener stays attached.
            owner.loginButton.setBackgroundResource(R.drawable.rb_unlogin_btn);
            owner.loginButton.setClickable(false);
        }
    }
}
