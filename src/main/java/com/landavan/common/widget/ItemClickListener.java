/*
 * Reports the tapped row of the account dialog, then dismisses it; the position is the index in
 * the list passed to showAccountDialog, since the adapter maps positions directly.
 */
package com.landavan.common.widget;

import android.app.Dialog;
import android.view.View;
import android.widget.AdapterView;

class ItemClickListener implements AdapterView.OnItemClickListener {

    private final AccountDialogCallback callback;
    
    private final Dialog dialog;
    
    ItemClickListener(AccountDialogCallback callback, Dialog dialog) {
        this.callback = callback;
        this.dialog = dialog;
    }
    
    public void onItemClick(AdapterView parent, View v, int position,
            long id) {
        callback.onItemSelected(position);
        dialog.dismiss();
    }

}
