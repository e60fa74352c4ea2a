// Stand-in for the Yixin SDK's YXAPIBaseBroadcastReceiver (im.yixin.sdk.api). Yixin can't be had here,
// so no start broadcast of the Yixin app ever arrives; one that does is only passed to
// onAfterYixinStart.
package im.yixin.sdk.api;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import im.yixin.sdk.channel.YXMessageProtocol;

public abstract class YXAPIBaseBroadcastReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        onAfterYixinStart(new YXMessageProtocol());
    }

    protected abstract void onAfterYixinStart(YXMessageProtocol launchInfo);

    protected abstract String getAppId();
}
