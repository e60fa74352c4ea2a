package com.landavan.common.widget;

import android.content.DialogInterface;

class ListItemClickListener implements DialogInterface.OnClickListener {
    
    private final ListDialogCallback callback;
    
    ListItemClickListener(ListDialogCallback callback) {
        this.callback = callback;
    }

    /**
     * Reports the tapped index. A dialog built with setItems closes itself after an item is
     * chosen.
     */
    public void onClick(DialogInterface dialog, int which) {
        callback.onItemSelected(which);
    }
}
