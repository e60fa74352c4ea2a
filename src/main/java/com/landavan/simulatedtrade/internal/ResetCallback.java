/*
 * Dialog callback that submits the order when the dialog is confirmed; dismissing or cancelling
 * does nothing.
 */
package com.landavan.simulatedtrade.internal;

import com.landavan.common.widget.CommonDialogCallback;

class ResetCallback implements CommonDialogCallback {
    final JyBuyOrSellView outer;

    ResetCallback(JyBuyOrSellView outer) { this.outer = outer; }

    @Override
    public void onConfirm() { outer.submitOrder(); }

    @Override
    public void onDismiss() {}

    @Override
    public void onCancel() {}
}
