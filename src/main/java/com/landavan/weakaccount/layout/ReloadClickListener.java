/*
 * On click, asks the owner layout's eventListener to switch to view 1, the same action as
 * LoadClickListener; nothing happens when no listener is set.
 */
package com.landavan.weakaccount.layout;

import android.view.View;

class ReloadClickListener implements  View.OnClickListener{
    final  WeakAccountMineLayout owner;
    ReloadClickListener(WeakAccountMineLayout weakAccountMineLayout){
        owner=weakAccountMineLayout;

    }

    @Override
    public void onClick(View v) {
        if (owner.eventListener != null) {
            owner.eventListener.switchView(1);
        }
    }
}
