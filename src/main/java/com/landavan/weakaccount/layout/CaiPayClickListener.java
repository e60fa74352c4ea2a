/*
 * Click handler for the owner layout's mianCaiView: it opens the layout's guessLink through
 * sendEvent, which it reaches via the handler's owner.
 */
package com.landavan.weakaccount.layout;

import android.view.View;

class CaiPayClickListener implements View.OnClickListener {
    final  UiUpdateHandler owner;

    CaiPayClickListener(UiUpdateHandler weakAccountHandler){
        this.owner=weakAccountHandler;

    }

    @Override
    public void onClick(View v) {
        owner.owner.sendEvent("", owner.owner.guessLink);

    }
}
