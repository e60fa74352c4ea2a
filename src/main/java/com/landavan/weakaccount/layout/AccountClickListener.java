/*
 * Click handler for one account entry that forwards the entry's link to the owning
 * WeakAccountMineLayout's sendEvent.
 */
package com.landavan.weakaccount.layout;

import android.view.View;

import com.landavan.rtdl.mime.model.AccountEntry;

class AccountClickListener implements android.view.View.OnClickListener{
    final WeakAccountMineLayout weakAccountMineLayout;
    private final AccountEntry annitem;
    AccountClickListener(WeakAccountMineLayout layout,AccountEntry item){
        this.weakAccountMineLayout = layout;
        this.annitem = item;
    }
    @Override
    public void onClick(View view) {
        // A link the blank check rejects ends the click here, so no event with an empty target is
        // sent.
        if(!im.yixin.sdk.util.StringUtil.isNotBlank(this.annitem.getLink())){
            return;
        }else{
            WeakAccountMineLayout layout = this.weakAccountMineLayout;
            layout.sendEvent("", this.annitem.getLink());
        }
    }
}
