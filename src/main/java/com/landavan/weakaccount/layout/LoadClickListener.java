/*
 * On click, asks the owner layout's eventListener to switch to view 1; when no listener is set,
 * the click does nothing.
 */
package com.landavan.weakaccount.layout;

import android.view.View;

class LoadClickListener implements View.OnClickListener {
    final WeakAccountMineLayout owner;

    LoadClickListener(WeakAccountMineLayout weakAccountMineLayout){
        owner=weakAccountMineLayout;
    }

    @Override
    public void onClick(View v) {
        if (owner.eventListener != null) {
            owner.eventListener.switchView(1);
        }
    }
}
