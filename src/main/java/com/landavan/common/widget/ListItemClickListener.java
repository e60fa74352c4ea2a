package com.landavan.common.widget;

import android.app.Dialog;
import android.content.DialogInterface;

class ListItemClickListener implements DialogInterface.OnClickListener {
    
    private final ListDialogCallback callback;
    
    ListItemClickListener(ListDialogCallback callback) {
        this.callback = callback;
    }

    /**
     * Reports the tapped index. A dialog built with setItems closes itself after an item is
     * chosen; its dismiss listener is taken off first, so a pick does not also report onDismiss.
     */
    public void onClick(DialogInterface dialog, int which) {
        ((Dialog) dialog).setOnDismissListener(null);
        callback.onItemSelected(which);
    }
}
