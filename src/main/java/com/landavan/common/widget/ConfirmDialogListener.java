/*
 * OK button of the common dialog: dismisses the last shown CommonDialog, then reports onConfirm
 * when a callback exists; the dismissal also leads to onDismiss.
 */
package com.landavan.common.widget;

import android.view.View;

class ConfirmDialogListener implements View.OnClickListener {
    
    /**
	 * 按钮回调
	 */
    private final CommonDialogCallback callback;
    

	ConfirmDialogListener(CommonDialogCallback callback) {
        this.callback = callback;
    }
	
	
	/**
	 * 确认按钮点击事件
	 */

	@Override
    public void onClick(View v) {
		if (CommonDialog.currentDialog != null) {
            CommonDialog.currentDialog.dismiss();
        }

        if (callback != null) {
            callback.onConfirm();
        }
    }
}
