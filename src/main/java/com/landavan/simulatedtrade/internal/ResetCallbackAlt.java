/*
 * Dialog callback that calls submitOrder on confirm and ignores both dismiss and cancel.
 */
package com.landavan.simulatedtrade.internal;

import com.landavan.common.widget.CommonDialogCallback;

class ResetCallbackAlt implements CommonDialogCallback {
    final JyBuyOrSellView outer;

    ResetCallbackAlt(JyBuyOrSellView outer) { this.outer = outer; }

    @Override
    public void onConfirm() { outer.submitOrder(); }

    @Override
    public void onDismiss() {}

    @Override
    public void onCancel() {}
}
