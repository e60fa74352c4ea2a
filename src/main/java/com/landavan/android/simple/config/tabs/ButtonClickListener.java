/*
 * Routes every click on its attached view to the WarningListPage's onBack, ignoring which view was
 * clicked.
 */
package com.landavan.android.simple.config.tabs;

import android.view.View;

class ButtonClickListener implements android.view.View.OnClickListener {

    final WarningListPage controller;
    
    ButtonClickListener( WarningListPage controller){
        this.controller = controller;
    }
    
    public void onClick(View btn) {
        controller.onBack();
    }

}
