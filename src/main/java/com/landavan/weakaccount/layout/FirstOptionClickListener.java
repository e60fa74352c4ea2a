package com.landavan.weakaccount.layout;

import android.view.View;

/**
 * Opens the first option link, but only when StringUtil.isNotBlank returns true for it.
 */
class FirstOptionClickListener implements View.OnClickListener {
    final  WeakAccountMineLayout owner;
    FirstOptionClickListener(WeakAccountMineLayout weakAccountMineLayout){
        this.owner=weakAccountMineLayout;
    }
    @Override
    public void onClick(View v) {


        // The event is skipped whenever this call returns false.
        if (im.yixin.sdk.util.StringUtil.isNotBlank(owner.accountData.getPlainAccountClickUrl())) {
            owner.sendEvent("", owner.accountData.getPlainAccountClickUrl());
        }
    }
}
