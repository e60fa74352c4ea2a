/*
 * Receives the QQ SDK share outcome, logs it, and forwards it to ShareHelper.onShareResult as
 * channel 1, with result 1 on completion, 2 on cancel and 3 on error.
 */
package com.landavan.common.share;

import com.landavan.android.simple.tool.Logger;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

class QqShareListener implements IUiListener {

    @Override
    public void onComplete(Object response) {
        Logger.debug("QQ", "onComplete: " + response.toString());
        ShareHelper.onShareResult(1, 1);
    }

    @Override
    public void onError(UiError e) {
        Logger.debug("QQ", "onError: " + e.errorMessage);
        ShareHelper.onShareResult(1, 3);
    }

    @Override
    public void onCancel() {
        Logger.debug("QQ", "onCancel:test ");
        ShareHelper.onShareResult(1, 2);
    }

}
