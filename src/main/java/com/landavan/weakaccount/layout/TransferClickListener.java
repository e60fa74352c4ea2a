/*
 * Click handler that sends one fixed action link, unrelated to any account entry, to the layout's
 * sendEvent with an empty first argument, the same path AccountClickListener uses.
 */
package com.landavan.weakaccount.layout;

import android.view.View;

class TransferClickListener implements android.view.View.OnClickListener{
    final WeakAccountMineLayout weakAccountMineLayout;
    TransferClickListener(WeakAccountMineLayout layout){
        this.weakAccountMineLayout = layout;
    }
    @Override
    public void onClick(View view) {
        String url = "http://action:10061/?fullscreen=1&&type=5&&secondurl=http://action:10320/?kfparam=2%7C0&&url=/zlcftajax/yzzz/zjzr/transferFromBank.htm";
        WeakAccountMineLayout layout = this.weakAccountMineLayout;
        layout.sendEvent("", url);
    }
}
