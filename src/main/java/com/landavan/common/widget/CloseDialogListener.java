/*
 * Close button of the common dialog: dismisses the last dialog CommonDialog showed, without
 * reporting onConfirm or onCancel.
 */
package com.landavan.common.widget;

import android.view.View;

class CloseDialogListener implements View.OnClickListener {
    

    CloseDialogListener() {
    }
    
    @Override
    public void onClick(View v) {
        if (CommonDialog.currentDialog != null) {
            CommonDialog.currentDialog.dismiss();
        }
    }

}
