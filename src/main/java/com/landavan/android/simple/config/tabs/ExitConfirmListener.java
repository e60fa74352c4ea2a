/*
 * Confirm handler for the exit dialog: flags the result with ExitVideo and finishes the video
 * activity.
 */
package com.landavan.android.simple.config.tabs;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;

class ExitConfirmListener implements DialogInterface.OnClickListener {

    ExitVideoClickListener listener;
    ExitConfirmListener( ExitVideoClickListener l ){
        listener = l;
    }
    
    public void onClick(DialogInterface dialog, int which) {
        // Reuses the launching intent as the result, so the caller gets back its own extras plus
        // the string flag "true".
        Intent intent = listener.activity.getIntent();
        Bundle b=new Bundle();
        b.putString( "ExitVideo",  "true" );
        intent.putExtras( b );
        listener.activity.setResult( Activity.RESULT_OK, intent );
        listener.activity.finish();
    }
}
