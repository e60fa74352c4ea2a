package com.landavan.common.share;

import com.landavan.android.simple.tool.Logger;
import com.tencent.tauth.b_2;
import com.tencent.tauth.d_2;

/**
 * Passes QQ results to ShareHelper.onShareResult as channel 1, with completion 1, cancel 2 and
 * error 3.
 */
class QqShareListener implements b_2 {

    @Override
    public void a(Object response) {
        Logger.debug("QQ", "onComplete: " + response.toString());
        ShareHelper.onShareResult(1, 1);
    }

    @Override
    public void a(d_2 e) {
        Logger.debug("QQ", "onError: " + e.b);
        ShareHelper.onShareResult(1, 3);
    }

    @Override
    public void a() {
        Logger.debug("QQ", "onCancel:test ");
        ShareHelper.onShareResult(1, 2);
    }

}
