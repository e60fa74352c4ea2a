/*
 * Runs adapter steps on the Looper thread that created the adapter. Message 2 closes the loading
 * dialog. Message 3 expects an Activity in obj and starts the access-token request with the
 * adapter's stored service ticket, so that ticket must be set before the message is sent.
 */
package com.huawei.hwid.openapi.quicklogin.adplayer;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;

class AdapterHandler extends Handler {
    final BaseAdapter2 adapter;

    AdapterHandler(BaseAdapter2 baseAdapter) {
        this.adapter = baseAdapter;
    }

    @Override
    public void handleMessage(Message message) {
        switch (message.what) {
            case 2 :
                this.adapter.dismissLoadingDialog();
                break;
            case 3 :
                Activity activity = (Activity) message.obj;
                this.adapter.exchangeAccessToken(activity, this.adapter.serviceTicket);
                break;
        }
        super.handleMessage(message);
    }
}
