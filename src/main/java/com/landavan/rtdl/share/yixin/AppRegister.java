/*
 * Broadcast receiver for the Yixin SDK: it supplies the app id from ShareParams and does nothing
 * once Yixin has started.
 */
package com.landavan.rtdl.share.yixin;

import com.landavan.rtdl.share.ShareParams;

import im.yixin.sdk.api.YXAPIBaseBroadcastReceiver;
import im.yixin.sdk.channel.YXMessageProtocol;

public class AppRegister extends YXAPIBaseBroadcastReceiver {
    @Override
    protected void onAfterYixinStart(YXMessageProtocol launchInfo) {
    }

    @Override
    protected String getAppId() {
        return ShareParams.YX_APP_ID;
    }
}
