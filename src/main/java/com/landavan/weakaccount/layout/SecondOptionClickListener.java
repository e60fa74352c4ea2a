package com.landavan.weakaccount.layout;

import android.view.View;

/**
 * Opens the second option link, but only when StringUtil.isNotBlank returns true for it.
 */
class SecondOptionClickListener implements View.OnClickListener {
    final WeakAccountMineLayout owner;

    SecondOptionClickListener(WeakAccountMineLayout weakAccountMineLayout){
            owner=weakAccountMineLayout;
    }

    @Override
    public void onClick(View v) {

        // The event is skipped whenever this call returns false.
        if (im.yixin.sdk.util.StringUtil.isNotBlank(owner.accountData.getCreditAccountClickUrl())) {
            owner.sendEvent("", owner.accountData.getCreditAccountClickUrl());
        }

    }
}
