/*
 * Receives the outcome of the access-token request, ends the adapter's report events with it, and
 * passes the adapter's callback a new bundle that holds only the access token on success or only
 * the error code on failure.
 */
package com.huawei.hwid.openapi.quicklogin.adplayer;

import android.app.Activity;
import android.os.Bundle;

import com.huawei.hwid.openapi.result.BundleHelper;
import com.huawei.hwid.openapi.result.ProtocolState;
import com.huawei.hwid.openapi.quicklogin.util.common.HwLogger;

class AccessTokenCallback extends ProtocolState {
    final BaseAdapter2 adapter;
    final Activity activity;

    AccessTokenCallback(BaseAdapter2 baseAdapter, Activity activity) {
        this.adapter = baseAdapter;
        this.activity = activity;
    }

    @Override
    public void onComplete(Bundle bundle) {
        HwLogger.info("BaseAdapter", "exchangeAT onComplete");
        this.adapter.reportResult(this.activity, bundle);
        // Only the token or the error code is copied into bundle2, so nothing else from the
        // response bundle reaches the callback.
        Bundle bundle2 = new Bundle();
        if (BundleHelper.isSuccess(bundle)) {
            bundle2.putString("access_token", BundleHelper.getAccessToken(bundle));
            BundleHelper.setSuccess(bundle2);
        } else {
            BundleHelper.setErrorCode(bundle2, BundleHelper.getErrorCode(bundle));
        }
        this.adapter.callback.onResult(bundle2);
        // The handler is null when the adapter was built on a thread without a Looper; message 2
        // makes AdapterHandler dismiss the loading dialog.
        if (this.adapter.handler != null) {
            this.adapter.handler.sendEmptyMessage(2);
        }
    }
}
