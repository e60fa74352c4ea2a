/*
 * Negative-button handler for the exit dialog; it does nothing, so pressing it just lets the
 * dialog close.
 */
package com.landavan.android.simple.config.tabs;

import android.content.DialogInterface;

class CancelExitListener implements DialogInterface.OnClickListener {

    ExitVideoClickListener eListener;
    
    CancelExitListener( ExitVideoClickListener e ){
        eListener = e;
    }
    
    public void onClick(DialogInterface dialog, int which) {
    }
}
